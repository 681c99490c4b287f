/*
 * Shows a paged list of news items for one area in a RecyclerView, and opens the detail screen
 * when an item is tapped. The area key comes from the fragment arguments. The first lazy load,
 * pull-to-refresh and load-more all go through getNewsData, which posts the area, page size and
 * page index and writes the result into the datas list before notifying the adapter. pageIndex
 * carries state between calls: a first load or refresh resets it to 1, load-more advances it, and
 * a failed load-more steps it back. The three flags passed to getNewsData decide which loading
 * dialog or animation is opened and closed.
 */
package com.dorsario.police.business.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hy.lib.business.base.interfaces.IRefresh;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.headerviewpager.HeaderScrollHelper;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientSmartRefreshFragment;
import com.dorsario.police.model.DynamicAreaNewsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllFragment extends BaseClientSmartRefreshFragment implements IRefresh,
        HeaderScrollHelper.ScrollableContainer{


    /**
     * Passed as the request tag on each FastNetManager call.
     */
    private static String TAG ="AllFragment";

    /**
     * Area key sent as area_pk; it stays empty when there are no arguments or no fg_mark entry.
     */
    private String area_pk = "";

    /**
     * 1-based index of the page last requested.
     */
    private int pageIndex = 1;

    /**
     * Page size sent with each request.
     */
    private int pageRows = 20;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    private DynamicAdapter adapter;

    private static final int addDatasMsgWhat = 0x01;

    /**
     * List given to the adapter at creation. getNewsData clears and refills this same instance
     * rather than assigning a new one, and the click handler reads rows from it by position.
     */
    private List<DynamicAreaNewsEntity.MObjectBean> datas =new ArrayList<>();
    public static AllFragment newInstance() {
        AllFragment allFragment = new AllFragment();
        return allFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setRefreshContentView(R.layout.fg_all, false, false);

        // Binding must follow setRefreshContentView, because rv_list is looked up inside
        // getContentView().
        ButterKnife.bind(this, getContentView());

        Bundle mBundle = getArguments();
        if(mBundle !=null){
            area_pk = mBundle.getString("fg_mark","");
        }

        //设置RecycleView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter =new  DynamicAdapter(datas);
        rv_list.setAdapter(adapter);
        rv_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i("news", ""+position);
                Intent mIntent =new Intent(getActivity(),DynamicDetailsActivity.class);
                adapter.getData();
                // The clicked position indexes datas directly, the list the adapter was built on.
                // The item's SD_url goes to the detail screen as the url extra.
                DynamicAreaNewsEntity.MObjectBean obj =datas.get(position);
                String url =obj.SD_url;
                mIntent.putExtra("url",url);
                startActivity(mIntent);
            }
        });

        initData();
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        // The first load goes through onInit, so it is the only request that shows the loading
        // dialog.
        onInit();
    }

    private void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void baseRefreshComplete() {
        super.baseRefreshComplete();
    }


    /**
     * @param areaPk
     * @param isInit        是否为第一次加载，如果是，加载loadding
     * @param isHeaderRefresh   是否为下拉刷新，如果是关闭响应动画
     * @param isLoadMore        是否为上拉功能，如果是，关闭响应动画
     */
    private void getNewsData(String areaPk,boolean isInit,boolean isHeaderRefresh,boolean isLoadMore) {
        //请求网络
        if(!isLoadMore)
            pageIndex =1;
        else pageIndex++;
        // Example: after pages 1 and 2 are loaded, a load-more sends pageIndex 3, while a first
        // load or refresh always sends 1. All values are sent as strings.
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("area_pk", areaPk);
        mHashMap.put("pageRows", ""+pageRows);
        mHashMap.put("pageIndex",""+ pageIndex);
        FastNetManager.doHttpObject(HttpMethod.POST,
                "http://www.police-app.example/cqPolice/safetyDynamicsController/getSafetyDynamics.do",
                TAG,
                null,
                null,
                mHashMap, DynamicAreaNewsEntity.class, new NetWorkInterface<DynamicAreaNewsEntity>() {
                    @Override
                    public void onSuccess(DynamicAreaNewsEntity response) {

                        int status = response.m_istatus;
                        String m_strMessage = response.m_strMessage;
                        // Only status 1 counts as success; any other status leaves the list as it
                        // was.
                        if (1 == status){
                            // Load-more appends the page, while a first load or refresh replaces
                            // the whole list with page 1.
                            if(isLoadMore){
                                datas.addAll(response.m_object);
                            }else {
                                datas.clear();
                                datas.addAll(response.m_object);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (isLoadMore) {
                            // Undoes the advance so the next load-more asks for the same page
                            // again. For example, a failed request for page 3 puts pageIndex back
                            // to 2.
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.e(throwable.getMessage());
                        // Same rollback as a non-1 status, so a network error does not skip a
                        // page.
                        if (isLoadMore) {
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
                        // Only the first load shows the dialog; refresh and load-more use their
                        // own animations instead.
                        if (isInit) {
                            baseUIActivity.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onFinally() {
                        // Closes the indicator that matches this request's flags: the dialog for
                        // the first load, otherwise the pull-to-refresh or load-more animation.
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

    /**
     * The pull and load-more gestures are routed to onHeader and onFooter, which call getNewsData
     * with the matching flag set.
     */
    @Override
    public void baseRefreshBegin() {
        onHeader();
    }

    @Override
    public void baseLoadMoreBegin() {
        onFooter();
    }

    @Override
    public boolean isCanHeaderRefresh() {
        // Both gestures are always enabled.
        return true;
    }

    @Override
    public boolean isCanLoadMore() {
        return true;
    }

    @Override
    public void onInit() {
        getNewsData(area_pk,true,false,false);
    }

    @Override
    public void onHeader() {
        getNewsData(area_pk,false,true,false);
    }

    @Override
    public void onFooter() {
        getNewsData(area_pk,false,false,true);
    }

    @Override
    public void onSilent() {

    }

    @Override
    public View getScrollableView() {
        // Supplies rv_list as the scrollable view for the header scroll container.
        return rv_list;
    }



}
