/*
 * Shows a paged, four-column grid of upcoming entries fetched from a remote endpoint, with
 * pull-down refresh and pull-up load-more supplied by the refresh base class. Every load goes
 * through loadData, which picks the page number, posts the request and, on success, hands the
 * response to doEntity. doEntity either appends to the shared datas list or clears and refills it,
 * and the adapter reads from that same list. The three flags passed to loadData decide which
 * loading indicator is shown, and which one onFinally closes. Tapping a row opens
 * ComingDetailActivity with that row's bean as a serializable extra.
 */
package com.dorsario.police.business.coming;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hy.lib.business.base.interfaces.IRefresh;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientSmartRefreshActivity;
import com.dorsario.police.model.ComingEntity;
import com.dorsario.police.model.PinnedHeaderEntity;
import com.dorsario.police.view.MyGridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComingActivity extends BaseClientSmartRefreshActivity implements IRefresh {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    ComingAdapter adapter;
    /**
     * Backing list shared with the adapter. Rows are added only by dealDatas, and the click
     * handler indexes into it by adapter position.
     */
    List<PinnedHeaderEntity<ComingEntity.MObjectBean>> datas;
    /**
     * Page last requested, starting at 1. loadData resets or increments it before each request,
     * and a failed load-more steps it back.
     */
    int currentPage=1;

    /**
     * Pinned-header decoration; onScrolled switches its header drawing off when the list sits at
     * its very bottom.
     */
    PinnedHeaderItemDecoration itemDecoration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRefreshContentView(R.layout.aty_coming);
        ButterKnife.bind(this);
        // datas must exist before initView, because the adapter is built on it. initView must run
        // before initEvent, which attaches listeners to that adapter; onInit then starts the first
        // load.
        initData();
        initView();
        initEvent();
        onInit();
    }


    /**
     * The refresh layout's pull-down and pull-up callbacks route to onHeader and onFooter, which
     * reload page 1 or fetch the next page.
     */
    @Override
    public void baseRefreshBegin() {
        onHeader();
    }

    @Override
    public void baseLoadMoreBegin() {
        onFooter();
    }

    /**
     * Both refresh directions stay enabled at all times.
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
        // The list is created only once, so the adapter and the click handler keep working on the
        // same instance.
        if (datas==null){
            datas=new ArrayList<>();
        }
    }

    private void initView() {
        setTitleText("即将上线");
        smartRefreshLayout.setEnableOverScrollDrag(false);
        // Lays items out four to a row.
        GridLayoutManager mLayoutManager=new GridLayoutManager(this, 4);
        rv_list.setLayoutManager(mLayoutManager);
        OnHeaderClickListener headerClickListener = new OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View view, int groupPosition, int itemPosition) {

            }

            @Override
            public void onHeaderLongClick(View view, int groupPosition, int itemPosition) {

            }

            @Override
            public void onHeaderDoubleClick(View view, int groupPosition, int itemPosition) {

            }
        };
        // Type 1 matches the header row type registered in ComingAdapter. Dividers are off, and
        // the header click callbacks above do nothing.
        itemDecoration = new PinnedHeaderItemDecoration.Builder(1)
                .setDividerId(R.drawable.divider_bg)//分割线id
                .enableDivider(false)//disable 分割线
                .setHeaderClickListener(headerClickListener)//设置监听
                .create();
        //修改recyclerView的分割线，这段代码要放在setAdapter之前
        MyGridItemDecoration itemDecoration = new MyGridItemDecoration(this);
        // This grid decoration draws only horizontal lines with no edge spacing, and it is added
        // before the adapter is set.
        itemDecoration.setIsDrawHorizontal(true);      //设置是否画横向分割线
        itemDecoration.setIsDrawVertical(false);      //设置是否画纵行分割线
        itemDecoration.setEdgeSpace(0);
        rv_list.addItemDecoration(itemDecoration);
        // The adapter receives the same datas list, so later changes to it show up after
        // notifyDataSetChanged.
        adapter=new ComingAdapter(datas);

        rv_list.setAdapter(adapter);
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // position comes from the adapter, which holds datas, so it indexes the same list.
               // Rows without a bean open nothing.
               PinnedHeaderEntity<ComingEntity.MObjectBean> item = datas.get(position);
                ComingEntity.MObjectBean entity = item.getData();
                if(entity!=null) {
                    Intent intent = new Intent(mActivity, ComingDetailActivity.class);
                    intent.putExtra("coming", entity);
                    startActivity(intent);
                }
            }
        });

        // On every scroll, hides the pinned header once the last item fully reaches the bottom
        // edge, and shows it again otherwise.
        rv_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isToBottom(recyclerView)) {
                    itemDecoration.disableDrawHeader(true);
                } else {
                    itemDecoration.disableDrawHeader(false);
                }
            }
        });
    }

    //判断是否滑到底部
    public static boolean isToBottom(RecyclerView recyclerview) {
        // Takes the last attached child of the layout manager; with no children attached, the
        // method returns false.
        View lastChildView = recyclerview.getLayoutManager().getChildAt(recyclerview.getLayoutManager().getChildCount() - 1);
        if (lastChildView == null) {
            return false;
        }
        int lastChildBottom = lastChildView.getBottom();                  //获取最后一个条目底部距离顶部的距离
        int recyclerBottom = recyclerview.getBottom() - recyclerview.getPaddingBottom();    //滚动视图距离顶部的距离 - 滚动视图的内边距
        //得到最后一个条目在第几个位置
        int lastPosition = recyclerview.getLayoutManager().getPosition(lastChildView);
        // Both tests must hold: the last attached child must be the adapter's final item, and its
        // bottom must equal the list's inner bottom edge exactly. For example, a list bottom of
        // 1200 with padding 0, and a last child bottom of 1200 at position itemCount-1, gives
        // true.
        return lastChildBottom == recyclerBottom && lastPosition == recyclerview.getLayoutManager().getItemCount() - 1;
    }

    /**
     * 判断RecyclerView是否滑到了底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        // Bottom test by scroll metrics: true when the visible extent plus the current offset
        // reaches the total range, e.g. extent 800 + offset 400 >= range 1200. A null view gives
        // false.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * The flags come from onInit, onHeader and onFooter, each of which sets exactly one of them to
     * true. onSilent passes all three as false.
     */
    private void loadData(final boolean isInit, final boolean isHeaderRefresh, final boolean isLoadMore){
        Map<String,String> paramsMap=new HashMap<>();
        // Any call that is not a load-more restarts from page 1. A load-more asks for the page
        // after the last one requested, e.g. page 1 becomes 2.
        if(!isLoadMore) currentPage =1;
        else currentPage++;
        paramsMap.put("pageIndex", String.valueOf(currentPage));
        // Twenty rows per page.
        paramsMap.put("pageRows", String.valueOf(20));


        // Posts the paging parameters and parses the reply into ComingEntity. The callbacks below
        // drive the UI around the request.
        FastNetManager.doHttpObject(HttpMethod.POST,
                "http://www.smartcity.example/cqPolice/comingSoonController/getComingSoon.do",
                this,
                null,
                null,
                paramsMap,
                ComingEntity.class, new NetWorkInterface<ComingEntity>() {
                    @Override
                    public void onSuccess(ComingEntity entity) {
                        doEntity(isInit,isHeaderRefresh,isLoadMore,entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made in loadData, so the next load-more asks for
                        // the same page again. The list itself is left unchanged.
                        if (isLoadMore) currentPage--;
                    }

                    @Override
                    public void onCancel(Exception e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPrepare() {
                        // Only the first load shows a blocking dialog; refreshes rely on the
                        // layout's own indicator.
                        if (isInit){
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onFinally() {
                        // Closes whichever indicator this call opened: the dialog for the first
                        // load, or else the pull-down or pull-up state, so the layout does not
                        // stay stuck refreshing. A silent reload has nothing to close.
                        if (isInit){
                            hideLoadingDialog();
                        }else{
                            if (isHeaderRefresh){
                                baseRefreshComplete();
                            }
                            if (isLoadMore){
                                baseLoadMoreComplete();
                            }
                        }
                    }
                },this);
    }

    private void doEntity(boolean isInit, boolean isHeaderRefresh, boolean isLoadMore, ComingEntity entity) {
        // A null response or a null m_object leaves the list as it is.
        if (entity!=null&&entity.m_object!=null){
            // A load-more appends the new page; any other load clears the list first, so it then
            // holds only page 1.
            if (isLoadMore){
                dealDatas(entity.m_object);

                // setDatas hands over the same list object, and notifyDataSetChanged then rebinds
                // every row.
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();

            }else{
                datas.clear();

                dealDatas(entity.m_object);
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Wraps each non-null bean as a type-2 row with an empty header name and appends it to datas.
     * A null list adds nothing.
     */
    private void dealDatas(List<ComingEntity.MObjectBean> mObjectBeanList) {
        if (mObjectBeanList!=null){
            for (int i=0;i<mObjectBeanList.size();i++){
                ComingEntity.MObjectBean entity = mObjectBeanList.get(i);
                if(entity!=null){
                    datas.add(new PinnedHeaderEntity(2,entity,""));
                }
            }
        }
    }

    @Override
    public void onInit() {
        // Initial load, shown with the loading dialog.
        loadData(true,false,false);
    }

    @Override
    public void onHeader() {
        loadData(false,true,false);
    }

    @Override
    public void onFooter() {
        loadData(false,false,true);
    }

    @Override
    public void onSilent() {
        // Reloads page 1 with no dialog and no refresh state to close.
        loadData(false,false,false);
    }
}
