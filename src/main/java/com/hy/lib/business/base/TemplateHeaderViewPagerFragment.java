/*
 * Builds a tabbed page whose header scrolls away above a ViewPager of child fragments, all wrapped
 * in a pull-to-refresh layout. When the view is created lazily, the subclass supplies titles and
 * fragments, the views are looked up and the adapter is attached, listeners are registered, and
 * finally setTabStyle runs so a subclass can call one of the two indicator builders. Page
 * selection keeps the header's scrollable container pointed at the visible fragment. Refresh and
 * load-more gestures go to the abstract begin hooks, and the subclass ends them with
 * baseRefreshComplete or baseLoadMoreComplete.
 */
package com.hy.lib.business.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.hy.lib.R;
import com.hy.lib.business.base.adapter.ViewPagerFragmentStatePagerAdapter;
import com.hy.lib.libs.headerviewpager.HeaderScrollHelper;
import com.hy.lib.libs.headerviewpager.HeaderViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public abstract class TemplateHeaderViewPagerFragment<V , P extends BasePresenter<V>> extends BaseUIFragment<V, P> {
    /**
     * Tab titles from getTitles, indexed by tab position in the indicators, so the array needs at
     * least as many entries as mFragments when an indicator builder is used.
     */
    protected String[] mTitles;
    private List<Fragment> mFragments;
    private ViewPagerFragmentStatePagerAdapter mAdapter;
    protected ViewPager mViewPager;
    public HeaderViewPager headerViewPager;
    private SmartRefreshLayout smartRefreshLayout;

    public LinearLayout llTop;
    public LinearLayout llMiddle;
    public LinearLayout llBottom;
    private View divider;

    protected MagicIndicator mIndicator;

    public View getDivider() {
        return divider;
    }

    /**
     * True while the user is dragging between pages; it goes back to false when the pager goes
     * idle or a page is selected, and is read through isPageScrolled().
     */
    private boolean isPageScrolled = false;

    public boolean isPageScrolled() {
        return isPageScrolled;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set first because initView looks up every view in
        // base_header_pinned_layout, and setTabStyle runs last so the pager and indicator view
        // already exist when tabs are built.
        setContentViewWithTitle(R.layout.base_header_pinned_layout);
        initData();
        initView();
        initEvent();
        setTabStyle();
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
    }

    private void initData() {
        mTitles = getTitles();
        mFragments = getFragments();
        // A null fragment list becomes an empty one, so the adapter, the size checks and the
        // indicator counts work with zero pages instead of failing.
        if (mFragments==null){
            mFragments = new ArrayList<>();
        }
    }

    private void initView() {

        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        headerViewPager = findViewById(R.id.header_view_pager);
        mIndicator = findViewById(R.id.magic_indicator);
        divider = findViewById(R.id.divider);

        mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);

        llTop = findViewById(R.id.id_stickynavlayout_topview);

        llBottom = findViewById(R.id.ll_bottom);
        llMiddle = findViewById(R.id.ll_middle);

        // The adapter gets the same array and list that the page listener and indicators index
        // into, so positions line up across them.
        mAdapter = new ViewPagerFragmentStatePagerAdapter(getChildFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mAdapter);
        // The page listener is only added later in initEvent, so this call sets the header's
        // container for the page shown at start.
        setCurrentScrollableContainer();

        // Bounce and drag past the content edges are turned off regardless of the refresh flags
        // set in refreshSetting.
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);

        refreshSetting();
    }


    //设置初始内容位置（第一次加载ViewPager时）
    public void setCurrentScrollableContainer() {
        // Uses the pager's current item. The size check skips the lookup when the list is empty or
        // shorter than the position; for example, position 0 with zero fragments does nothing.
        int position = mViewPager.getCurrentItem();
        if (mFragments != null && position < mFragments.size()) {
            Fragment fragment = mFragments.get(position);
            if (fragment instanceof HeaderScrollHelper.ScrollableContainer) {
                HeaderScrollHelper.ScrollableContainer scrollableContainer = (HeaderScrollHelper.ScrollableContainer) fragment;
                headerViewPager.setCurrentScrollableContainer(scrollableContainer);
            }
        }
    }

    /**
     * Installs the classic header and footer, then enables pull-to-refresh and load-more according
     * to what isCanHeaderRefresh and isCanLoadMore return at this moment. Later changes in those
     * answers are not read again.
     */
    private void refreshSetting() {
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        if (isCanHeaderRefresh()) {
            smartRefreshLayout.setEnableRefresh(true);
        } else {
            smartRefreshLayout.setEnableRefresh(false);
        }
        if (isCanLoadMore()) {
            smartRefreshLayout.setEnableLoadMore(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void initEvent() {
        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The top block moves by half the header scroll offset using integer division, so
                // currentY 101 gives a translation of 50. maxY is not used.
                llTop.setTranslationY(currentY / 2);
            }
        });

        // Gestures are only forwarded here; the layout stays in its refreshing or loading state
        // until the subclass calls baseRefreshComplete or baseLoadMoreComplete.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                baseLoadMoreBegin();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                baseRefreshBegin();
            }
        });
        //设置ViewPager滑动的监听
        mViewPager.addOnPageChangeListener(onPageChangeListener);

    }

    /**
     * Held in a field so that onDestroy can remove the same instance from the pager.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Selecting a page clears the drag flag even if the pager has not yet reported idle,
            // then points the header at the newly shown fragment's scrollable container.
            isPageScrolled = false;
            // The position is used directly as an index into mFragments, the list the adapter was
            // built with; fragments that are not ScrollableContainer leave the previous container
            // in place.
            Fragment fragment = mFragments.get(position);
            if (fragment instanceof HeaderScrollHelper.ScrollableContainer) {
                HeaderScrollHelper.ScrollableContainer scrollableContainer = (HeaderScrollHelper.ScrollableContainer) fragment;
                headerViewPager.setCurrentScrollableContainer(scrollableContainer);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only the idle and dragging states change the flag. The settling state keeps the
            // value set by the drag, so a fling counts as scrolled until idle or selection.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                isPageScrolled = false;
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isPageScrolled = true;
            }
        }
    };


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Builds a tab strip of color-changing titles with a content-width underline and binds it to
     * mViewPager; isAdjustMode is passed to CommonNavigator. Unlike initBadgeMagicIndicator, it
     * does not reassign mIndicator, which initView already set from the same view id.
     */
    protected void initDefaultMagicIndicator(boolean isAdjustMode) {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(baseActivity);
        commonNavigator.setAdjustMode(isAdjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the fragment list, while each title is read from mTitles
                // at the same index, so mTitles needs at least that many entries.
                return mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.title_text_color2));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.title_text_color));
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each click listener keeps its own tab position and
                        // switches the pager to it.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.title_text_color));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // selected title and the line follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Same tab setup as initDefaultMagicIndicator, except that each title is wrapped in a
     * BadgePagerTitleView, the background and line mode keep their defaults, and mIndicator is set
     * to this view.
     */
    protected void initBadgeMagicIndicator(boolean isAjustMode) {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        mIndicator = magicIndicator;
        CommonNavigator commonNavigator = new CommonNavigator(baseActivity);
        commonNavigator.setAdjustMode(isAjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.title_text_color2));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.title_text_color));
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.title_text_color));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mViewPager is still null if onCreateViewLazy never ran, so the check prevents a crash
        // when the fragment is destroyed before its view was built.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(onPageChangeListener);
        }
    }

    /**
     * Ends the refresh animation once the subclass's reload finishes. Before initView runs, the
     * layout field is null and the call does nothing.
     */
    public void baseRefreshComplete() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public void baseLoadMoreComplete() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    //下拉刷新开始监听
    public abstract void baseRefreshBegin();

    //上拉刷新开始加载更多监听
    public abstract void baseLoadMoreBegin();

    /**
     * Called once from initData during view creation; the returned array is kept and shared by the
     * adapter and the tab titles.
     */
    protected abstract String[] getTitles();

    public abstract boolean isCanLoadMore();

    public abstract boolean isCanHeaderRefresh();

    //子类实现有哪些子Fragment
    protected abstract List<Fragment> getFragments();


    protected abstract void setTabStyle();

}
