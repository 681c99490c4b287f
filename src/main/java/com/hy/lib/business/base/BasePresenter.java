/*
 * Presenter base whose onStart does nothing until a subclass overrides it.
 */
package com.hy.lib.business.base;

/**
 * Presenter base of the MVP screens; the screen starts it from onStart.
 */
public abstract class BasePresenter<V> implements IPresenter {

    @Override
    public void onStart() {
    }
}
