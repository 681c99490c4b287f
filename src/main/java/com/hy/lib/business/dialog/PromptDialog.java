/*
 * Builds a confirm-style dialog on top of BaseDialog. onCreateView sizes the window, inflates
 * dialog_prompt, finds its views in initView and wires the two button clicks in initEvent. The
 * public setters fill in the title, message, icon or custom content and the button text. They all
 * touch those view fields, so they only work after onCreateView has run. Which buttons show
 * follows the WHICH_BUTTON bit flags, which build and the setLeftButton and setRightButton
 * overloads OR together before setButtonVisibility picks a layout, and the title row follows
 * IS_SHOW_TITLE the same way.
 */
package com.hy.lib.business.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.utils.StatusBarUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.hy.lib.R;

public class PromptDialog extends BaseDialog {

    private ImageView ivTitleDivider;
    private ImageView ivhorDivider;
    private ImageView ivVerticalDivider;
    private ImageView ivTitle;
    private ImageView ivMessage;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvLeft;
    private TextView tvRight;
    private LinearLayout llTop;
    private LinearLayout llBottom;
    /**
     * Holds a caller-supplied view from setView. It is shown in place of the message text and
     * icon, and the message setters hide it again.
     */
    private FrameLayout contentLayout;

    /**
     * Either listener may stay null; the click handlers check before calling it.
     */
    private LeftOnClickListener leftOnClickListener;
    private RightOnClickListener rightOnClickListener;

    private BeforeUIShowListener beforeUIShowListener;//ui显示前监听
    /**
     * Bit flags for the buttons: LEFT_BUTTON is 1 and RIGHT_BUTTON is 2, so WHICH_BUTTON is 0 for
     * none, 1 for left only, 2 for right only and 3 for both. Bits are only ever OR-ed in and
     * never cleared, so a button once shown stays shown.
     */
    private int WHICH_BUTTON = 0x0000;
    private int LEFT_BUTTON = 0x0001;
    private int RIGHT_BUTTON = 0x0002;
    /**
     * Title flag: it starts at 0, which hides the title row, and setTitleText ORs in
     * SHOW_TITLE_TEXT to make it 1.
     */
    private int IS_SHOW_TITLE = 0x0000;
    private int SHOW_TITLE_TEXT = 0x0001;

    private FlipVerticalSwingEnter bas_in = new FlipVerticalSwingEnter();
    private FadeExit bas_out = new FadeExit();

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, boolean isPopupStyle) {
        super(context, isPopupStyle);
    }


    public void setBeforeUIShowListener(BeforeUIShowListener beforeUIShowListener) {
        this.beforeUIShowListener = beforeUIShowListener;
    }

    public void setLeftOnClickListener(LeftOnClickListener leftOnClickListener) {
        this.leftOnClickListener = leftOnClickListener;
    }

    public void setRightOnClickListener(RightOnClickListener rightOnClickListener) {
        this.rightOnClickListener = rightOnClickListener;
    }

    /**
     * The getters hand out the live views, so changes made through them show in the dialog at
     * once. They return null until initView has run.
     */
    public TextView getTitleText() {
        return tvTitle;
    }

    public TextView getMessageText() {
        return this.tvMessage;
    }

    public TextView getLeftText() {
        return this.tvLeft;
    }

    public TextView getRightText() {
        return this.tvRight;
    }

    public LinearLayout getLlTop() {
        return llTop;
    }

    public LinearLayout getLlBottom() {
        return llBottom;
    }

    /**
     * 获取顶部分割线
     */
    public ImageView getIvTitleDivider() {
        return ivTitleDivider;
    }

    public ImageView getIvhorDivider() {
        return ivhorDivider;
    }

    @Override
    public View onCreateView() {
        // The dialog window takes 90 percent of the screen width.
        widthScale(0.9f);
        // The height scale is the full display height divided by twice the height left below the
        // status bar.
        heightScale(mDisplayMetrics.heightPixels / ((mDisplayMetrics.heightPixels - StatusBarUtils.getHeight(getContext())) * 2));
        // The layout is inflated with no parent, and BaseDialog places the returned view.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_prompt, null);
        // initView must come first, because initEvent sets listeners on tvLeft and tvRight, which
        // are null until then.
        initView(inflate);
        initEvent();
        return inflate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only taps outside the dialog are kept from cancelling it.
        setCanceledOnTouchOutside(false);
        // Colour 0 is fully transparent, so only the inflated layout's own background shows around
        // the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initEvent() {

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only when its context is an Activity that is not
                // finishing. With any other context it stays open and only the listener runs.
                if (mContext instanceof Activity) {
                    if (!((Activity) mContext).isFinishing()) {
                        dismiss();
                    }
                }
                // The listener runs after any dismiss, so it can show another dialog without this
                // one in the way.
                if (leftOnClickListener != null) {
                    leftOnClickListener.leftClick(v);
                }

            }
        });

        // Same rule as the left button: dismiss only for a live Activity context, then call the
        // right listener if one is set.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    if (!((Activity) mContext).isFinishing()) {
                        dismiss();
                    }
                }
                if (rightOnClickListener != null) {
                    rightOnClickListener.rightClick(v);
                }
            }
        });
    }

    /**
     * Each id must exist in dialog_prompt. Otherwise findViewById gives null and the setters that
     * use that field will fail.
     */
    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        contentLayout = view.findViewById(R.id.content_layout);
        tvLeft = view.findViewById(R.id.tv_left);
        tvRight = view.findViewById(R.id.tv_right);
        ivTitle = view.findViewById(R.id.iv_title);
        ivMessage = view.findViewById(R.id.iv_message);
        ivTitleDivider = view.findViewById(R.id.iv_title_divider);
        ivhorDivider = view.findViewById(R.id.iv_hor_divider);
        ivVerticalDivider = view.findViewById(R.id.iv_ver_divider);
        llTop = view.findViewById(R.id.ll_top);
        llBottom = view.findViewById(R.id.ll_bottom);
    }

    @Override
    public void setUiBeforShow() {
        // With no listener set, nothing is done before the dialog shows.
        if (beforeUIShowListener != null) {
            beforeUIShowListener.beforeUIShow();
        }
    }

    /**
     * 设置按钮和按钮监听
     *
     * @param leftText            左边文本
     * @param rightText           右边文本
     * @param leftOnClickListener 左边监听
     */
    public PromptDialog build(CharSequence leftText, CharSequence rightText, LeftOnClickListener leftOnClickListener, RightOnClickListener rightOnClickListener) {
        // Both buttons are given here, so both show.
        WHICH_BUTTON |= LEFT_BUTTON | RIGHT_BUTTON;
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        this.leftOnClickListener = leftOnClickListener;
        this.rightOnClickListener = rightOnClickListener;
        // The flags are always 3 here, so both buttons and the vertical divider between them show.
        // The given listeners replace any earlier ones, even when they are null.
        setButtonVisibility();
        return this;
    }

    /**
     * Same as the CharSequence overload, but the texts are string resource ids.
     */
    public PromptDialog build(int leftText, int rightText, LeftOnClickListener leftOnClickListener, RightOnClickListener rightOnClickListener) {
        WHICH_BUTTON |= LEFT_BUTTON | RIGHT_BUTTON;
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        this.leftOnClickListener = leftOnClickListener;
        this.rightOnClickListener = rightOnClickListener;
        setButtonVisibility();
        return this;
    }

    public PromptDialog setLeftButton(CharSequence leftText, LeftOnClickListener onClickListener) {
        tvLeft.setText(leftText);
        // OR keeps an earlier right button. For example, after setRightButton the flags are 2, and
        // 2 | 1 gives 3, so both buttons show.
        WHICH_BUTTON |= LEFT_BUTTON;
        this.leftOnClickListener = onClickListener;
        setButtonVisibility();
        return this;
    }

    public PromptDialog setRightButton(CharSequence rightText, RightOnClickListener onClickListener) {
        tvRight.setText(rightText);
        WHICH_BUTTON |= RIGHT_BUTTON;
        this.rightOnClickListener = onClickListener;
        setButtonVisibility();
        return this;
    }

    /**
     * Resource-id versions of the single-button setters, with the same flag handling as the
     * CharSequence ones.
     */
    public PromptDialog setLeftButton(int leftText, LeftOnClickListener onClickListener) {
        tvLeft.setText(leftText);
        WHICH_BUTTON |= LEFT_BUTTON;
        this.leftOnClickListener = onClickListener;
        setButtonVisibility();
        return this;
    }

    public PromptDialog setRightButton(int rightText, RightOnClickListener onClickListener) {
        tvRight.setText(rightText);
        WHICH_BUTTON |= RIGHT_BUTTON;
        this.rightOnClickListener = onClickListener;
        setButtonVisibility();
        return this;
    }


    /**
     * 设置内容图片的位置
     */
    public void setMessageGravity(int gravity){
        // The cast assumes tvMessage sits in a LinearLayout; any other parent's params would throw
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
        layoutParams.gravity = gravity;
        tvMessage.setLayoutParams(layoutParams);
        // The same params object is given to both views, so a later change to one view's params
        // also moves the other.
        ivMessage.setLayoutParams(layoutParams);
    }

    public void setView(View view) {
        // A custom view replaces both the message text and the message icon.
        ivMessage.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
            // Old children are removed, so each call leaves exactly one custom view.
            contentLayout.removeAllViews();
            // A view that already has a parent makes addView throw IllegalStateException.
            contentLayout.addView(view);
        }
    }


    private void setTitleVisibility() {
        // In both branches the title divider stays gone; only llTop and tvTitle change.
        if (IS_SHOW_TITLE == 0x0000) {
            llTop.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            ivTitleDivider.setVisibility(View.GONE);
        } else if (IS_SHOW_TITLE == 0x0001) {
            llTop.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            ivTitleDivider.setVisibility(View.GONE);
        }
    }

    private void setButtonVisibility() {
        // 0 means no button was set, so the whole bottom bar and both dividers are hidden.
        if (WHICH_BUTTON == 0x0000) {
            llBottom.setVisibility(View.GONE);
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            ivhorDivider.setVisibility(View.GONE);
            ivVerticalDivider.setVisibility(View.GONE);
        } else if (WHICH_BUTTON == 0x0001) {
            llBottom.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            ivhorDivider.setVisibility(View.VISIBLE);
            ivVerticalDivider.setVisibility(View.GONE);
        } else if (WHICH_BUTTON == 0x0002) {
            // The right-only and both cases also show llBottom.
            llBottom.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.GONE);
            ivhorDivider.setVisibility(View.VISIBLE);
            ivVerticalDivider.setVisibility(View.GONE);
        } else if (WHICH_BUTTON == 0x0003) {
            llBottom.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.VISIBLE);
            ivhorDivider.setVisibility(View.VISIBLE);
            // The vertical divider shows only in this case, where it separates the two buttons.
            ivVerticalDivider.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置标题图片
     */
    public void setTitleIcon(int resId) {
        // The title icon setters show ivTitle without touching IS_SHOW_TITLE, so they do not
        // change llTop's visibility.
        ivTitle.setImageResource(resId);
        ivTitle.setVisibility(View.VISIBLE);
    }

    public void setTitleIcon(Bitmap bm) {
        ivTitle.setImageBitmap(bm);
        ivTitle.setVisibility(View.VISIBLE);
    }

    public void setTitleIcon(Uri resId) {
        ivTitle.setImageURI(resId);
        ivTitle.setVisibility(View.VISIBLE);
    }

    public void setTitleIcon(Drawable resId) {
        ivTitle.setImageDrawable(resId);
        ivTitle.setVisibility(View.VISIBLE);
    }


    public void setMessageIcon(int resId) {
        ivMessage.setImageResource(resId);
        ivMessage.setVisibility(View.VISIBLE);
        // The message icon hides the custom content but leaves tvMessage as it is, so text and
        // icon can show together.
        contentLayout.setVisibility(View.GONE);

    }

    public void setMessageIcon(Bitmap bm) {
        ivMessage.setImageBitmap(bm);
        ivMessage.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void setMessageIcon(Uri resId) {
        ivMessage.setImageURI(resId);
        ivMessage.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void setMessaeIcon(Drawable resId) {
        ivMessage.setImageDrawable(resId);
        ivMessage.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void setTitleText(CharSequence title) {
        // OR-ing 1 into 0 gives 1, so setTitleVisibility shows llTop and tvTitle. Repeated calls
        // keep the flag at 1.
        IS_SHOW_TITLE |= SHOW_TITLE_TEXT;
        setTitleVisibility();
        tvTitle.setText(title);
    }

    public void setTitleText(int title) {
        IS_SHOW_TITLE |= SHOW_TITLE_TEXT;
        setTitleVisibility();
        tvTitle.setText(title);
    }

    public void setMessageText(CharSequence message) {
        // Setting message text hides any view given to setView.
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void setMessageText(int message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * The plain button text setters leave WHICH_BUTTON alone, so a hidden button stays hidden
     * until setLeftButton, setRightButton or build shows it.
     */
    public void setLeftButtonText(CharSequence btText) {
        tvLeft.setText(btText);
    }

    public void setLeftButtonText(int btText) {
        tvLeft.setText(btText);
    }

    public void setRightButtonText(CharSequence btText) {
        tvRight.setText(btText);
    }

    public void setRightButtonText(int btText) {
        tvRight.setText(btText);
    }


    /**
     * The one-argument setTextSize uses scaled sp units, and the two-argument overloads take a
     * TypedValue unit.
     */
    public void setTitleTextSize(float titleTextSize) {
        tvTitle.setTextSize(titleTextSize);
    }

    public void setTitleTextSize(int unit, float titleTextSize) {
        tvTitle.setTextSize(unit, titleTextSize);
    }

    public void setMessageTextSize(float messageTextSize) {
        tvMessage.setTextSize(messageTextSize);
    }

    public void setMessageTextSize(int unit, float messageTextSize) {
        tvMessage.setTextSize(unit, messageTextSize);
    }

    public void setLeftButtonTextSize(float btTextSize) {
        tvLeft.setTextSize(btTextSize);
    }

    public void setLeftButtonTextSize(int unit, float btTextSize) {
        tvLeft.setTextSize(unit, btTextSize);
    }

    public void setRightButtonTextSize(float btTextSize) {
        tvRight.setTextSize(btTextSize);
    }

    public void setRightButtonTextSize(int unit, float btTextSize) {
        tvRight.setTextSize(unit, btTextSize);
    }

    /**
     * The int overloads take a colour value, not a colour resource id.
     */
    public void setTitleTextColor(int titleTextColor) {
        tvTitle.setTextColor(titleTextColor);
    }

    public void setTitleTextColor(ColorStateList titleTextColor) {
        tvTitle.setTextColor(titleTextColor);
    }

    public void setMessageTextColor(int messageTextColor) {
        tvMessage.setTextColor(messageTextColor);
    }

    public void setMessageTextColor(ColorStateList messageTextColor) {
        tvMessage.setTextColor(messageTextColor);
    }

    public void setLeftButtonTextColor(int btTextColor) {
        tvLeft.setTextColor(btTextColor);
    }

    public void setLeftButtonTextColor(ColorStateList btTextColor) {
        tvLeft.setTextColor(btTextColor);
    }

    public void setRightButtonTextColor(int btTextColor) {
        tvRight.setTextColor(btTextColor);
    }

    public void setRightButtonTextColor(ColorStateList btTextColor) {
        tvRight.setTextColor(btTextColor);
    }

    /**
     * Called with the clicked left view after the dialog may have been dismissed.
     */
    public interface LeftOnClickListener {
        void leftClick(View v);

    }

    public interface RightOnClickListener {
        void rightClick(View v);
    }

    /**
     * Called from setUiBeforShow just before BaseDialog shows the content.
     */
    public interface BeforeUIShowListener {
        void beforeUIShow();
    }

}
