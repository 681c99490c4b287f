/*
 * A horizontal stepper with a minus ImageView, a numeric EditText and a plus ImageView, keeping
 * number within [minNumber, maxNumber]. Clicks and the setters write the new value into the
 * EditText, so every change passes through the TextWatcher methods. beforeTextChanged records the
 * old value. afterTextChanged parses the new text, replaces an out-of-range value with the nearest
 * bound and shows a message, or accepts it, notifies the listener and updates which buttons are
 * enabled. When both buttons are disabled, touching the field resets it to minNumber instead of
 * allowing an edit.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsario.component.R;
import com.dorsario.component.dialog.LoadingDialog;

public class NumberSelectView extends LinearLayout implements TextWatcher, View.OnClickListener {

    private int minNumber = 0;
    private int maxNumber = Integer.MAX_VALUE;
    /**
     * Value parsed from the text just before the latest edit; passed to the listener as the
     * previous value.
     */
    private int previousNumber;
    private int number;
    private ImageView minusButton;
    private ImageView plusButton;
    private EditText numberEdit;
    private OnNumberChangeListener listener;

    public NumberSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public NumberSelectView(Context context) {
        this(context, null);
    }

    public NumberSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        minusButton = new ImageView(context);
        minusButton.setOnClickListener(this);
        numberEdit = new EditText(context);
        numberEdit.setGravity(Gravity.CENTER);
        numberEdit.addTextChangedListener(this);
        numberEdit.setBackgroundColor(Color.TRANSPARENT);
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        plusButton = new ImageView(context);
        plusButton.setOnClickListener(this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberSelectView);
            Drawable minusIcon = a.getDrawable(R.styleable.NumberSelectView_leftButtonImage);
            Drawable plusIcon = a.getDrawable(R.styleable.NumberSelectView_rightButtonImage);
            // The default text size is 14dp converted to pixels, which is why setTextSize below is
            // given COMPLEX_UNIT_PX.
            int textColor = a.getColor(R.styleable.NumberSelectView_numberTextColor, 0xFF666666);
            float textSize = a.getDimension(R.styleable.NumberSelectView_numberTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                            getResources().getDisplayMetrics()));
            int padding = a.getDimensionPixelOffset(R.styleable.NumberSelectView_viewPadding, 0);
            a.recycle();
            minusButton.setImageDrawable(minusIcon);
            plusButton.setImageDrawable(plusIcon);
            numberEdit.setTextColor(textColor);
            numberEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            minusButton.setPadding(padding, padding, padding, padding);
            plusButton.setPadding(padding, padding, padding, padding);
        }
        // MATCH_PARENT is only a placeholder; onMeasure remeasures each child with its own specs.
        addView(minusButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(numberEdit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(plusButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Consumes every touch event. When both buttons are disabled, e.g. after setMaxNumber(0)
        // with minNumber 0 leaves number at both bounds, editing is refused. The setText call then
        // runs afterTextChanged again.
        numberEdit.setOnTouchListener((v, event) -> {
            if (!hasEnabledButton()) {
                LoadingDialog.show("\u8bf7\u5148\u9009\u62e9\u65f6\u95f4", getContext());
                numberEdit.setText(String.valueOf(minNumber));
            } else {
                numberEdit.onTouchEvent(event);
            }
            return true;
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // With three children the middle one (index 1) is the EditText. It gets exactly the
            // view's height, at most the view's width, and a minimum width of half the height. The
            // buttons get square height-by-height specs, e.g. 40x40 for a 40px-tall view.
            if (i == childCount / 2) {
                child.setMinimumWidth(viewHeight / 2);
                measureChild(child, MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.AT_MOST)
                        , MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
                        , MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view is treated as plus, since only the two buttons register this listener.
        // Disabled buttons at the bounds keep the step from leaving the range. The setText after
        // the branch runs afterTextChanged, which fires the listener.
        if (v == minusButton) {
            number--;
            refreshAfterDecrease();
        } else {
            number++;
            refreshAfterIncrease();
        }
        numberEdit.setText(String.valueOf(number));
    }

    /**
     * Disables minus only on exact equality with minNumber, which relies on single steps. Called
     * together with refreshAfterIncrease, the pair leaves minus enabled only when number >
     * minNumber and plus enabled only when number < maxNumber.
     */
    private void refreshAfterDecrease() {
        if (number == minNumber) {
            minusButton.setEnabled(false);
        }
        if (number < maxNumber) {
            plusButton.setEnabled(true);
        }
    }

    private void refreshAfterIncrease() {
        if (number > minNumber) {
            minusButton.setEnabled(true);
        }
        if (number == maxNumber) {
            plusButton.setEnabled(false);
        }
    }

    /**
     * Both bounds are inclusive; setting the text also fires onNumberChanged through
     * afterTextChanged.
     */
    public void setNumber(int number) {
        if (number > maxNumber) {
            throw new IllegalArgumentException("number must less than mMaxNumber : " + maxNumber);
        }
        if (number < minNumber) {
            throw new IllegalArgumentException("number must more than mMinNumber : " + minNumber);
        }
        this.number = number;
        numberEdit.setText(String.valueOf(this.number));
        refreshAfterIncrease();
        refreshAfterDecrease();
    }

    public int getNumber() {
        return number;
    }

    public void setMaxNumber(int maxNumber) {
        if (maxNumber < minNumber) {
            throw new IllegalArgumentException("maxNumber : " + maxNumber + " must more than mMinNumber : " + minNumber);
        }
        // number is clamped while the old maxNumber is still in place, so afterTextChanged accepts
        // it. E.g. max 10 and number 8, then setMaxNumber(5): the text becomes "5", the listener
        // gets (5, 8), and then plus is disabled.
        if (maxNumber <= number) {
            number = maxNumber;
            numberEdit.setText(String.valueOf(number));
        }
        this.maxNumber = maxNumber;
        refreshAfterIncrease();
        refreshAfterDecrease();
    }

    public void setMinNumber(int minNumber) {
        if (minNumber > maxNumber) {
            throw new IllegalArgumentException("minNumber : " + minNumber + " must less than mMaxNumber : " + maxNumber);
        }
        if (minNumber >= number) {
            number = minNumber;
            numberEdit.setText(String.valueOf(number));
        }
        this.minNumber = minNumber;
        refreshAfterIncrease();
        refreshAfterDecrease();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        if (numberEdit.hasFocus()) {
            numberEdit.clearFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Empty text keeps the earlier previousNumber. Text too long for an int counts as
        // maxNumber, matching the clamp in afterTextChanged.
        if (!TextUtils.isEmpty(s)) {
            try {
                previousNumber = Integer.valueOf(s.toString());
            } catch (NumberFormatException e) {
                previousNumber = maxNumber;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String s1 = s.toString();
        // An empty field reports -1 and leaves number and the buttons unchanged.
        if (TextUtils.isEmpty(s1)) {
            if (listener != null) {
                listener.onNumberInvalid(-1);
            }
        } else {
            // Moves the cursor to the end so typing continues after the last digit.
            numberEdit.setSelection(s1.length());
            int targetNumber;
            try {
                // Leading zeros are stripped before parsing, e.g. "007" parses as 7; the field's
                // text itself is not rewritten.
                targetNumber = Integer.valueOf(stripLeadingZeros(s1));
            } catch (NumberFormatException e) {
                // Too many digits for an int: clamped to maxNumber below.
                targetNumber = Integer.MAX_VALUE;
            }
            // This setText re-enters the watcher with the bound, which the nested call accepts.
            // E.g. max 99 and typed "150": the text becomes "99", and the listener gets (99, 150),
            // because the nested beforeTextChanged reads "150".
            if (targetNumber > maxNumber) {
                numberEdit.setText(String.valueOf(maxNumber));
                LoadingDialog.show("\u6570\u91cf\u6700\u591a\u4e3a" + maxNumber, getContext());
            } else if (targetNumber < minNumber) {
                numberEdit.setText(String.valueOf(minNumber));
                LoadingDialog.show("\u6570\u91cf\u6700\u5c11\u4e3a" + minNumber, getContext());
            } else {
                number = targetNumber;
                if (listener != null) {
                    listener.onNumberChanged(targetNumber, previousNumber);
                }
                refreshAfterIncrease();
                refreshAfterDecrease();
            }
        }
    }

    private boolean hasEnabledButton() {
        return minusButton.isEnabled() || plusButton.isEnabled();
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps at least one digit, e.g. "000" to "0" and "0120" to "120"; a single character comes
     * back unchanged.
     */
    private String stripLeadingZeros(String str) {
        if (!TextUtils.isEmpty(str) && str.length() == 1) {
            return str;
        }
        // keep at least one digit so that "00" becomes "0"
        while (str.length() > 1 && str.startsWith("0")) {
            str = str.substring(1, str.length());
        }
        return str;
    }

    /**
     * onNumberInvalid gets -1 when the field is emptied; onNumberChanged gets the accepted value
     * and the value before the edit.
     */
    public interface OnNumberChangeListener {
        void onNumberInvalid(int current);

        void onNumberChanged(int current, int previous);
    }
}
