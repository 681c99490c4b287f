// Small replacement for MagicIndicator: a line under the selected tab title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title, less xOffset at each end. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's content (its text), plus xOffset at each end. */
    public static final int MODE_WRAP_CONTENT = 1;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private int mode = MODE_MATCH_EDGE;
    private float xOffset;
    private final float lineHeight;
    private List<Integer> colors;
    private List<PositionData> positions;
    private int position;
    private float positionOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // The height is fixed at 3dp in this stub; MagicIndicator's LinePagerIndicator also starts
        // at 3dp but lets setLineHeight change it.
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page resets the offset in this stub, while MagicIndicator's indicator leaves
        // onPageSelected empty and moves only on scroll events.
        this.position = position;
        this.positionOffset = 0f;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    private float left(PositionData data) {
        return mode == MODE_MATCH_EDGE ? data.left + xOffset : data.contentLeft - xOffset;
    }

    private float right(PositionData data) {
        return mode == MODE_MATCH_EDGE ? data.right - xOffset : data.contentRight + xOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Past the last title nothing is drawn in this stub, whereas MagicIndicator extrapolates
        // an imitative position there.
        if (positions == null || positions.isEmpty() || position >= positions.size()) {
            return;
        }
        PositionData current = positions.get(position);
        PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
        float l = left(current) + (left(next) - left(current)) * positionOffset;
        float r = right(current) + (right(next) - right(current)) * positionOffset;
        if (colors != null && !colors.isEmpty()) {
            int from = colors.get(position % colors.size());
            int to = colors.get((position + 1) % colors.size());
            paint.setColor((Integer) EVALUATOR.evaluate(positionOffset, from, to));
        }
        line.set(l, getHeight() - lineHeight, r, getHeight());
        canvas.drawRect(line, paint);
    }
}
