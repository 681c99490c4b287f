/*
 * Pager adapter holding a fragment list and a parallel titles array: the count comes from the
 * list, each title is looked up at the same position, and setDatas replaces both before notifying
 * the pager.
 */
package com.hy.lib.business.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their titles; setDatas swaps both and rebuilds every page.
 */
public class ViewPagerFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    public ViewPagerFragmentStatePagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setDatas(String[] titles, List<Fragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the adapter can start empty and be filled later by
        // setDatas.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or too short titles array yields a null title rather than an exception.
        return titles != null && position < titles.length ? titles[position] : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and recreate all pages on
        // notifyDataSetChanged, so swapped fragments actually show.
        return POSITION_NONE;
    }
}
