/*
 * Base Fragment that repeats BaseClientActivity's offline toast. When the host is a
 * BaseClientActivity, it keeps a typed reference to it in baseClientActivity. Under any other
 * host, that field stays null.
 */
package com.dorsario.police.base;

import android.content.Context;

import com.hy.lib.business.base.BasePresenter;
import com.hy.lib.business.base.BaseUIFragment;
import com.hy.lib.utils.ToastUtils;

public class BaseClientFragment<V, P extends BasePresenter<V>> extends BaseUIFragment<V, P> {
    public BaseClientActivity<V, P> baseClientActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof BaseClientActivity) {
            baseClientActivity = (BaseClientActivity<V, P>) context;
        }
    }

    @Override
    public void onBaseNetworkChange(boolean isConnected) {
        super.onBaseNetworkChange(isConnected);
        if (!isConnected) {
            ToastUtils.showShort(getActivity(), "暂无网络连接");
        }

    }
}
