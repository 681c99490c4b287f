/*
 * Shows a swipeable gallery of pictures that belong to one parent warning, whose key arrives as
 * the "pk" intent extra. onCreate binds the pager, reads the key, sets up the title bar and calls
 * initData. initData attaches an adapter over an initially empty list and then requests the
 * pictures from the server. On a successful response the list is replaced and handed to the
 * adapter, and the title shows the current page as position/total; page changes update that same
 * title.
 */
package com.dorsario.police.business.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.view.CustomViewPager;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.model.DynamicAdPicturesEntity;
import com.dorsario.police.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoDetailsActivity extends BaseClientActivity implements PrePhotodapter.OnItemClick {
    private static final String TAG = PhotoDetailsActivity.class.getName().toString();
    private Context context;
    //轮播图
    @BindView(R.id.view_pager_photo)
    CustomViewPager mViewPager;
    private PrePhotodapter adapter;
    /**
     * Starts empty so the adapter can be attached before data arrives; it is replaced wholesale by
     * the server list, never appended to.
     */
    private List<DynamicAdPicturesEntity.MObjectBean> datas = new ArrayList<>();
    private int currentPosition = 0;
    /**
     * Stays empty when there is no intent; it becomes null if the intent lacks the extra, and that
     * value is then sent as warningParent_pk.
     */
    private String pk = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.photo_details_activity);
        ButterKnife.bind(this);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            pk = intent.getStringExtra("pk");
        }
        initTitle();
        initData();

    }

    public void initTitle() {
        this.setTitleShow(true, true, false, true);
        this.setLeftText(this.getResources().getString(R.string.back));
    }

    public void initData() {
        adapter = new PrePhotodapter(datas, this);
        mViewPager.setAdapter(adapter);
        // Selects position 0 while the adapter is still empty; no page count appears in the title
        // until data loads or the page changes.
        mViewPager.setCurrentItem(currentPosition, false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // The title is 1-based, so on the second of five pictures it reads 2/5.
                setTitleText(currentPosition + 1 + "/" + datas.size() + "");

            }
        });
        getWarningListByParentPk();
    }


    @Override
    public void onViewClick(int postion) {
    }

    public void getWarningListByParentPk() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("warningParent_pk", pk);//父类型pk
        // Posts the parent key with an empty query map and the base activity's headers; the
        // response is parsed into DynamicAdPicturesEntity.
        FastNetManager.doHttpObject(HttpMethod.POST,
                "http://www.police-app.example/cqPolice/warningController/getWarningListByParentPk.do",
                TAG,
                new HashMap(),
                getHeadersMap(),
                paramMap,
                DynamicAdPicturesEntity.class, new NetWorkInterface<DynamicAdPicturesEntity>() {

                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(DynamicAdPicturesEntity entity) {
                        int status = entity.m_istatus;
                        String msg = entity.m_strMessage;
                        // Only status 1 is handled; any other status is dropped silently. A
                        // status-1 response with a null or empty list shows a retry toast and
                        // leaves the previous data in place.
                        if (1 == status) {
                            List<DynamicAdPicturesEntity.MObjectBean> bean = entity.m_object;
                            if(null != bean && bean.size() > 0){
                                datas = bean;

                                for(DynamicAdPicturesEntity.MObjectBean data : datas){
                                    String imgUrl = data.warningImgUrl;
                                }

                                adapter.setRefresh(datas);
                                adapter.notifyDataSetChanged();
                                // currentPosition is whatever page was last selected, 0 if the
                                // user has not swiped, so the first load reads 1/N.
                                setTitleText(currentPosition + 1 + "/" + datas.size() + "");
                            }else{
                                ToastUtil.show(context, "获取数据失败，请重试...");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures are only logged, so the gallery stays empty and the title shows
                        // no count.
                        LogUtils.e("获取图片轮播数据失败");
                    }

                    @Override
                    public void onCancel(Exception e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFinally() {

                    }
                }, this);
    }
}
