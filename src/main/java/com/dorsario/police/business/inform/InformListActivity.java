/*
 * Shows a paged list of the current user's submitted reports, fetched by POST with user_pk,
 * pageIndex and pageRows. onCreate wires a RecyclerView and a pull-to-refresh layout. The refresh
 * and load-more gestures call onHeader and onFooter, which, like onInit, all go through
 * getInformList. Its flags choose the page, how results merge into the shared datas list, and
 * which loading indicator to stop. Tapping a row opens InformDetailsActivity with that row's
 * entity. pageIndex is the only paging state and is shared by every request.
 */
package com.dorsario.police.business.inform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hy.lib.business.base.interfaces.IRefresh;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.model.InformListEntity;
import com.dorsario.police.model.db.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InformListActivity extends BaseClientActivity implements IRefresh {

    private static String TAG = InformListActivity.class.getName().toString();

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smart_refresh_layout;

    private RecyclerView rv_inform_list;
    private Context context;
    private InformAdapter adapter;

    /**
     * Stays empty when no stored user exists, and the empty value is still sent as the user_pk
     * parameter.
     */
    private String user_pk = "";
    /**
     * One-based page number; raised before a load-more request and lowered again if that request
     * fails.
     */
    private int pageIndex = 1;
    private int pageRows = 20;
    private UserData user;
    /**
     * Backing list handed to the adapter by reference, so it is only changed in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<InformListEntity.MObjectBean> datas = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.aty_inform_list);
        ButterKnife.bind(this);
        context = this;
        user = UserDataUtil.getUser();
        if (user != null) {
            user_pk = user.user_pk;
        }
        initTitle();
        // initView must run before the layout manager is set, because it is what assigns
        // rv_inform_list.
        initView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_inform_list.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new InformAdapter(datas);
        rv_inform_list.setAdapter(adapter);
        rv_inform_list.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes datas directly, which holds because the adapter was built on
                // this same list object.
                InformListEntity.MObjectBean mObjectBean = datas.get(position);
                Intent intent = new Intent(context, InformDetailsActivity.class);
                intent.putExtra("jb_obj_entity", mObjectBean);
                startActivity(intent);
            }
        });

        smart_refresh_layout.setEnableRefresh(true);
        smart_refresh_layout.setEnableLoadMore(true);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(context));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(context));
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onHeader();
            }
        });
        smart_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onFooter();
            }
        });

        initEvent();

        // The first load runs after the adapter and refresh listeners are in place, and uses the
        // blocking loading dialog.
        onInit();

    }

    private void initEvent() {
    }

    private void initTitle() {
        setTitleText("已举报");
    }

    private void initView() {
        rv_inform_list = (RecyclerView) findViewById(R.id.rv_inform_list);
    }

    /**
     * Callers pass exactly one true flag: isInit drives the loading dialog, isHeaderRefresh ends
     * the refresh header, and isLoadMore fetches the next page and appends it. For example, after
     * page 1 is shown, onFooter raises pageIndex to 2; if that call errors, pageIndex drops back
     * to 1, so the next swipe asks for page 2 again.
     */
    public void getInformList(final boolean isInit, final boolean isHeaderRefresh, final boolean isLoadMore) {

        // Any call other than load-more resets to page 1, so a pull refresh after scrolling
        // through three pages starts over and replaces the list.
        if (!isLoadMore) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("user_pk", user_pk);
        paramMap.put("pageIndex", pageIndex + "");
        paramMap.put("pageRows", pageRows + "");

        FastNetManager.doHttpObject(HttpMethod.POST, "http://www.server.example/cqPolice/InformController/getInformList.do",
                TAG, new HashMap<String, String>(), null, paramMap,
                InformListEntity.class, new NetWorkInterface<InformListEntity>() {
                    @Override
                    public void onSuccess(InformListEntity entity) {

                        int status = entity.m_istatus;
                        String m_strMessage = entity.m_strMessage;
                        // Only status 1 counts as success; any other status leaves datas and
                        // pageIndex as they are.
                        if (1 == status) {
                            List<InformListEntity.MObjectBean> datasList = entity.m_object;
                            // A null or empty page leaves the list and adapter untouched in both
                            // refresh and load-more mode.
                            if (datasList != null && datasList.size() > 0) {
                                if (isLoadMore) {
                                    datas.addAll(datasList);
                                } else {
                                    datas.clear();
                                    datas.addAll(datasList);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        String message = throwable.getMessage();
                        // 联网失败
                        if (isLoadMore) {
                            // Undoes the earlier increment so the same page is requested next
                            // time.
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onCancel(Exception e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onPrepare() {
                        // Only the initial load shows the modal dialog; gesture-driven loads rely
                        // on the layout's own header and footer animations.
                        if (isInit) {
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onFinally() {
                        // Stops whichever indicator this request's mode started, so the layout
                        // does not stay stuck in its refreshing or loading state.
                        if (isInit) {
                            hideLoadingDialog();
                        } else {
                            if (isHeaderRefresh) {
                                smart_refresh_layout.finishRefresh();
                            }
                            if (isLoadMore) {
                                smart_refresh_layout.finishLoadMore();
                            }
                        }
                    }
                }, this);

    }

    @Override
    public void onInit() {
        getInformList(true, false, false);
    }

    @Override
    public void onHeader() {
        getInformList(false, true, false);
    }

    @Override
    public void onFooter() {
        getInformList(false, false, true);
    }

    @Override
    public void onSilent() {

    }
}
