/*
 * Abstract base for a fragment that puts top, middle and bottom header areas, a tab indicator and
 * a ViewPager of child fragments inside a HeaderViewPager, all wrapped in a SmartRefreshLayout.
 * When the lazy view is created, the layout is inflated, titles and fragments are taken from the
 * subclass, views and the pager adapter are bound, listeners are wired, and setTabStyle runs last
 * so a subclass can build its indicator with the pager already in place. Each time a page is
 * selected, its fragment becomes the HeaderViewPager's scroll target if it implements
 * ScrollableContainer. Refresh and load-more gestures go to abstract begin hooks, and subclasses
 * end them through the complete methods.
 */
package com.dorsario.police.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.hy.lib.business.base.BasePresenter;
import com.hy.lib.business.base.adapter.ViewPagerFragmentStatePagerAdapter;
import com.hy.lib.libs.headerviewpager.HeaderScrollHelper;
import com.hy.lib.libs.headerviewpager.HeaderViewPager;
import com.hy.lib.utils.PtrCLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorsario.police.R;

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

public abstract class BaseClientHeaderViewPagerFragment<V, P extends BasePresenter<V>> extends BaseClientFragment
        <V, P> {

    /**
     * Page fragments from getFragments, replaced by an empty list when null so the size() calls in
     * setCurrentScrollableContainer and the indicator adapters don't throw. Index i here pairs
     * with mTitles[i].
     */
    protected List<Fragment> mFragments;

    /**
     * May be null as returned by getTitles; both indicator builders index it by fragment position,
     * so it needs at least as many entries as mFragments whenever an indicator is built.
     */
    protected String[] mTitles;

    protected ViewPagerFragmentStatePagerAdapter mAdapter;

    private SmartRefreshLayout smartRefreshLayout;

    public HeaderViewPager headerViewPager;

    public LinearLayout llTop;

    public LinearLayout llBottom;

    public LinearLayout llMiddle;

    protected ViewPager mViewPager;

    protected MagicIndicator mIndicator;

    private View divider;

    /**
     * Set true when the user starts dragging the pager and false when it goes idle or a page is
     * selected; during SETTLING it keeps its last value.
     */
    private boolean isPageScrolled;

    public View getDivider() {
        return divider;
    }

    public boolean isPageScrolled() {
        return isPageScrolled;
    }

    @Override
    protected void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be inflated before initView's findViewById calls, and initData must run
        // before initView because the adapter is built from mTitles and mFragments.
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
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
    }

    protected abstract void setTabStyle();

    private void initView() {
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        headerViewPager = findViewById(R.id.header_view_pager);
        mIndicator = findViewById(R.id.magic_indicator);
        divider = findViewById(R.id.divider);
        mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
        llTop = findViewById(R.id.ll_top);
        llBottom = findViewById(R.id.ll_bottom);
        llMiddle = findViewById(R.id.ll_middle);
        // The child fragment manager makes the pages children of this fragment rather than of the
        // host activity.
        mAdapter = new ViewPagerFragmentStatePagerAdapter(getChildFragmentManager(),
                mTitles, mFragments);
        mViewPager.setAdapter(mAdapter);
        //初始化当前的ScrollableContainer
        setCurrentScrollableContainer();
        // Turns off over-scroll bounce and drag, so the content moves under the refresh layout
        // only for the refresh and load-more gestures enabled below.
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        refreshSetting();
    }

    /**
     * Public so a subclass can re-sync the scroll target by hand; it returns without change when
     * the list is empty (position 0 >= size 0) or the current page has no fragment.
     */
    public void setCurrentScrollableContainer(){
        int position = mViewPager.getCurrentItem();
        if (mFragments == null || position >= mFragments.size()) {
            return;
        }
        Fragment fragment = mFragments.get(position);
        if (fragment instanceof HeaderScrollHelper.ScrollableContainer) {
            HeaderScrollHelper.ScrollableContainer container = (HeaderScrollHelper.ScrollableContainer) fragment;
            headerViewPager.setCurrentScrollableContainer(container);
        }
    }

    /**
     * The two flags are read once, during initView, so a later change in what isCanHeaderRefresh
     * or isCanLoadMore returns has no effect on the layout.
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

    /**
     * 是否可以Pullu下拉刷新
     */
    public abstract boolean isCanHeaderRefresh();

    /**
     * 是否可以PullDown 加载更多
     */
    public abstract boolean isCanLoadMore();

    /**
     * 当PullDown加载更多
     */
    public abstract void baseLoadMoreBegin();

    /**
     * 当PullUp 刷新
     */
    public abstract void baseRefreshBegin();

    /**
     * 当PullUp刷新结束
     */
    public void baseRefreshComplete() {
        // smartRefreshLayout stays null until the lazy view has been created, so a completion call
        // that comes earlier is ignored.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 当PullDown刷新结束
     */
    public void baseLoadMoreComplete() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void initEvent() {
        // The scroll listener only logs the header's offset against its maximum.
        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                PtrCLog.d("currentY=" + currentY + ",maxY=" + maxY);
            }
        });
        // Routes the SmartRefreshLayout gestures to the subclass hooks; the spinner keeps showing
        // until baseRefreshComplete or baseLoadMoreComplete is called.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                baseLoadMoreBegin();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                baseRefreshBegin();
            }
        });
        // Registered here and removed in onDestroy.
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            isPageScrolled = false;
            // The scroll target follows the newly selected page, so the header collapses or
            // expands with that page's own scrolling view.
            Fragment fragment = mFragments.get(position);
            if (fragment instanceof HeaderScrollHelper.ScrollableContainer) {
                HeaderScrollHelper.ScrollableContainer container = (HeaderScrollHelper.ScrollableContainer) fragment;
                headerViewPager.setCurrentScrollableContainer(container);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // For example, a drag followed by a fling goes DRAGGING (true), then SETTLING (still
            // true), then IDLE (false).
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                isPageScrolled = false;
            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isPageScrolled = true;
            }
        }
    };

    protected abstract List<Fragment> getFragments();

    protected abstract String[] getTitles();


    //默认的指示器框架
    protected void initDefaultMagicIndicator(boolean isAdjustMode) {
        // Builds one colour-fading title per fragment, plus an underline that is as wide as the
        // title text, and links both to mViewPager.
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(baseActivity);
        // With adjust mode the tabs share the indicator's width evenly; without it they keep their
        // natural width.
        commonNavigator.setAdjustMode(isAdjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from mFragments, not mTitles, so a shorter title array
                // throws in getTitleView.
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
                        // A tap on a tab selects the matching page, which in turn fires
                        // onPageSelected to move the scroll target.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the line to the title text instead of the whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.title_text_color));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events so the indicator tracks swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    protected void initBadgeMagicIndicator(boolean isAjustMode) {
        // Like the default builder, but each title is wrapped in a BadgePagerTitleView so a badge
        // can be attached to a tab, and the line indicator keeps its default mode.
        final MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        // The indicator is looked up again and stored, even though initView already filled
        // mIndicator from the same id.
        mIndicator = magicIndicator;
        final CommonNavigator commonNavigator = new CommonNavigator(baseActivity);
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
                // No mode is set here, so the line uses LinePagerIndicator's default width rather
                // than wrapping the text.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.title_text_color));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mViewPager is set only once onCreateViewLazy has run, so it may still be null here.
        if (mViewPager != null) {
            // Removing the listener stops the pager from calling back into this fragment after it
            // is destroyed.
            mViewPager.removeOnPageChangeListener(onPageChangeListener);
        }
    }

}
