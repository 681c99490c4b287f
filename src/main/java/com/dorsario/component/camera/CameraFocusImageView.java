/*
 * Shows a focus indicator image centred on a point inside a RelativeLayout parent. showAt places
 * the view through margins, shows the focusing image with an animation and schedules it to hide
 * after 5 seconds. showSuccess and showFail swap in the result image and shorten the hide delay to
 * 1 second. The single hide runnable is removed before each reschedule, so only the latest timer
 * hides the view.
 */
package com.dorsario.component.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorsario.component.R;
import com.dorsario.component.util.DisplayUtils;

/**
 * 对焦提示图标<br>
 * 此控件实际上就是一个ImageView<br>
 * 当执行setImage时，为对应的图片<br>
 */
public class CameraFocusImageView extends ImageView {
    /**
     * Drawable ids read from XML attributes; -1 means not set, and it makes showAt throw.
     */
    private int focusingId = -1;
    private int successId = -1;
    private int failId = -1;
    private Animation focusAnimation;
    private Runnable hideRunnable = new Runnable() {
        public void run() {
            setVisibility(GONE);
        }
    };

    /**
     * Sets none of the image ids, so calling showAt on an instance built this way throws. The view
     * starts hidden.
     */
    public CameraFocusImageView(Context context) {
        super(context);
        focusAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.camera_focusview_show);
        this.setVisibility(View.GONE);
    }

    /**
     * Requires all three image attributes and throws when any is missing. Unlike the one-argument
     * constructor, it leaves the starting visibility to the layout.
     */
    public CameraFocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.camera_focusview_show);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CameraFocusImageView);
        focusingId = a.getResourceId(
                R.styleable.CameraFocusImageView_focus_focusing_id, -1);
        successId = a.getResourceId(
                R.styleable.CameraFocusImageView_focus_success_id, -1);
        failId = a.getResourceId(
                R.styleable.CameraFocusImageView_focus_fail_id, -1);
        a.recycle();
        if(focusingId == -1 || successId == -1 || failId == -1) {
            throw new RuntimeException("Animation is null");
        }
    }

    /**
     * 显示控件在某个位置
     *
     * @param point
     * 此坐标为相对于parent左上角的坐标点
     */
    public void showAt(Point point) {
        if(focusingId != -1 && successId != -1 && failId != -1) {
            removeCallbacks(hideRunnable);
            // The cast requires the parent to be a RelativeLayout, and the point is taken relative
            // to that parent.
            RelativeLayout.LayoutParams focusImageLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            // Before the first layout, width and height are 0, so a 50 dp box is assumed instead.
            // For example, if that converts to 100 px, a point at (300, 400) gives a left margin
            // of 250 and a top margin of 350.
            if (getWidth() != 0 && getHeight() != 0) {
                focusImageLayoutParams.topMargin = point.y - getHeight() / 2;
                focusImageLayoutParams.leftMargin = point.x - getWidth() / 2;
            } else {
                // 若无宽高，给出默认的
                int size = DisplayUtils.dpToPx(getContext(), 50f);
                focusImageLayoutParams.topMargin = point.y - size / 2;
                focusImageLayoutParams.leftMargin = point.x - size / 2;
            }
            setLayoutParams(focusImageLayoutParams);
            setVisibility(View.VISIBLE);
            setImageResource(focusingId);
            startAnimation(focusAnimation);
            postDelayed(hideRunnable, 5000);
        } else {
            throw new RuntimeException("focus image is null");
        }
    }

    /**
     * 显示对焦成功后的图片
     */
    public void showSuccess() {
        // Cancels the 5-second hide from showAt, so the result image stays for 1 second and then
        // hides.
        removeCallbacks(hideRunnable);
        setImageResource(successId);
        postDelayed(hideRunnable, 1000);
    }

    /**
     * 显示对焦失败后的图片
     */
    public void showFail() {
        removeCallbacks(hideRunnable);
        setImageResource(failId);
        postDelayed(hideRunnable, 1000);
    }
}
