/*
 * Dagger member injector for BaseMvpActivity: it fills the activity's mPresenter field with
 * whatever the presenter Provider returns, either through injectMembers on an instance or through
 * the static injectMPresenter helper.
 */
package com.hy.lib.business.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpActivity_MembersInjector<V , P extends BasePresenter<V>>
    implements MembersInjector<BaseMvpActivity<V, P>> {
  private final Provider<P> mPresenterProvider;

  public BaseMvpActivity_MembersInjector(Provider<P> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <V , P extends BasePresenter<V>> MembersInjector<BaseMvpActivity<V, P>> create(Provider<P> mPresenterProvider) {
    return new BaseMvpActivity_MembersInjector<V, P>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpActivity<V, P> instance) {
    // A null target is rejected with NullPointerException before the provider is asked for a
    // presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <V , P extends BasePresenter<V>> void injectMPresenter(
      BaseMvpActivity<V, P> instance, Provider<P> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

}
