// Small replacement for FlycoDialog: a full-screen, title-less dialog that centres the subclass's view, sized by width/height scales of the screen.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    private final boolean isPopupStyle;
    private float widthScale = 1f;
    private float heightScale;
    private boolean cancelOnTouchOutside = true;

    public BaseDialog(Context context) {
        this(context, false);
    }

    /** A popup-style dialog leaves the screen behind it undimmed. */
    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        this.mContext = context;
        this.isPopupStyle = isPopupStyle;
        this.mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    /** The dialog's own view; called once, when the dialog is first shown. */
    public abstract View onCreateView();

    /** Called after onCreateView, before the dialog appears. */
    public abstract void setUiBeforShow();

    /** Width as a share of the screen width; 0 wraps the content. */
    public BaseDialog widthScale(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    /** Height as a share of the screen height; 0 wraps the content. */
    public BaseDialog heightScale(float heightScale) {
        this.heightScale = heightScale;
        return this;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(mContext);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnTouchOutside) {
                    dismiss();
                }
            }
        });
        View content = onCreateView();
        content.setClickable(true);
        int width = widthScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (mDisplayMetrics.widthPixels * widthScale);
        int height = heightScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (mDisplayMetrics.heightPixels * heightScale);
        root.addView(content, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isPopupStyle) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setUiBeforShow();
    }
}
