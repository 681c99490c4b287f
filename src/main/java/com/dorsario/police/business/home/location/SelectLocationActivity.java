/*
 * Shows a list of regions fetched from the server, with sticky section headers, a side index bar
 * and a label holding the current location name taken from the intent. One list, `datas`, is
 * created first and handed to the decoration, the adapter and the index bar. Loading later appends
 * to that same list and refreshes the index bar and adapter. Tapping a region passes it to
 * `refresh` under the tag "select_location" and closes the screen. Tapping the label restarts
 * `LocationManager`, and a later `onRefresh` with the tag "location" updates the label.
 */
package com.dorsario.police.business.home.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.business.home.location.adapter.SelectLocationAdapter;
import com.dorsario.police.libs.IndexBar.widget.IndexBar;
import com.dorsario.police.libs.suspension.SuspensionDecoration;
import com.dorsario.police.model.LocationEntity;
import com.dorsario.police.service.LocationManager;
import com.dorsario.police.utils.ToastUtil;
import com.dorsario.police.view.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择区域
 */

public class SelectLocationActivity extends BaseClientActivity {

    /**
     * Assigned by `ButterKnife.bind` in `onCreate`, so these are null until that call.
     */
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_location_name)
    TextView tvLocationName;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;//右侧边栏导航
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;//HintTextView

    //配置
    LinearLayoutManager mManager;
    /**
     * Built over the same `datas` list as the adapter, so entries appended to `datas` reach the
     * sticky headers without handing over a new list.
     */
    SuspensionDecoration mDecoration;//自定义的悬停分割线

    SelectLocationAdapter adapter;

    /**
     * The one list shared by the decoration, adapter and index bar. It is only appended to and
     * never replaced, so all three keep seeing the same entries.
     */
    List<LocationEntity.MObjectBean> datas;
    /**
     * Filled from the intent's "location" extra. A missing extra becomes "" so the label shows
     * only its prefix and never the word null.
     */
    String locationname ="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            locationname = intent.getStringExtra("location");
            if(locationname==null){
                locationname = "";
            }
        }
        // The layout must be set and the views bound before `initView`, which touches the bound
        // views.
        initContentView(R.layout.aty_select_location);
        ButterKnife.bind(this);
        // `initData` has to run before `initView`, because the decoration, adapter and index bar
        // capture the `datas` reference when they are built. If it ran later they would hold null.
        initData();
        initView();
        initEvent();
        loadData();
    }

    private void initData() {
        // Guarded so the list is created only once and the reference the components hold stays
        // valid.
        if(datas==null){
            datas = new ArrayList<>();
        }
    }

    private void initView() {
        setTitleText("地区选择");
        setTitleShow(true, false, false, false);

        //初始化RecyclerView
        mDecoration = new SuspensionDecoration(this, datas);
        mManager = new LinearLayoutManager(this);
        adapter = new SelectLocationAdapter(R.layout.item_house, datas);


        rv_list.setLayoutManager(mManager);
        rv_list.setAdapter(adapter);
        //如果add两个，那么按照先后顺序，依次渲染。
        rv_list.addItemDecoration(mDecoration);
        rv_list.addItemDecoration(new DividerItemDecoration(this, 1));

        //indexBar初始化(必须放在setAdapter()方法之后执行)
        mIndexBar
                .setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//不使用真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        // `datas` is still empty at this point. `doEntity` hands the list over again and
        // invalidates once the server rows arrive.
        mIndexBar.setmSourceDatas(datas)
                .invalidate();//invalidate（）也可以适用于数据刷新
        //注意：.setNeedRealIndex(true)这个方法设置为true之后不要再去重新设置数据，indexbar中数据排序会用到mSourceDatas

        tvLocationName.setText("当前定位地区:"+locationname);

    }

    private void initEvent() {
        // The position is checked against `datas` before use. The chosen entry is sent with
        // `refresh` before `finish`, so it goes out while the activity is still alive.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(datas!=null){
                    if(position<datas.size()){
                        LocationEntity.MObjectBean entity = datas.get(position);
                        refresh("select_location",entity);
                        finish();
                    }
                }
            }
        });
    }


    /**
     * Sends a GET with no parameters. A loading dialog shows in `onPrepare` and is hidden in
     * `onFinally`. Only success is handled: error and cancel do nothing, so on failure the list
     * stays empty.
     */
    private void loadData() {
        Map<String, String> paramsMap = new HashMap<>();
        FastNetManager.doHttpObject(HttpMethod.GET,
                                    "https://www.police-service.example/cqPolice/safetyDynamicsController/getCqMainCity.do", this, null, null,
                                    paramsMap, LocationEntity.class, new NetWorkInterface<LocationEntity>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinally() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(LocationEntity obj) {
                        doEntity(obj);
                    }

                    @Override
                    public void onError(Throwable ex) {
                    }

                    @Override
                    public void onCancel(Exception ex) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }, this);
    }

    /**
     * A status of "1" appends the returned regions. Any other status toasts the server's message.
     * A null entity, or a null `m_object`, changes nothing. Each successful call appends, so if it
     * ran twice every region would be listed twice.
     */
    private void doEntity(LocationEntity entity) {
        if(entity!=null){
            if("1".equals(entity.m_istatus)){
                if(entity.m_object!=null){
                    datas.addAll(entity.m_object);
                    // The index bar is given the list again and redrawn so its index matches the
                    // new rows, and then the adapter is told to rebind.
                    mIndexBar.setmSourceDatas(datas)
                            .invalidate();
                    adapter.notifyDataSetChanged();
                }
            }
            else{
                ToastUtil.show(SelectLocationActivity.this,entity.m_strMessage);
            }
        }
    }



    /**
     * Only restarts location; the label does not change here. A new fix arrives later through
     * `onRefresh`.
     */
    @OnClick(R.id.tv_location_name)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_location_name:
                LocationManager.getInstance().restart();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRefresh(String tag, Object obj) {
        super.onRefresh(tag, obj);
        // For the "location" tag, `obj` must be a `BDLocation`, since it is cast without a check.
        // The label then shows that fix's district.
        if("location".equals(tag)){
            BDLocation bdLocation = (BDLocation) obj;
            if(bdLocation!=null){
                tvLocationName.setText("当前定位地区:"+bdLocation.getDistrict());
            }
        }
    }
}
