/*
 * Lists the alarm details of one month page inside the compound detail pager. The month record
 * comes from the "month" argument in onCreate. The view is built lazily: views are bound, the
 * shared datas list and its adapter are made, and then either the list or the no-data panel is
 * shown. When lazy loading runs and a record exists, loadData posts the record's ma_pk and copies
 * the returned items into datas, which the adapter displays.
 */
package com.dorsario.police.business.property;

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
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientFragment;
import com.dorsario.police.business.property.adapter.HouseAlarmDetailAdapter;
import com.dorsario.police.model.HouseAlarmDetailEntity;
import com.dorsario.police.model.MonthEntity;
import com.dorsario.police.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseAlarmDetailFragment extends BaseClientFragment {


    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.tv_reminder)
    TextView tv_reminder;
    HouseAlarmDetailAdapter adapter;
    /**
     * Backing list shared with the adapter; loadData refills this same instance.
     */
    List<HouseAlarmDetailEntity.MObjectBean> datas;

    /**
     * This page's month record; null when the month has no data, which shows the no-data panel and
     * skips the request.
     */
    private MonthEntity.MObjectBean bean;

    /**
     * Arguments are attached by the caller after creation, not here.
     */
    public static HouseAlarmDetailFragment newInstance() {
        HouseAlarmDetailFragment houseAlarmDetailFragment = new HouseAlarmDetailFragment();
        return houseAlarmDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // Read in onCreate so the record is known before the lazy view and load callbacks use
            // it.
            bean = (MonthEntity.MObjectBean) bundle.getSerializable("month");
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentViewWithTitle(R.layout.fragment_house_alarm_detail, false, false);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this, getContentView());
        // datas is created before initView because the adapter is built around that list.
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        // Pages without a month record never send a request.
        if (bean != null){
            loadData();
        }
    }

    private void initData() {
        if (datas == null){
            datas = new ArrayList<>();
        }
    }

    private void initView() {
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HouseAlarmDetailAdapter(R.layout.item_house_alarm_detail,datas);
        rv_list.setAdapter(adapter);
        if (bean == null){
            rv_list.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }else {
            rv_list.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }
    /**
     * 获取数据
     * */
    private void loadData(){
        Map<String, String> paramsMap = new HashMap<>();
        if (bean != null){
            paramsMap.put("ma_pk",bean.ma_pk);
        }
        FastNetManager.doHttpObject(HttpMethod.POST, "http://server.example/app/moneyAlarmController/getOneAlarmDetailByPk.do",
                "GifHeaderParser",null,null,paramsMap, HouseAlarmDetailEntity.class,
                new NetWorkInterface<HouseAlarmDetailEntity>() {
                    @Override
                    public void onSuccess(HouseAlarmDetailEntity entity) {
                        if (entity != null){
                            // Only status "1" replaces the list; any other status shows the
                            // server's message, and a null m_object keeps the old items.
                            if ("1".equals(entity.m_istatus)){
                                if (entity.m_object != null){
                                    // Clearing and then adding keeps the same list object the
                                    // adapter holds, so items do not pile up when the page loads
                                    // again.
                                    datas.clear();
                                    datas.addAll(entity.m_object);
                                    adapter.setDatas(datas);
                                    adapter.notifyDataSetChanged();
                                }
                            }else {
                                ToastUtil.show(baseUIActivity,entity.m_strMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.show(getActivity(),"加载失败");
                    }

                    @Override
                    public void onCancel(Exception e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPrepare() {
                        // The host activity's loading dialog covers the request and is hidden
                        // again in onFinally.
                        baseUIActivity.showLoadingDialog();
                    }

                    @Override
                    public void onFinally() {
                        baseUIActivity.hideLoadingDialog();
                    }
                },this);
    }
}
