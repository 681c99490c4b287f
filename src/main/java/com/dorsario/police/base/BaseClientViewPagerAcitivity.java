/*
 * onCreate inflates base_header_pinned_layout and asks the subclass once for titles and fragments.
 * It turns off both refresh and load-more on the SmartRefreshLayout, binds a state pager adapter,
 * and keeps the HeaderViewPager's scrollable container on the visible fragment, so header
 * collapsing follows that page's scrolling. Titles and fragments must line up index for index,
 * because the adapter and the tab strip pair them by position. initDefaultMagicIndicator is an
 * optional helper that setTabStyle can call to get the standard strip.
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

/**
 * Activity base with a header (llTop), a tab strip and a pager of fragments, without refresh.
 * onCreate builds it all, so subclasses use mViewPager, llTop and mIndicator right after
 * super.onCreate; setTabStyle is called last.
 */
public abstract class BaseClientViewPagerAcitivity<V, P extends BasePresenter<V>> extends BaseClientActivity<V, P> {

    public HeaderViewPager headerViewPager;
    public MagicIndicator mIndicator;
    public ViewPager mViewPager;
    public LinearLayout llTop;
    /**
     * Needs at least one entry per fragment, since the tab strip reads mTitles[index] for every
     * fragment index.
     */
    public String[] mTitles;
    protected List<Fragment> mFragments;
    protected ViewPagerFragmentStatePagerAdapter mAdapter;

    protected abstract String[] getTitles();

    protected abstract List<Fragment> getFragments();

    protected abstract void setTabStyle();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.base_header_pinned_layout);
        // These run before the view fields below are assigned, so getTitles and getFragments must
        // not read mViewPager, llTop or mIndicator.
        mTitles = getTitles();
        mFragments = getFragments();
        // A null list becomes empty, so the size checks and the tab count never meet null.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // Both gestures are turned off; the refresh layout serves only as a container here.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        headerViewPager = findViewById(R.id.header_view_pager);
        mIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
        llTop = findViewById(R.id.ll_top);
        mAdapter = new ViewPagerFragmentStatePagerAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mAdapter);
        // Called once for the starting page, because onPageSelected does not fire for the initial
        // item.
        setCurrentScrollableContainer();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentScrollableContainer();
            }
        });
        setTabStyle();
    }

    private void setCurrentScrollableContainer() {
        int position = mViewPager.getCurrentItem();
        // Pages past the end of the list, or fragments that are not a ScrollableContainer, leave
        // the earlier container in place.
        if (position < mFragments.size() && mFragments.get(position) instanceof HeaderScrollHelper.ScrollableContainer) {
            headerViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragments.get(position));
        }
    }

    /**
     * One title per fragment, coloured on selection, a line under the selected one.
     */
    protected void initDefaultMagicIndicator(boolean isAdjustMode) {
        // Uses mIndicator and mViewPager, so it works only after onCreate has assigned them, for
        // example from setTabStyle.
        mIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(isAdjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from mFragments, so a titles array shorter than the list has no
                // title for the last tabs.
                return mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title fades between the two colours as the pager scrolls, title_text_color2
                // when idle and title_text_color when selected.
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.title_text_color2));
                titleView.setSelectedColor(getResources().getColor(R.color.title_text_color));
                titleView.setText(mTitles[index]);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each tap moves the pager to that title's
                        // own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the line only as wide as the selected title's text.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.title_text_color));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding feeds the pager's scroll and selection into the strip, so swiping moves the line
        // and the colours.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }
}
