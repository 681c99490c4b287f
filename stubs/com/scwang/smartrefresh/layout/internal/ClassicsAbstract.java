// Small replacement for SmartRefreshLayout 1.x: the classic header/footer, a line of text that tells the pull state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ClassicsAbstract extends LinearLayout {

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_BUSY = 2;
    public static final int STATE_DONE = 3;

    private final TextView title;
    private int state = -1;

    protected ClassicsAbstract(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        title = new TextView(context);
        title.setTextColor(Color.DKGRAY);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_PULL);
    }

    /** The text shown in each of the STATE_* states. */
    protected abstract CharSequence textFor(int state);

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            title.setText(textFor(state));
        }
    }
}
