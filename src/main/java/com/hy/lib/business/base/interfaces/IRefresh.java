/*
 * Contract a list screen implements, with one method for each kind of load it triggers.
 */
package com.hy.lib.business.base.interfaces;

/**
 * Loading hooks of a list screen: first load, pull-down refresh, load more, and a reload that
 * shows no progress.
 */
public interface IRefresh {

    void onInit();

    void onHeader();

    void onFooter();

    void onSilent();
}
