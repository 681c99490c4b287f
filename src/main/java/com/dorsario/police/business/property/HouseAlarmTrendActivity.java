/*
 * Shows two trend pages for one compound, one for compound warnings and one for property warnings,
 * and passes the caller's "bean" extra to both fragments. The base pager activity takes the tab
 * names from getTitles and the pages from getFragments.
 */
package com.dorsario.police.business.property;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dorsario.police.base.BaseClientViewPagerAcitivity;
import com.dorsario.police.model.PropertySafetyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区布控部发案趋势
 */
public class HouseAlarmTrendActivity extends BaseClientViewPagerAcitivity {
    private String[] titles = {"小区预警趋势","物业预警趋势"};
    private PropertySafetyEntity.MObjectBean bean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so bean already holds its value for anything the base setup
        // calls.
        Intent intent = getIntent();
        if (intent != null){
            bean = (PropertySafetyEntity.MObjectBean) intent.getSerializableExtra("bean");
        }
        super.onCreate(savedInstanceState);
        setTitleText("发案趋势");
        setTitleShow(true,false,false,false);
    }

    @Override
    protected String[] getTitles() {
        return titles;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Index 0 builds the compound trend page and index 1 the property trend page; both get the
        // same bean, which may be null.
        for (int i = 0;i<titles.length;i++){
            if (i == 0){
                HouseAlarmTrendFragment fragment = HouseAlarmTrendFragment.newInstance();
                Bundle bundle = new Bundle();
                // Only the first page gets the first-load flag.
                bundle.putBoolean("bundle_is_first_load", true);
                bundle.putSerializable("bean",bean);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }else if (i == 1){
                PropertyAlarmTrendFragment fragment = PropertyAlarmTrendFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",bean);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    @Override
    protected void setTabStyle() {
        initDefaultMagicIndicator(true);
    }
}
