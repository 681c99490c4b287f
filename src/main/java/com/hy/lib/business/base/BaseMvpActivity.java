/*
 * Activity base that forwards its onStart to an injected presenter when there is one.
 */
package com.hy.lib.business.base;

import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

/**
 * Activity base holding a presenter, filled in by BaseMvpActivity_MembersInjector when one is
 * injected; a screen without a presenter leaves it null.
 */
public class BaseMvpActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {

    @Inject
    protected P mPresenter;

    @Override
    protected void onStart() {
        super.onStart();
        // Screens without an injected presenter skip the call instead of failing.
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }
}
