/*
 * Base Activity for screens with a collapsing header above a tabbed ViewPager of fragments, inside
 * a pull-to-refresh layout. onCreate inflates the shared layout and asks the subclass for titles
 * and fragments. It then builds the pager adapter, applies the refresh and load-more switches and
 * wires the listeners. Last, it calls setTabStyle, where the pager already exists for the
 * indicator builders below. Pull and load-more gestures go to the abstract begin methods, and the
 * subclass ends them with baseRefreshComplete and baseLoadMoreComplete. Whenever a page is
 * selected, its fragment, if it is a ScrollableContainer, becomes the header's scroll target.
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

/**
 * 使用HeaderViewPager的Activity基类
 */
public abstract class BaseClientHeaderViewPagerActivity<V, P extends BasePresenter<V>> extends BaseClientActivity<V, P> {

    public HeaderViewPager headerViewPager;
    public SmartRefreshLayout smartRefreshLayout;
    public MagicIndicator mIndicator;
    private View divider;
    public ViewPager mViewPager;
    private List<Fragment> mFragments;
    private ViewPagerFragmentStatePagerAdapter mAdapter;
    public String[] mTitles;
    public LinearLayout llTop;
    public LinearLayout llBottom;
    public LinearLayout llMiddle;
    /**
     * True only while the user is dragging the pager. It stays true through settling until a page
     * is selected or the pager goes idle.
     */
    private boolean isPageScrolled;


    public View getDivider() {
        return divider;
    }

    public boolean isPageScrolled() {
        return isPageScrolled;
    }

    /**
     * Called once in onCreate before any view lookup. Titles are read by tab index for every
     * fragment, so the array needs at least as many entries as getFragments returns.
     */
    protected abstract String[] getTitles();

    /**
     * Called last in onCreate, after the pager has its adapter and listeners, so calling an
     * indicator builder here can bind to it.
     */
    protected abstract void setTabStyle();

    /**
     * May return null; it is then replaced by an empty list, which gives a pager with no pages.
     */
    protected abstract List<Fragment> getFragments();

    /**
     * Triggered by the pull-down gesture; the refresh header keeps animating until
     * baseRefreshComplete is called.
     */
    public abstract void baseRefreshBegin();

    /**
     * Triggered by the load-more gesture; the footer keeps animating until baseLoadMoreComplete is
     * called.
     */
    public abstract void baseLoadMoreBegin();

    /**
     * Read only once, in refreshSetting during onCreate; a later change of answer is not picked
     * up.
     */
    public abstract boolean isCanHeaderRefresh();

    public abstract boolean isCanLoadMore();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. initData must run before initView
        // because the adapter is built from mTitles and mFragments.
        initContentView(R.layout.base_header_pinned_layout);
        initData();
        initView();
        initEvent();
        setTabStyle();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initData() {
        mTitles = getTitles();
        mFragments = getFragments();
        if(mFragments ==null){
            mFragments = new ArrayList<>();
        }
    }

    private void initView() {
        headerViewPager = (HeaderViewPager) findViewById(R.id.header_view_pager);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        mIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        divider = findViewById(R.id.divider);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        llTop = findViewById(R.id.ll_top);
        llBottom = findViewById(R.id.ll_bottom);
        llMiddle = findViewById(R.id.ll_middle);

        mAdapter = new ViewPagerFragmentStatePagerAdapter(getSupportFragmentManager(),mTitles,mFragments);
        mViewPager.setAdapter(mAdapter);
        // Registers the first page's fragment as the scroll target, because onPageSelected does
        // not fire for the page shown at start.
        setCurrentScrollableContainer();
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        refreshSetting();
    }

    /**
     * The bounds check covers an empty fragment list, where getCurrentItem is 0 and nothing is
     * registered. A fragment that is not a ScrollableContainer leaves the previous target in
     * place.
     */
    public void setCurrentScrollableContainer() {
        int position = mViewPager.getCurrentItem();
        if(mFragments!=null&&position<mFragments.size()) {
            Fragment fragment = mFragments.get(position);
            if (fragment instanceof HeaderScrollHelper.ScrollableContainer) {
                HeaderScrollHelper.ScrollableContainer scrollableContainer = (HeaderScrollHelper.ScrollableContainer) fragment;
                headerViewPager.setCurrentScrollableContainer(scrollableContainer);
            }
        }
    }

    private void refreshSetting() {
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Both switches come from the subclass and are applied only here, after the classic header
        // and footer are installed.
        if(isCanHeaderRefresh()){
            smartRefreshLayout.setEnableRefresh(true);
        }else{
            smartRefreshLayout.setEnableRefresh(false);
        }
        if(isCanLoadMore()){
            smartRefreshLayout.setEnableLoadMore(true);
        }else{
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }


    private void initEvent() {
        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (headerViewPager.isStickied()) {
                }
            }
        });

        // Gestures are forwarded unchanged; this class does not stop them itself, so each begin
        // method must be matched by the matching complete call.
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

        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            isPageScrolled = false;

            // The position comes from the adapter built on mFragments, so it indexes that same
            // list.
            Fragment fragment =mFragments.get(position);
            if (fragment instanceof HeaderScrollHelper.ScrollableContainer) {
                HeaderScrollHelper.ScrollableContainer scrollableContainer = (HeaderScrollHelper.ScrollableContainer) fragment;
                headerViewPager.setCurrentScrollableContainer(scrollableContainer);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The settling state matches neither branch, so the flag keeps its last value until
            // the pager goes idle.
            if(state == ViewPager.SCROLL_STATE_IDLE) {
                isPageScrolled = false;
            }else if(state == ViewPager.SCROLL_STATE_DRAGGING){
                isPageScrolled = true;
            }
        }
    };

    /**
     * Builds a white tab strip with one colour-fading title per fragment and an underline as wide
     * as the title text. When isAjustMode is true, the titles share the strip's width instead of
     * scrolling.
     */
    protected void initDefaultMagicIndicator(boolean isAjustMode) {

        MagicIndicator magicIndicator = (MagicIndicator)findViewById(R.id.magic_indicator);
        // Reassigns mIndicator, which initView already set from the same view id.
        mIndicator = magicIndicator;
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(isAjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the fragment list. Each title is taken from mTitles at the
                // same index, for example tab 2 shows mTitles[2].
                return mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.title_text_color2));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.title_text_color));
                colorTransitionPagerTitleView.setText(mTitles[index]);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting the item also fires onPageSelected, so the header's scroll
                        // target follows the tapped tab.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.title_text_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the underline and
        // title colours track swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

    }

    /**
     * Works like initDefaultMagicIndicator but wraps each title in a BadgePagerTitleView so a
     * badge can be attached to it. It leaves the strip background as it is and uses the line
     * indicator's default mode instead of wrap-content.
     */
    protected void initBadgeMagicIndicator(boolean isAjustMode) {

        MagicIndicator magicIndicator = (MagicIndicator)findViewById(R.id.magic_indicator);
        mIndicator = magicIndicator;
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(isAjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView  badgePagerTitleView = new BadgePagerTitleView(context);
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
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initEvent, so later pager events no longer reach this
        // Activity's fields.
        mViewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Stops the pull-down animation; the null check covers calls made before onCreate has looked
     * up the layout.
     */
    public void baseRefreshComplete() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Stops the load-more footer animation under the same null guard as baseRefreshComplete.
     */
    public void baseLoadMoreComplete() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

}
