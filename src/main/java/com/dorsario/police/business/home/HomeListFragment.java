/*
 * Runs a home screen: a RecyclerView of paged news items below a header that holds an image
 * carousel and six shortcut tiles, with a location label above. onCreateViewLazy binds the views,
 * builds the adapter and header, wires the listeners, then calls onInit, which sends two requests:
 * the banner list and page one of the items. Pull-to-refresh calls onHeader, which repeats both
 * requests with the page reset to 1, while onFooter moves to the next page. Banner data in
 * bannerList and networkImages is shared by the carousel and its click handler. Location results
 * arrive through onRefresh tags and update both the label and the stored user record.
 */
package com.dorsario.police.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hy.lib.business.base.interfaces.IRefresh;
import com.hy.lib.business.dialog.PromptDialog;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.PtrCLog;
import com.hy.lib.view.CustomViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientFragment;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.business.alarm.AlarmCommitActivity;
import com.dorsario.police.business.coming.ComingActivity;
import com.dorsario.police.business.inform.InformCommitActivity;
import com.dorsario.police.business.photo.AlbumCustomPagerdapter;
import com.dorsario.police.business.property.PropertySafetyActivity;
import com.dorsario.police.model.DynamicAdPicturesEntity;
import com.dorsario.police.model.HomeBannerEntity;
import com.dorsario.police.model.HomeEntity;
import com.dorsario.police.model.LocationEntity;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.navigation.Navigator;
import com.dorsario.police.service.LocationManager;
import com.dorsario.police.utils.GlideManager;
import com.dorsario.police.utils.PicUrlPreDealUtils;
import com.dorsario.police.utils.PreferencesUtils;
import com.dorsario.police.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The four IRefresh entry points all call getBanner and then getDynamic; they differ only in the
 * flags they pass, which choose the page number and which progress indicator to open and close.
 */
public class HomeListFragment extends BaseClientFragment implements IRefresh {
    /**
     * Filled by HomeListFragment_ViewBinding when ButterKnife.bind runs in onCreateViewLazy, and
     * set back to null on unbind, so these fields must not be used before binding.
     */
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.tv_location_name)
    TextView tv_location_name;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smart_refresh_layout;
    /**
     * The header tiles and carousel are looked up by hand in initHeaderView because they live in a
     * separately inflated header view, not in the content view that ButterKnife binds.
     */
    ConvenientBanner convenientBanner;
    LinearLayout ll_one;
    LinearLayout ll_two;
    LinearLayout ll_three;
    LinearLayout ll_four;
    LinearLayout ll_five;
    LinearLayout ll_six;

    /**
     * Holds the imageUrl of each non-null banner entry in response order; the carousel's click
     * handler uses a position in this list to index bannerList.
     */
    ArrayList<String> networkImages = new ArrayList<>();
    ArrayList<Integer> localImages = new ArrayList<>();
    /**
     * This same list instance is given to the adapter, so getDynamic changes it in place and then
     * notifies the adapter.
     */
    List<HomeEntity.MObjectBean> datas = new ArrayList<>();
    HomeListAdapter adapter;
    /**
     * One-based page number, sent as pageIndex by getDynamic.
     */
    int currentPage = 1;
    private UserData userData;
    /**
     * Becomes true once the first location fix has been shown. After that, later fixes no longer
     * overwrite the label and tapping the location bar no longer restarts locating.
     */
    private boolean isLocationSuccess;
    private List<HomeBannerEntity.MObjectBean> bannerList = new ArrayList<>();
    /**
     * The page shown in the photo viewer; a banner click sets it to 0, so the viewer opens on the
     * first photo.
     */
    private int currentPosition;//当前页面

    public HomeListFragment() {
    }

    public static HomeListFragment newInstance() {
        HomeListFragment homeFragment = new HomeListFragment();
        return homeFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentViewWithTitle(R.layout.fragment_home_list, false, false);
        ButterKnife.bind(this, getContentView());

        initData();
        initView();
        initEvent();

        onInit();
    }

    private void initData() {
        localImages.add(R.mipmap.banner);
        localImages.add(R.mipmap.banner);
        localImages.add(R.mipmap.banner);

        // May be null; later branches treat null as the not-logged-in case.
        userData = UserDataUtil.getUser();


    }

    private void initView() {
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomeListAdapter(R.layout.item_home, datas);
        rv_list.setAdapter(adapter);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_header, null);
        initHeaderView(view);
        adapter.addHeaderView(view);
        // A saved district is shown at once; otherwise the placeholder text stays until the first
        // fix arrives in onRefresh.
        if (userData != null) {
            if (TextUtils.isEmpty(userData.district)) {
                tv_location_name.setText("正在定位");
            } else {
                tv_location_name.setText(userData.district);
            }
        } else {
            tv_location_name.setText("正在定位");
        }

        smart_refresh_layout.setEnableRefresh(true);
        // Load-more is switched off here, so the load-more listener below does not fire unless
        // this is switched on somewhere.
        smart_refresh_layout.setEnableLoadMore(false);
        smart_refresh_layout.setEnableAutoLoadMore(false);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                onHeader();
            }
        });

        smart_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onFooter();
            }
        });
    }

    private void initHeaderView(View view) {
        convenientBanner = view.findViewById(R.id.convenientBanner);
        ll_one = view.findViewById(R.id.ll_one);
        ll_two = view.findViewById(R.id.ll_two);
        ll_three = view.findViewById(R.id.ll_three);
        ll_four = view.findViewById(R.id.ll_four);
        ll_five = view.findViewById(R.id.ll_five);
        ll_six = view.findViewById(R.id.ll_six);
        // networkImages is still empty at this point; getBanner calls setBanner again once banner
        // data arrives.
        setBanner();
        ll_one.setOnClickListener(clickListener);
        ll_two.setOnClickListener(clickListener);
        ll_three.setOnClickListener(clickListener);
        ll_four.setOnClickListener(clickListener);
        ll_five.setOnClickListener(clickListener);
        ll_six.setOnClickListener(clickListener);
    }

    //初始化监听事件
    private void initEvent() {
        ll_location.setOnClickListener(clickListener);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns without action when the position falls outside datas, so a stale or
                // out-of-range position opens nothing.
                if (datas == null || position >= datas.size()) {
                    return;
                }
                HomeEntity.MObjectBean objectBean = datas.get(position);
                if (objectBean != null) {
                    Navigator.navigateToInnerWeb(getActivity(), objectBean.SD_url, objectBean.SD_title, true, false, false);
                }
            }
        });
    }

    //切换轮播图
    private void startTurning() {
        // Turning starts only when there is more than one image and the carousel is not already
        // turning, with a 5000 ms interval; with a single image the carousel stays still.
        if (networkImages != null && networkImages.size() > 1 && convenientBanner != null && !convenientBanner.isTurning()) {
            convenientBanner.startTurning(5000);
        }
    }

    //停止轮播图切换
    private void stopTurning() {
        // Uses the same image-count guard as startTurning, so a carousel that was never started is
        // not told to stop.
        if (networkImages != null && networkImages.size() > 1) {
            if (convenientBanner != null && convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
        }
    }

    /**
     * One listener serves the six header tiles and the location bar, and dispatches on the clicked
     * view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_one) {
                startActivity(new Intent(baseUIActivity, AlarmCommitActivity.class));
            } else if (v.getId() == R.id.ll_two) {
                startActivity(new Intent(baseUIActivity, InformCommitActivity.class));
            } else if (v.getId() == R.id.ll_three) {
                // The web page for tile three opens only when baseClientActivity.isLogin() returns
                // true; otherwise the click does nothing here.
                if (baseClientActivity.isLogin()) {
                    Navigator.navigateToInnerWeb(getActivity(), ServerAddress.resolve("http://h5.example/WebSite/H5/"), "挪车服务", true, false, false, true);
                }
            } else if (v.getId() == R.id.ll_four) {
                startActivity(new Intent(baseUIActivity, PropertySafetyActivity.class));
            } else if (v.getId() == R.id.ll_five) {
                showComingDialog();
            } else if (v.getId() == R.id.ll_six) {
                startActivity(new Intent(baseUIActivity, ComingActivity.class));
            } else if (v.getId() == R.id.ll_location) {
                // Locating is restarted only while no fix has been accepted yet.
                if (!isLocationSuccess) {
                    LocationManager.getInstance().restart();
                }
            }

        }
    };


    /**
     * 显示即将上线对话框
     */
    private void showComingDialog() {
        // The dialog is shown first and then filled in; the right-button callback does no extra
        // work.
        PromptDialog promptDialog = new PromptDialog(getActivity());
        promptDialog.show();
        promptDialog.setTitleText("提示");
        promptDialog.setMessageText("即将上线,敬请期待");
        promptDialog.setRightButton("确定", new PromptDialog.RightOnClickListener() {
            @Override
            public void rightClick(View v) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel turns only while the fragment is resumed; onPause stops it.
        startTurning();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTurning();
    }

    /**
     * Carousel page for a remote image: the URL is passed through PicUrlPreDealUtils for the
     * screen width and then loaded with GlideManager.
     */
    public class NetworkImageHolderView extends Holder<String> {
        private ImageView imageView;

        public NetworkImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(String data) {
            GlideManager.glideLoader(getActivity(), PicUrlPreDealUtils.getBigUrlByScreenWidth(imageView.getContext(), data), imageView);
        }
    }

    /**
     * Carousel page that shows a drawable resource id directly.
     */
    public class LocalImageHolderView extends Holder<Integer> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(Integer data) {
            imageView.setImageResource(data);
        }
    }

    /**
     * Rebinds the carousel to the current networkImages with a fresh holder creator. It is called
     * once when the header is built and again after each successful banner fetch.
     */
    private void setBanner() {
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public NetworkImageHolderView createHolder(View itemView) {
                        return new NetworkImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner;
                    }
                }, networkImages)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Reset before any early return, so the next photo viewer starts on its
                        // first page.
                        currentPosition = 0;
                        if (bannerList == null || position >= bannerList.size()) {
                            return;
                        }
                        HomeBannerEntity.MObjectBean mObjectBean = bannerList.get(position);

                        if (mObjectBean != null) {
                            // indexType 1 opens SD_url in the in-app web view; any other value
                            // fetches the picture list for warning_pk, and on success that list is
                            // shown in photoPopupWindow.
                            if (mObjectBean.indexType == 1) {//h5
                                Navigator.navigateToInnerWeb(baseUIActivity, mObjectBean.SD_url, mObjectBean.indexTitle, true, false, false);
                            } else {//图片
                                String warning_pk = mObjectBean.warning_pk;
                                getWarningListByParentPk(warning_pk);
                            }
                        }
                    }
                });
    }

    @Override
    public void onInit() {
        // The first load passes isInit, so getDynamic shows the blocking loading dialog instead of
        // a refresh indicator.
        getBanner();
        getDynamic(true, false, false);
    }

    @Override
    public void onHeader() {
        getBanner();
        getDynamic(false, true, false);
    }

    @Override
    public void onFooter() {
        // Besides reloading the banners, this advances currentPage and appends the next page of
        // items.
        getBanner();
        getDynamic(false, false, true);
    }

    @Override
    public void onSilent() {
        // Reloads page 1 and opens and closes no progress indicator.
        getBanner();
        getDynamic(false, false, false);
    }

    @Override
    protected void onRefresh(String tag, Object data) {
        super.onRefresh(tag, data);
        // The data for this tag is a BDLocation. Latitude and longitude are saved as strings under
        // gpsLat and gpsLong on every fix, whatever isLocationSuccess is.
        if ("location".equals(tag)) {
            BDLocation location = (BDLocation) data;
            PreferencesUtils.putString(baseUIActivity, "gpsLat", "" + location.getLatitude());
            PreferencesUtils.putString(baseUIActivity, "gpsLong", "" + location.getLongitude());
            if (userData != null) {
                // For a logged-in user, the label is changed only on the first fix and only when
                // no district is saved; that district is then written into userData and saved.
                if (TextUtils.isEmpty(userData.district) && !isLocationSuccess) {
                    isLocationSuccess = true;
                    //如果本地没有保存地址,定位成功后显示定位,并保存到本地
                    if (location != null) {
                        tv_location_name.setText(location.getDistrict());
                        userData.district = location.getDistrict();
                        UserDataUtil.saveUserInfo(userData);
                    }
                }
            } else {
                //没有登录状态下,还是显示定位
                if (!isLocationSuccess) {
                    isLocationSuccess = true;
                    tv_location_name.setText(location.getDistrict());
                }
            }
        } else if ("select_location".equals(tag)) {
            LocationEntity.MObjectBean objectBean = (LocationEntity.MObjectBean) data;
            if (objectBean != null) {
                tv_location_name.setText(objectBean.areaName);
                if (userData != null) {
                    userData.district = objectBean.areaName;
                    userData.areaCode = objectBean.area_pk;
                    UserDataUtil.saveUserInfo(userData);
                }
            }
        }

    }

    /**
     * 获取轮播图
     */
    private void getBanner() {
        //请求网络
        Map<String, String> paramsMap = new HashMap<>();
        // Sends a GET with no parameters; a response counts as success only when the integer
        // m_istatus is 1.
        FastNetManager.doHttpObject(HttpMethod.GET, "http://api.example/police/indexController/getIndexBanner.do", this, null, null, paramsMap, HomeBannerEntity.class, new NetWorkInterface<HomeBannerEntity>() {

            @Override
            public void onSuccess(HomeBannerEntity entity) {
                if (entity != null && entity.m_istatus == 1) {
                    if (entity.m_object != null) {
                        // bannerList is replaced as a whole and networkImages is rebuilt from the
                        // same entries, which keeps carousel positions matched to banner entries.
                        bannerList = entity.m_object;
                        networkImages.clear();
                        for (int i = 0; i < entity.m_object.size(); i++) {
                            HomeBannerEntity.MObjectBean objectBean = entity.m_object.get(i);
                            if (objectBean != null) {
                                //网络地址
                                networkImages.add(objectBean.imageUrl);
                            }
                        }
                    }

                    // Runs on any status-1 response, even when m_object is null, in which case the
                    // previous lists are shown again.
                    setBanner();
                    startTurning();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCancel(Exception e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPrepare() {

            }

            @Override
            public void onFinally() {
                // Ends the pull-refresh animation whatever the result; getDynamic also ends it for
                // header refreshes.
                smart_refresh_layout.finishRefresh();
            }
        }, this);
    }

    /**
     * 获取主页快报列表
     */
    private void getDynamic(boolean isInit, boolean isHeaderRefresh, boolean isLoadMore) {

        // A load-more moves to the next page and every other path resets to page 1. For example,
        // after page 2 a load-more requests page 3, and a refresh goes back to page 1.
        if (!isLoadMore) {
            currentPage = 1;
        } else {
            currentPage++;
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", "" + currentPage);
        // Six items per page, with an empty area_pk.
        paramsMap.put("pageRows", "6");
        paramsMap.put("area_pk", "");
        FastNetManager.doHttpObject(HttpMethod.POST, "http://api.example/police/safetyDynamicsController/getSafetyDynamics.do", this, null, null, paramsMap, HomeEntity.class, new NetWorkInterface<HomeEntity>() {
            @Override
            public void onSuccess(HomeEntity homeEntity) {
                // Here the status is compared as the string "1", while the banner response
                // compares an integer.
                if (homeEntity != null && "1".equals(homeEntity.m_istatus)) {
                    if (homeEntity.m_object != null) {
                        if (isLoadMore) {
                            // positionStart is the index of the last old item. For example, with 6
                            // items it is 5, and after 6 more are appended the list is 12 long and
                            // it scrolls to 5. The scroll is posted so it runs after the list has
                            // been laid out again.
                            int positionStart = datas.size() - 1;
                            datas.addAll(homeEntity.m_object);
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                            rv_list.post(new Runnable() {
                                @Override
                                public void run() {
                                    rv_list.scrollToPosition(positionStart);
                                }
                            });
                        } else {
                            // Refreshes and the first load replace the list contents instead of
                            // appending to them.
                            datas.clear();
                            datas.addAll(homeEntity.m_object);
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isLoadMore) {
                    // Undoes the page increment so that the next load-more asks for the same page
                    // again; for example, a failed request for page 3 leaves currentPage at 2.
                    currentPage--;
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
                // The blocking dialog appears only on the first load; refreshes rely on the pull
                // indicator.
                if (isInit) {
                    baseUIActivity.showLoadingDialog();
                }
            }

            @Override
            public void onFinally() {
                // Closes whichever indicator this call opened: the dialog for the first load,
                // otherwise the header or footer animation that matches the flags.
                if (isInit) {
                    baseUIActivity.hideLoadingDialog();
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


    /**
     * 照片查看
     */
    public void photoPopupWindow(final List<DynamicAdPicturesEntity.MObjectBean> datas) {
        // Shows a full-screen popup with a paged picture viewer over a half-transparent
        // background, plus an index/total counter.
        View view = getLayoutInflater().inflate(R.layout.vp_vp_activity, null);
        //宽高占满,半透明背景
        final PopupWindow pop = new PopupWindow(getActivity());
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_7F000000));
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        CustomViewPager vp_view = (CustomViewPager) view.findViewById(R.id.view_pager_photo);
        final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        AlbumCustomPagerdapter customPagerdapter = new AlbumCustomPagerdapter(datas, getActivity());
        customPagerdapter.setOnPhotoClick(new AlbumCustomPagerdapter.OnItemViewClick() {
            @Override
            public void onLayoutClick(int position) {
                // Tapping a picture closes the popup.
                pop.dismiss();
            }
        });
        // The counter is one-based; with currentPosition 0 and 4 pictures it reads 1/4.
        tv_count.setText(currentPosition + 1 + "/" + datas.size());
        vp_view.setAdapter(customPagerdapter);
        vp_view.setCurrentItem(currentPosition, false);
        vp_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each page change updates both currentPosition and the counter, so the same field
                // also tracks the viewer position.
                currentPosition = position;
                tv_count.setText(currentPosition + 1 + "/" + datas.size());
            }
        });
        pop.setContentView(view);
        // The popup is anchored to the window's decor view so that it covers the whole screen.
        View rootview = getActivity().getWindow().getDecorView();
        //设置显示位置
          pop.showAtLocation(rootview, Gravity.CENTER, 0, 0);

    }
    /**
     * Sends warningParent_pk by POST with the loading dialog shown. A status-1 response with a
     * non-empty list opens photoPopupWindow, an empty list shows a toast, and an error only writes
     * a log entry.
     */
    public void getWarningListByParentPk(String pk) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("warningParent_pk", pk);
        //请求网络
        FastNetManager.doHttpObject(HttpMethod.POST,
                "http://api.example/police/warningController/getWarningListByParentPk.do",
                "GifHeaderParser",
                new HashMap(),
                null,
                paramMap,
                DynamicAdPicturesEntity.class,
                new NetWorkInterface<DynamicAdPicturesEntity>() {
                    @Override
                    public void onSuccess(DynamicAdPicturesEntity entity) {
                        int status = entity.m_istatus;
                        String m_strMessage = entity.m_strMessage;
                        if (1 == status) {
                            List<DynamicAdPicturesEntity.MObjectBean> m_object = entity.m_object;
                            if (m_object != null && m_object.size() > 0) {
                                photoPopupWindow(m_object);
                            } else {
                                ToastUtil.show(getActivity(),"获取数据失败，请重试...");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PtrCLog.e("获取图片轮播数据失败");
                    }

                    @Override
                    public void onCancel(Exception e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPrepare() {
                        baseUIActivity.showLoadingDialog();
                    }

                    @Override
                    public void onFinally() {
                        baseUIActivity.hideLoadingDialog();
                    }
                },
                this
        );

    }
}
