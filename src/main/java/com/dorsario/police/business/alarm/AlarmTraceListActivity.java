/*
 * Lists the alarms of the signed-in user and opens the details screen for a tapped one. onCreate
 * binds the RecyclerView and gives it a vertical layout, dividers and an AlarmTraceAdapter over
 * the datas list; initData then reads the user's key and posts it to the server. A successful
 * response appends its records to the adapter, and a tap sends that record's id to
 * AlarmTraceDetailsActivity as the "id" extra.
 */
package com.dorsario.police.business.alarm;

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
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.model.AlarmTrackListEntity;
import com.dorsario.police.model.db.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmTraceListActivity extends BaseClientActivity {


    private static final String TAG = AlarmTraceListActivity.class.getName();
    /**
     * Key of the current user, set in initData and sent as the request's only parameter.
     */
    private String user_pk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.aty_alarm_list);
        ButterKnife.bind(this);

        context = this;
        initTitle();
        initView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_alarm_list.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is built over datas, which is never null, so the adapter's null fallback is
        // not taken here.
        adapter = new AlarmTraceAdapter(datas);
        rv_alarm_list.setAdapter(adapter);
        rv_alarm_list.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The record is read from the adapter's list at the tapped position; its int id is
                // what the details screen reads back with getIntExtra.
                List data = adapter.getData();
                AlarmTrackListEntity.MObjectBean obj = (AlarmTrackListEntity.MObjectBean) data.get(position);
                int id = obj.id;
                Intent intent = new Intent(context, AlarmTraceDetailsActivity.class);

                intent.putExtra("id",id);

                startActivity(intent);

            }
        });

        initEvent();
        // initData runs last because the response handler calls adapter.addData, so the adapter
        // must already exist.
        initData();

    }

    private void initData() {
        UserData user = UserDataUtil.getUser();
        // The stored user comes from UserDataUtil; its user_pk is read before the request is sent.
        user_pk = user.user_pk;
        getAlarmList();
    }

    private void initEvent() {

    }

    @BindView(R.id.rv_alarm_list)
    RecyclerView rv_alarm_list;
    private Context context;
    private List<AlarmTrackListEntity.MObjectBean> datas = new ArrayList<>();
    private AlarmTraceAdapter adapter;

    private void initTitle() {
        setTitleText("报警追踪");
    }

    private void initView() {

    }


    private void getAlarmList(){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("user_pk",user_pk);
        FastNetManager.doHttpObject(HttpMethod.POST, "https://www.alarm-service.example/cqPolice/alarmController/queryAuthAlarmsNoStatus.do", TAG,
                new HashMap(), getHeadersMap(), paramMap, AlarmTrackListEntity.class, new NetWorkInterface<AlarmTrackListEntity>() {
                    @Override
                    public void onSuccess(AlarmTrackListEntity entity) {
                        int code = entity.code;
                        // Only code 200 with a non-empty list changes the screen; any other
                        // response leaves the list as it was.
                        if(200 == code){
                            List<AlarmTrackListEntity.MObjectBean> data = entity.data;
                            if(data != null && data.size() > 0){

                            // addData appends to the records already shown rather than replacing
                            // them.
                            adapter.addData(data);

                            }
                        }
                    }

                    @Override
                    public void onCancel(Exception cancelException) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.getMessage();
                    }

                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFinally() {

                    }
                }, this
        );
    }

}
