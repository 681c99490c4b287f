/*
 * Abstract activity base that wraps a subclass's content view in a SmartRefreshLayout. A subclass
 * calls one of the initRefreshContentView overloads, which inflates the shared refresh layout,
 * adds the content to its inner container and then sets up a classic header and footer. Refresh
 * and load-more are switched on from the abstract flags, and the gestures are sent to the abstract
 * begin hooks. The subclass ends each operation by calling baseRefreshComplete or
 * baseLoadMoreComplete.
 */
package com.dorsario.police.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hy.lib.business.base.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorsario.police.R;

public abstract class BaseClientSmartRefreshActivity<V, P extends BasePresenter<V>>
        extends BaseClientActivity<V, P> {

    /**
     * Stays null until an initRefreshContentView overload has run, which is why the complete
     * methods check it.
     */
    protected SmartRefreshLayout smartRefreshLayout;

    private LinearLayout ll_refresh;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initRefreshContentView(@LayoutRes int resLayoutId) {
        // The decor view serves only as the parent for resolving the layout params; with
        // attachToRoot false, the view is added to ll_refresh instead of the window.
        View view = LayoutInflater.from(this).inflate(resLayoutId, (ViewGroup) getWindow().getDecorView(), false);
        initRefreshContentView(view);
    }

    protected void initRefreshContentView(View view) {
        // The base layout must be set before the findViewById calls, because both the refresh
        // layout and ll_refresh come from it.
        initContentView(R.layout.base_smart_refresh_layout);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        ll_refresh = findViewById(R.id.ll_refresh);
        ll_refresh.addView(view);
        initRefreshConfig();
    }

    /**
     * Same as the single-argument form, but the title flags are passed on to initContentView.
     */
    protected void initRefreshContentView(@LayoutRes int resLayoutId, boolean isAddTitle, boolean isShowTitle) {
        View view = LayoutInflater.from(this).inflate(resLayoutId, (ViewGroup) getWindow().getDecorView(), false);
        initRefreshContentView(view, isAddTitle, isShowTitle);
    }

    protected void initRefreshContentView(View view, boolean isAddTitle, boolean isShowTitle) {
        initContentView(R.layout.base_smart_refresh_layout, isAddTitle, isShowTitle);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        ll_refresh = findViewById(R.id.ll_refresh);
        ll_refresh.addView(view);
        initRefreshConfig();
    }

    private void initRefreshConfig() {
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // The flags are read once at this point, so a later change in their return values does not
        // reach the layout.
        if (isCanHeaderRefresh()) {
            smartRefreshLayout.setEnableRefresh(true);
        } else {
            smartRefreshLayout.setEnableRefresh(false);
        }
        if (isCanLoadMore()) {
            smartRefreshLayout.setEnableLoadMore(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
        }
        // Each gesture calls its hook; the header or footer keeps spinning until the matching
        // complete method is called.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                baseLoadMoreBegin();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                baseRefreshBegin();
            }
        });
    }

    /**
     * 是否可以Pullu下拉刷新
     */
    public abstract boolean isCanHeaderRefresh();

    /**
     * 是否可以PullDown 加载更多
     */
    public abstract boolean isCanLoadMore();

    /**
     * 当PullDown加载更多
     */
    public abstract void baseLoadMoreBegin();

    /**
     * 当PullUp 刷新
     */
    public abstract void baseRefreshBegin();

    /**
     * 当PullUp刷新结束
     */
    public void baseRefreshComplete() {
        // Ignores a call made before the content view has been set up.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 当PullDown刷新结束
     */
    public void baseLoadMoreComplete() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

}
