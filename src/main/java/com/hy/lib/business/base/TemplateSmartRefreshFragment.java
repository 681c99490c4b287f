/*
 * Wraps a subclass's content view inside a pull-to-refresh layout. The subclass calls one of the
 * setRefreshContentView overloads, which sets the base refresh layout as the fragment content,
 * adds the given view to its inner container, and configures the header, footer, enable flags and
 * listener. Gestures then reach the abstract begin hooks and are closed by the complete methods.
 */
package com.hy.lib.business.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hy.lib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class TemplateSmartRefreshFragment<V , P extends BasePresenter<V>> extends BaseUIFragment<V, P> {

    private LinearLayout ll_refresh;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Inflates with container as the parent for layout parameters but does not attach the view,
     * because the View overload adds it to ll_refresh.
     */
    protected void setRefreshContentView(int resLayoutId){
        View view = LayoutInflater.from(getActivity()).inflate(resLayoutId,container,false);
        setRefreshContentView(view);
    }

    protected void setRefreshContentView(View view){
        // The wrapper layout is set before the lookups below, which find smart_refresh_layout and
        // ll_refresh inside it.
        setContentViewWithTitle(R.layout.base_smart_refresh_layout);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        ll_refresh = findViewById(R.id.ll_refresh);
        ll_refresh.addView(view);
        initRefreshConfig();
    }
    protected void setRefreshContentView(int layoutResID,boolean isAddTitle,boolean isShowTitle){
        View view = LayoutInflater.from(getActivity()).inflate(layoutResID,container,false);
        setRefreshContentView(view,isAddTitle,isShowTitle);
    }

    protected void setRefreshContentView(View view,boolean isAddTitle,boolean isShowTitle){
        // Works like the single-argument overload, with the two title flags passed on to
        // setContentViewWithTitle.
        setContentViewWithTitle(R.layout.base_smart_refresh_layout,isAddTitle,isShowTitle);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        ll_refresh = findViewById(R.id.ll_refresh);
        ll_refresh.addView(view);
        initRefreshConfig();
    }




    /**
     * The enable flags are read once per setRefreshContentView call, so a subclass whose answers
     * change must set the content again for the new answers to apply.
     */
    private void initRefreshConfig() {
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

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

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                baseLoadMoreBegin();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                baseRefreshBegin();
            }
        });
    }

    /**
     * The layout is null until a setRefreshContentView overload has run, so completion calls made
     * before then do nothing.
     */
    public void baseRefreshComplete() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public void baseLoadMoreComplete() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    //下拉刷新开始监听
    public abstract void baseRefreshBegin();

    //上拉刷新开始加载更多监听
    public abstract void baseLoadMoreBegin();

    public abstract boolean isCanLoadMore();

    public abstract boolean isCanHeaderRefresh();



}
