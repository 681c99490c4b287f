/*
 * Builds twelve month pages, each a PropertySafetyFragment whose "month" argument is its
 * zero-based index, and opens the pager on the current month. Only the current month's page also
 * gets bundle_is_first_load set to true.
 */
package com.dorsario.police.business.property;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dorsario.police.base.BaseClientViewPagerAcitivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 财产安全：按月的小区布控通报，每月一页，打开时停在本月
 */
public class PropertySafetyActivity extends BaseClientViewPagerAcitivity {
    private String[] titles = {"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
    /**
     * Calendar.MONTH is zero-based, so it serves directly as the page and title index; in March it
     * is 2, which selects page "3月".
     */
    private int showMonth = Calendar.getInstance().get(Calendar.MONTH);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("财产安全");
        setTitleShow(true,false,false,false);
        // mViewPager must already exist when super.onCreate returns, or this call fails.
        mViewPager.setCurrentItem(showMonth);
    }

    @Override
    protected String[] getTitles() {
        return titles;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Page i pairs with titles[i], so the two arrays stay the same length, twelve each.
        for (int i = 0;i<titles.length;i++){
            PropertySafetyFragment fragment = PropertySafetyFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("month", i);
            if (i == showMonth){
                bundle.putBoolean("bundle_is_first_load", true);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    protected void setTabStyle() {
        initDefaultMagicIndicator(false);
    }
}
