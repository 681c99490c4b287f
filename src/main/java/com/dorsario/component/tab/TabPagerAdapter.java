/*
 * Supplies ViewPager pages from a list of TabInfo. getItem asks the TabInfo at that position to
 * create a fresh fragment, and instantiateItem passes back to the TabInfo whichever fragment the
 * pager actually uses. Returning POSITION_NONE makes the pager drop and rebuild every page on each
 * notifyDataSetChanged.
 */
package com.dorsario.component.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter that creates its fragments from a list of TabInfo.
 * <p/>
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<TabInfo> tabs = null;

    public TabPagerAdapter(FragmentManager fm, ArrayList<TabInfo> tabIs) {
        super(fm);
        this.tabs = tabIs;
    }

    @Override
    public Fragment getItem(int i) {

        Fragment ret = null;

        // A null list or an index past the end yields a null fragment instead of throwing.
        if (tabs == null || i >= tabs.size()) {
            return ret;
        }

        TabInfo tab = tabs.get(i);

        if (tab != null) {

            ret = tab.createFragment();

        }

        return ret;
    }

    @Override
    public int getItemPosition(Object item) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        int ret = 0;

        if (tabs != null && tabs.size() > 0) {
            ret = tabs.size();
        }

        return ret;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TabInfo tab = tabs.get(position);
        // The superclass may hand back a restored fragment without calling getItem, so the TabInfo
        // is updated here with the fragment that is really live.
        Fragment fragment = ((Fragment) super.instantiateItem(container, position));
        tab.setFragment(fragment);
        return fragment;
    }
}
