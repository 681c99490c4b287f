/*
 * A FrameLayout title bar with three children placed by gravity: a back text on the left, a
 * single-line title in the centre, and a container for actions on the right. A back click first
 * offers the press to an optional BackPressHandler and otherwise calls the activity's
 * onBackPressed. setRightAction and addRightView add views to the right container, and setTitle
 * and getTitle write and read the centred text.
 */
package com.dorsario.component.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsario.component.R;
import com.dorsario.component.base.BackPressHandler;
import com.dorsario.component.util.DisplayUtils;

/**
 * Title bar: a back button on the left, the title in the middle and the views added on the right.
 */
public class AppTitleBar extends FrameLayout {

    private final TextView titleView;
    private final FrameLayout rightContainer;
    private BackPressHandler backPressHandler;

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given in XML is kept; the default colour applies only when there is none.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.common_titlebar_bg));
        }
        // 48dp is only a minimum, so a taller height set by the layout still applies.
        setMinimumHeight(DisplayUtils.dpToPx(context, 48));

        TextView backView = createTextView(context, "返回", 16);
        // The handler goes first; when it does not handle the press, the activity's back runs.
        backView.setOnClickListener(v -> {
            if ((backPressHandler == null || !backPressHandler.handleBackPress())
                    && getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = createTextView(context, null, 18);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Example: on a 1080px-wide screen the title is capped at 648px and ends with an ellipsis
        // beyond that, leaving room on both sides for the back and right views.
        titleView.setMaxWidth(DisplayUtils.getScreenWidth(context) * 3 / 5);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightContainer = new FrameLayout(context);
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * All bar texts share this look: white, centred, sized in sp and padded 12dp on each side.
     */
    private static TextView createTextView(Context context, CharSequence text, int textSizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dpToPx(context, 12);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setBackPressHandler(BackPressHandler backPressHandler) {
        this.backPressHandler = backPressHandler;
    }

    public void addRightView(View view, FrameLayout.LayoutParams layoutParams) {
        rightContainer.addView(view, layoutParams);
    }

    /**
     * getText keeps any styling in the string resource; each call adds another view to the right
     * container, all placed at the same gravity.
     */
    public void setRightAction(int textResId, View.OnClickListener listener) {
        TextView actionView = createTextView(getContext(), getContext().getText(textResId), 16);
        actionView.setOnClickListener(listener);
        // These LayoutParams are FrameLayout's, reached through the class this bar extends.
        addRightView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL));
    }

    /**
     * Does the same as setRightAction.
     */
    public void setRightButton(int textResId, View.OnClickListener listener) {
        setRightAction(textResId, listener);
    }
}
