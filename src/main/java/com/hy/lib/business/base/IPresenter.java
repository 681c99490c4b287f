/*
 * Declares a single start callback, onStart, for presenters to implement.
 */
package com.hy.lib.business.base;

public interface IPresenter {

    void onStart();

}
