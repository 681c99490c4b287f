/*
 * Serves fragments straight from the given list by position, and the page count is the list size.
 * The list is held by reference, so later changes to it must be followed by notifyDataSetChanged.
 */
package com.hy.lib.business.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the home tabs.
 */
public class HomeFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public HomeFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
