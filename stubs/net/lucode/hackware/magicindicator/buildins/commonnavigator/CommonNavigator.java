// Small replacement for MagicIndicator: a strip of the adapter's title views with an indicator behind them; selection follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private boolean adjustMode;
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positions = new ArrayList<>();
    private int selectedIndex;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /** In adjust mode the titles share the width equally; otherwise they keep their width and scroll. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        if (titleContainer != null) {
            init();
        }
    }

    /** The title views' container; it exists once the navigator is set on a MagicIndicator. */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }

    private void init() {
        removeAllViews();
        FrameLayout inner = new FrameLayout(getContext());
        if (adjustMode) {
            scrollView = null;
            addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicatorContainer = new FrameLayout(getContext());
        // The indicator always sits behind the titles here; the real navigator can put it on top
        // with setIndicatorOnTop(true).
        inner.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The same LinearLayout is kept across rebuilds, so a reference from getTitleContainer
        // stays valid; the real navigator inflates a new container on every init.
        if (titleContainer == null) {
            titleContainer = new LinearLayout(getContext());
        } else {
            titleContainer.removeAllViews();
            ((ViewGroup) titleContainer.getParent()).removeView(titleContainer);
        }
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        inner.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter != null ? adapter.getIndicator(getContext()) : null;
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        dispatchSelection();
    }

    private int count() {
        return titleContainer != null ? titleContainer.getChildCount() : 0;
    }

    private IPagerTitleView title(int index) {
        View child = titleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    private void dispatchSelection() {
        int count = count();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = title(i);
            if (title == null) {
                continue;
            }
            if (i == selectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(selectedIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = count();
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        IPagerTitleView leaving = title(position);
        if (leaving != null) {
            // leftToRight is always true here, and only the pair at position and position + 1 is
            // told; the real navigator works out the scroll direction and passes false when moving
            // back.
            leaving.onLeave(position, count, positionOffset, true);
        }
        if (position + 1 < count) {
            IPagerTitleView entering = title(position + 1);
            if (entering != null) {
                entering.onEnter(position + 1, count, positionOffset, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position >= count()) {
            return;
        }
        selectedIndex = position;
        dispatchSelection();
        // The scroll here is an immediate jump; the real navigator can scroll smoothly, see
        // setSmoothScroll.
        scrollTo(position, 0f);
    }

    /**
     * This is empty, so the indicator never hears the scroll state; the real navigator passes it
     * on.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** Keeps the selected title in the middle of a scrolling strip. */
    private void scrollTo(int position, float offset) {
        if (scrollView == null || positions.isEmpty() || position >= positions.size()) {
            return;
        }
        PositionData current = positions.get(position);
        PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
        float center = (current.left + current.right) / 2f
                + ((next.left + next.right) / 2f - (current.left + current.right) / 2f) * offset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positions.clear();
        if (titleContainer == null) {
            return;
        }
        Rect content = new Rect();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = child.getLeft();
            data.top = child.getTop();
            data.right = child.getRight();
            data.bottom = child.getBottom();
            contentBounds(child, content);
            data.contentLeft = data.left + content.left;
            data.contentRight = data.left + content.right;
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        scrollTo(selectedIndex, 0f);
    }

    /** Bounds of a title's content (its text, or its custom view) relative to the title view. */
    public static void contentBounds(View title, Rect out) {
        if (title instanceof BadgePagerTitleView) {
            View inner = ((BadgePagerTitleView) title).getInnerView();
            if (inner != null) {
                contentBounds(inner, out);
                out.offset(inner.getLeft(), inner.getTop());
                return;
            }
        } else if (title instanceof CommonPagerTitleView) {
            View content = ((CommonPagerTitleView) title).getContentView();
            if (content != null) {
                out.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                return;
            }
        } else if (title instanceof TextView) {
            TextView text = (TextView) title;
            Paint paint = text.getPaint();
            int textWidth = (int) paint.measureText(text.getText().toString());
            Paint.FontMetrics metrics = paint.getFontMetrics();
            int textHeight = (int) (metrics.bottom - metrics.top);
            int l = (title.getWidth() - textWidth) / 2;
            int t = (title.getHeight() - textHeight) / 2;
            out.set(l, t, l + textWidth, t + textHeight);
            return;
        }
        out.set(0, 0, title.getWidth(), title.getHeight());
    }
}
