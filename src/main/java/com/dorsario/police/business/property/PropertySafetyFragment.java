/*
 * Lists alarm records for one month of the current year, 20 per page, with pull-to-refresh and
 * load-more. onInit, onHeader and onFooter all call loadData with a flag triple that names the
 * trigger. loadData sets currentPage, posts the query and passes the reply to doEntity, which
 * replaces or extends datas and refreshes the adapter. The adapter and the click listener share
 * datas, so a tapped position indexes the same list the rows show. Tapping a row opens the detail
 * screen with that record.
 */
package com.dorsario.police.business.property;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hy.lib.business.base.interfaces.IRefresh;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.base.BaseClientSmartRefreshFragment;
import com.dorsario.police.business.property.adapter.PropertySafetyAdapter;
import com.dorsario.police.model.PropertySafetyEntity;
import com.dorsario.police.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：按月分页的预警列表
 */
public class PropertySafetyFragment extends BaseClientSmartRefreshFragment implements IRefresh {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.tv_reminder)
    TextView tv_reminder;

    /**
     * Month taken from the "month" argument; it stays 0 when that argument is absent and is sent
     * as month + 1.
     */
    int month;
    PropertySafetyAdapter adapter;
    List<PropertySafetyEntity.MObjectBean> datas;
    /**
     * One-based page number of the latest request. It goes up before a load-more, is reset to 1
     * otherwise, and goes back down if a load-more fails.
     */
    int currentPage;

    public static PropertySafetyFragment newInstance() {
        PropertySafetyFragment fragment = new PropertySafetyFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default is the field's current value, which is 0 on a fresh instance.
            month = bundle.getInt("month", month);
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setRefreshContentView(R.layout.aty_property_safety, false, false);
        // The views must be bound before initView and initEvent use rv_list and adapter.
        ButterKnife.bind(this, getContentView());
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        // The first load takes the init path, which shows the blocking dialog instead of a refresh
        // indicator.
        onInit();
    }

    @Override
    public void baseRefreshBegin() {
        onHeader();
    }

    @Override
    public void baseLoadMoreBegin() {
        onFooter();
    }

    /**
     * Pull-to-refresh and load-more are both always allowed.
     */
    @Override
    public boolean isCanHeaderRefresh() {
        return true;
    }

    @Override
    public boolean isCanLoadMore() {
        return true;
    }


    private void initData() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
    }

    private void initView() {

        rv_list.setLayoutManager(new LinearLayoutManager(baseUIActivity));
        // The adapter gets datas itself, so edits to datas show after notifyDataSetChanged.
        adapter = new PropertySafetyAdapter(R.layout.item_property_safety, datas);
        rv_list.setAdapter(adapter);

        tv_reminder.setText("暂无数据");

    }

    private void initEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes datas directly, which works because the adapter shows that
                // same list.
                PropertySafetyEntity.MObjectBean bean = datas.get(position);

                Intent intent = new Intent(baseUIActivity, HouseAlarmDetailActivity.class);
                // The record goes to HouseAlarmDetailActivity as the "bean" extra.
                intent.putExtra("bean", bean);
                startActivity(intent);

            }
        });

    }


    private void loadData(final boolean isInit, final boolean isHeaderRefresh, final boolean isLoadMore) {
        // For example, after two pages currentPage is 2; load-more asks for page 3, while init or
        // refresh asks for page 1.
        if (isLoadMore) {
            currentPage++;
        } else {
            currentPage = 1;
        }

        Calendar calendar = Calendar.getInstance();
        Map<String, String> paramsMap = new HashMap<>();//入参
        paramsMap.put("year", calendar.get(Calendar.YEAR) + "");
        // Month 0 is sent as "1" and month 11 as "12".
        paramsMap.put("month", (month + 1) + "");
        paramsMap.put("pageSize", String.valueOf(20));
        paramsMap.put("pageNo", String.valueOf(currentPage));

        // The request tag is the hosting activity's TAG, read through a cast to
        // BaseClientActivity.
        FastNetManager.doHttpObject(HttpMethod.POST, "http://www.alarm-service.example/cqPolice/moneyAlarmController/getAlarmListPagingByYearAndMonth.do", ((BaseClientActivity) baseClientActivity).TAG, null, null, paramsMap, PropertySafetyEntity.class, new NetWorkInterface<PropertySafetyEntity>() {
            @Override
            public void onSuccess(PropertySafetyEntity propertySafetyEntity) {
                doEntity(propertySafetyEntity, isInit, isHeaderRefresh, isLoadMore);
            }

            @Override
            public void onError(Throwable throwable) {
                // Undoing the increment makes the next load-more request the same page again. Init
                // and refresh need no undo because they always use page 1.
                if (isLoadMore) {
                    currentPage--;
                }
                ToastUtil.show(baseUIActivity, "加载失败");
            }

            @Override
            public void onCancel(Exception e) {

            }


            @Override
            public void onComplete() {
            }

            @Override
            public void onPrepare() {
                // Only the initial load blocks with a dialog. Refresh and load-more rely on the
                // layout's own indicators, which onFinally closes.
                if (isInit) {
                    baseUIActivity.showLoadingDialog();
                }
            }

            @Override
            public void onFinally() {
                // Closes whichever indicator this request opened, on both success and error.
                if (isInit) {
                    baseUIActivity.hideLoadingDialog();
                } else {
                    if (isHeaderRefresh) {
                        baseRefreshComplete();
                    }
                    if (isLoadMore) {
                        baseLoadMoreComplete();
                    }
                }
            }


        }, this);
    }

    private void doEntity(PropertySafetyEntity propertySafetyEntity, boolean isInit, boolean isHeaderRefresh, boolean isLoadMore) {
        // A null reply shows the empty view and hides the list, whatever the trigger.
        if (propertySafetyEntity == null) {
            ll_no_data.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.GONE);
            return;
        }

        // A non-null reply shows the list first, even if its status then turns out to be a
        // failure.
        ll_no_data.setVisibility(View.GONE);
        rv_list.setVisibility(View.VISIBLE);

        if ("1".equals(propertySafetyEntity.m_istatus)) {
            if (isLoadMore) {
                // Load-more appends; a null or empty page leaves the shown rows as they are.
                if (propertySafetyEntity.m_object != null) {
                    datas.addAll(propertySafetyEntity.m_object);
                }
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            } else {

                // Init and refresh replace the list. An empty page shows the no-data view, while a
                // null m_object clears the list but keeps it visible.
                datas.clear();
                if (propertySafetyEntity.m_object != null) {
                    datas.addAll(propertySafetyEntity.m_object);
                    if (propertySafetyEntity.m_object.size() <= 0) {
                        ll_no_data.setVisibility(View.VISIBLE);
                        rv_list.setVisibility(View.GONE);
                    }
                }
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
        } else {
            // When the status is not "1", m_strMessage is shown and datas is left untouched.
            ToastUtil.show(baseUIActivity, propertySafetyEntity.m_strMessage);
        }
    }


    @Override
    public void onInit() {
        loadData(true, false, false);
    }

    @Override
    public void onHeader() {
        loadData(false, true, false);
    }

    @Override
    public void onFooter() {
        loadData(false, false, true);
    }

    @Override
    public void onSilent() {

    }
}
