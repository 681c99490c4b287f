package com.dorsario.police.Login;

import com.dorsario.component.base.BaseFragment;

/**
 * The base of the login, verify, password and register screens. The layout comes from
 * getLayoutResId (or getLayoutId) and requests go through the 3-argument subscribe, both of
 * BaseFragment.
 */
public class BaseLoginFragment extends BaseFragment {
}
