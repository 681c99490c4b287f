/*
 * Draws the section labels spread evenly down the view's height and maps touch positions back to a
 * label index. attach supplies the labels and the text size. On the first call only, it also adds
 * a centred overlay TextView to the given parent. While a finger is down, the overlay shows the
 * current label and the listener is called once per change of index. Touch is ignored until attach
 * has given a non-empty array, which also guarantees the overlay exists before onTouchEvent uses
 * it.
 */
package com.dorsario.component.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A column of section names (A, B, C...). Touching one selects it and shows it large in the middle
 * of the overlay parent until the finger is lifted.
 */
public class SectionIndexView extends View {

    public interface OnSelectListener {
        void onSelect(int index, String section);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener selectListener;
    private String[] sections = new String[0];
    private TextView overlay;
    /**
     * -1 while no touch is active; it stops repeat callbacks while the finger stays on one label.
     */
    private int selected = -1;

    public SectionIndexView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void attach(ViewGroup overlayParent, String[] sections, int textSizePx) {
        this.sections = sections;
        paint.setTextSize(textSizePx);
        // Later calls keep the first overlay, with its first text size and parent; their
        // overlayParent is then ignored.
        if (overlay == null) {
            overlay = new TextView(getContext());
            // The overlay text is twice the label size and its box at least four times. For
            // example, 30px labels give 60px overlay text in a box of at least 120 by 120px.
            overlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx * 2);
            overlay.setTextColor(Color.WHITE);
            overlay.setBackgroundColor(0x99000000);
            overlay.setGravity(Gravity.CENTER);
            overlay.setMinWidth(textSizePx * 4);
            overlay.setMinHeight(textSizePx * 4);
            overlay.setVisibility(GONE);
            overlayParent.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / sections.length;
        // Centres each label's glyphs in its slot. For example, with itemHeight 40, ascent -22 and
        // descent 6, the baseline is (40 + 22 - 6) / 2 = 28, so the glyphs span 6 to 34.
        float baseline = (itemHeight - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(sections[i], getWidth() / 2f, i * itemHeight + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sections.length == 0) {
            // Returning false lets an empty index pass its touches to views beneath it.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Scales y to a slot. For example, 26 labels over 520px at y 130 give 130 / 520 *
                // 26 = 6.5, truncated to 6. The clamp keeps a finger dragged above or below the
                // view on the first or last label.
                int index = (int) (event.getY() / getHeight() * sections.length);
                index = Math.max(0, Math.min(sections.length - 1, index));
                if (index != selected) {
                    selected = index;
                    overlay.setText(sections[index]);
                    overlay.setVisibility(VISIBLE);
                    if (selectListener != null) {
                        selectListener.onSelect(index, sections[index]);
                    }
                }
                return true;
            // UP, CANCEL and any other action, including pointer actions since getAction keeps the
            // index bits, end the selection. A new DOWN on the same label then fires again.
            default:
                selected = -1;
                overlay.setVisibility(GONE);
                return true;
        }
    }
}
