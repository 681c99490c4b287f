/*
 * Describes one tab: display data read through getters, plus the fragment class and arguments from
 * which createFragment builds its page by reflection. A fragment can also be attached with
 * setFragment.
 */
package com.dorsario.component.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One tab: its title, icon and tips mark, and the fragment class (with arguments) of its page.
 */
public class TabInfo {

    private final String name;
    private final int icon;
    private final boolean hasTips;
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle args;
    private Fragment fragment;

    /**
     * args may be null, and then created fragments get no arguments.
     */
    public TabInfo(String name, int icon, boolean hasTips, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.name = name;
        this.icon = icon;
        this.hasTips = hasTips;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean getHasTips() {
        return hasTips;
    }

    /**
     * A new instance of the page's fragment, with a copy of the arguments.
     */
    public Fragment createFragment() {
        try {
            // Reflection needs a public no-argument constructor; without one, the failure is
            // rethrown as an IllegalStateException naming the class.
            Fragment created = fragmentClass.newInstance();
            if (args != null) {
                // Each fragment gets its own copy, so changes one fragment makes to its arguments
                // do not reach later instances.
                created.setArguments(new Bundle(args));
            }
            return created;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + fragmentClass.getName(), e);
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
