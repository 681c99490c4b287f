/*
 * Drives the app's home screen: it binds the layout, shows a banner of remote images, lists up to
 * two safety-news items, and opens feature screens from six shortcut tiles. onCreateViewLazy
 * builds the banner adapter first and only then starts the two requests, getBanner and getDynamic.
 * Each request fills a shared list that a click handler or the banner reads later. A
 * pull-to-refresh repeats both requests, and each request's onFinally closes the refresh header. A
 * "location" event from the base fragment writes the current district into the title bar.
 */
package com.dorsario.police.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientFragment;
import com.dorsario.police.business.alarm.AlarmCommitActivity;
import com.dorsario.police.business.coming.ComingActivity;
import com.dorsario.police.business.inform.InformCommitActivity;
import com.dorsario.police.business.property.PropertySafetyActivity;
import com.dorsario.police.business.traffic.TrafficCommitActivity;
import com.dorsario.police.model.DynamicAdPicturesEntity;
import com.dorsario.police.model.HomeEntity;
import com.dorsario.police.navigation.Navigator;
import com.dorsario.police.utils.DateUtils;
import com.dorsario.police.utils.GlideManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseClientFragment {
    /**
     * Image URLs shown by the banner. setBanner hands this same list object to the banner, so
     * getBanner refills it in place and does not replace it.
     */
    ArrayList<String> networkImages = new ArrayList<>();
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    ArrayList<Integer> localImages = new ArrayList<>();
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smart_refresh_layout;
    @BindView(R.id.tv_location_name)
    TextView tv_location_name;
    @BindView(R.id.tv_dynamic_one)
    TextView tvDynamicOne;
    @BindView(R.id.ll_dynamic_one)
    LinearLayout llDynamicOne;
    @BindView(R.id.tv_dynamic_two)
    TextView tvDynamicTwo;
    @BindView(R.id.ll_dynamic_two)
    LinearLayout llDynamicTwo;
    @BindView(R.id.tv_time_one)
    TextView tvTimeOne;
    @BindView(R.id.tv_time_two)
    TextView tvTimeTwo;
    /**
     * The news items now on screen, in display order: index 0 backs row one and index 1 backs row
     * two. Entries can be null, because getDynamic adds items without checking them first.
     */
    private List<HomeEntity.MObjectBean> datas = new ArrayList<>();

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The views must be bound before initView runs, because initView and the request callbacks
        // use the bound fields directly.
        setContentViewWithTitle(R.layout.fragment_home, false, false);
        ButterKnife.bind(this, getContentView());

        // setBanner (called from initView) must install the adapter before getBanner's callback
        // calls convenientBanner.notifyDataSetChanged.
        initData();
        initView();
        initEvent();

        getBanner();

        getDynamic();

    }

    private void initData() {
        localImages.add(R.mipmap.banner);
        localImages.add(R.mipmap.banner);
        localImages.add(R.mipmap.banner);
    }

    private void initView() {
        setBanner();

        // A pull fires both requests again, and both onFinally callbacks call finishRefresh, so
        // the header closes when either request ends, on success or on error.
        smart_refresh_layout.setEnableRefresh(true);
        smart_refresh_layout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getBanner();
                getDynamic();
            }
        });
    }

    private void initEvent() {
    }


    /**
     * Each tile id maps to a single destination. Tile three opens an in-app web page instead of an
     * Activity, and an id that matches none of the branches does nothing.
     */
    @OnClick({R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_five, R.id.ll_six})
    public void onClick(View view) {
        if (view.getId() == R.id.ll_one) {
            startActivity(new Intent(baseUIActivity, AlarmCommitActivity.class));
        } else if (view.getId() == R.id.ll_two) {
            startActivity(new Intent(baseUIActivity, InformCommitActivity.class));
        } else if (view.getId() == R.id.ll_three) {
            //挪车服务
            Navigator.navigateToInnerWeb(getActivity(), ServerAddress.resolve("http://carservice.example/WebSite/H5/"), "挪车服务", true, false, false, true);
        } else if (view.getId() == R.id.ll_four) {
            startActivity(new Intent(baseUIActivity, PropertySafetyActivity.class));
        } else if (view.getId() == R.id.ll_five) {
            startActivity(new Intent(baseUIActivity, TrafficCommitActivity.class));
        } else if (view.getId() == R.id.ll_six) {
            startActivity(new Intent(baseUIActivity, ComingActivity.class));
        }

    }

    //开始轮播
    @Override
    public void onResume() {
        // Auto-paging restarts here with a 5000 ms interval, so the banner moves one page every
        // five seconds while the fragment is resumed.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
    }

    //停止轮播
    @Override
    public void onPause() {
        // Paging stops on pause, so the timer does not keep flipping pages while the fragment is
        // off screen.
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();

    }

    /**
     * 网络加载图片
     */
    public class NetworkImageHolderView extends Holder<String> {
        /**
         * Set once in initView from the inflated item_banner view, and reused by every later
         * updateUI call on this holder.
         */
        private ImageView imageView;

        public NetworkImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // Centre-crop fills the banner frame whatever the image's aspect ratio.
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        @Override
        public void updateUI(String data) {
            // data is one entry of networkImages, which is a URL taken from warningImgUrl.
            GlideManager.glideLoader(getActivity(), data, imageView);
        }
    }

    /**
     * Builds holders from item_banner over networkImages and uses two indicator images, one for
     * the normal page and one for the focused page. The list may still be empty here, because the
     * images only arrive later from getBanner.
     */
    private void setBanner() {
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder(View itemView) {
                return new NetworkImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, networkImages)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
    }


    /**
     * 本地加载图片
     */
    public class LocalImageHolderView extends Holder<Integer> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        @Override
        public void updateUI(Integer data) {
            imageView.setImageResource(data);
        }

    }


    @OnClick({R.id.ll_dynamic_one, R.id.ll_dynamic_two})
    public void onViewClicked(View view) {
        // A row opens its item only if datas holds an entry at that index. With one item, datas
        // has size 1, so tapping row two fails the size > 1 check and does nothing.
        switch (view.getId()) {
            case R.id.ll_dynamic_one: {
                if (datas != null && datas.size() > 0) {
                    HomeEntity.MObjectBean mObjectBean = datas.get(0);
                    if (mObjectBean != null) {
                        // Opens the item's SD_url in the in-app web view and uses SD_title as the
                        // page title.
                        Navigator.navigateToInnerWeb(getActivity(), mObjectBean.SD_url, mObjectBean.SD_title, true, false, false);
                    }
                }

            }
            break;
            case R.id.ll_dynamic_two: {
                if (datas != null && datas.size() > 1) {
                    HomeEntity.MObjectBean mObjectBean = datas.get(1);
                    if (mObjectBean != null) {
                        Navigator.navigateToInnerWeb(getActivity(), mObjectBean.SD_url, mObjectBean.SD_title, true, false, false);
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onRefresh(String eventType, Object object) {
        super.onRefresh(eventType, object);
        // Only "location" events are handled here. The payload is cast to BDLocation, so any other
        // object type sent with this event name would throw at the cast.
        if ("location".equals(eventType)) {
            BDLocation location = (BDLocation) object;
            if (location != null) {
                // Shows the district name only, not the full address.
                tv_location_name.setText(location.getDistrict());
            }
        }
    }


    //广告接口
    private void getBanner() {
        // No query parameters are sent. The map is empty but is still passed to the request.
        Map<String, String> paramsMap = new HashMap<>();
        FastNetManager.doHttpObject(HttpMethod.GET, "http://api.police-app.example/cqPolice/warningController/getWarningBroadcast.do", this, null, null, paramsMap, DynamicAdPicturesEntity.class, new NetWorkInterface<DynamicAdPicturesEntity>() {
            @Override
            public void onSuccess(DynamicAdPicturesEntity dynamicAdPicturesEntity) {
                // The list is replaced only when the status is the int 1 and m_object is non-null.
                // If the status is 1 and m_object is null, the banner is still notified but keeps
                // its previous images.
                if (dynamicAdPicturesEntity != null) {
                    if (1 == dynamicAdPicturesEntity.m_istatus) {
                        if (dynamicAdPicturesEntity.m_object != null) {
                            networkImages.clear();
                            for (int i = 0; i < dynamicAdPicturesEntity.m_object.size(); i++) {
                                DynamicAdPicturesEntity.MObjectBean entity = dynamicAdPicturesEntity.m_object.get(i);
                                // Null entries are skipped, so with three entries where the middle
                                // one is null, the banner shows two pages.
                                if (entity != null) {
                                    networkImages.add(entity.warningImgUrl);
                                }
                            }
                        }
                        convenientBanner.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(Throwable throwable) {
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
                // Closes the pull-to-refresh header whether this request succeeded, failed or was
                // cancelled.
                smart_refresh_layout.finishRefresh();
            }
        }, this);
    }


    //动态文章
    private void getDynamic() {
        Map<String, String> paramsMap = new HashMap<>();
        // Asks for page 1 with 2 rows, which matches the two fixed rows on screen. area_pk is sent
        // as an empty string.
        paramsMap.put("pageIndex", "1");
        paramsMap.put("pageRows", "2");
        paramsMap.put("area_pk", "");
        FastNetManager.doHttpObject(HttpMethod.POST, "http://api.police-app.example/cqPolice/safetyDynamicsController/getSafetyDynamics.do", this, null, null, paramsMap, HomeEntity.class, new NetWorkInterface<HomeEntity>() {
            @Override
            public void onSuccess(HomeEntity homeEntity) {
                if (homeEntity != null) {
                    // Here the status is compared as the string "1", not as an int as in
                    // getBanner.
                    if ("1".equals(homeEntity.m_istatus)) {
                        if (homeEntity.m_object != null) {
                            // datas is cleared before the branches refill it, so a stale item can
                            // never be tapped after a new response arrives. If the status is not
                            // "1" or m_object is null, the old rows and datas stay as they were.
                            datas.clear();
                            // With zero items both rows are hidden with INVISIBLE rather than
                            // GONE, so they still take up their space in the layout.
                            if (homeEntity.m_object.size() <= 0) {
                                llDynamicOne.setVisibility(View.INVISIBLE);
                                llDynamicTwo.setVisibility(View.INVISIBLE);
                            } else if (homeEntity.m_object.size() <= 1) {
                                // With exactly one item, row two is hidden. Its TextViews keep any
                                // text from an earlier response, but datas then has size 1, so
                                // tapping row two does nothing.
                                llDynamicOne.setVisibility(View.VISIBLE);
                                llDynamicTwo.setVisibility(View.INVISIBLE);
                                HomeEntity.MObjectBean mObjectBeanOne = homeEntity.m_object.get(0);
                                // The item is added even when it is null, so that index 0 still
                                // lines up with row one.
                                datas.add(mObjectBeanOne);
                                if (mObjectBeanOne != null) {
                                    tvDynamicOne.setText(mObjectBeanOne.SD_content);
                                    tvTimeOne.setText(DateUtils.getDateformatTime_yyyyMMdd(mObjectBeanOne.updateTime));
                                }
                            } else {
                                llDynamicOne.setVisibility(View.VISIBLE);
                                llDynamicTwo.setVisibility(View.VISIBLE);
                                // With two or more items, only the first two are used. For
                                // example, if the server returns 3 items, the third is ignored.
                                HomeEntity.MObjectBean mObjectBeanOne = homeEntity.m_object.get(0);
                                if (mObjectBeanOne != null) {
                                    tvDynamicOne.setText(mObjectBeanOne.SD_content);
                                    tvTimeOne.setText(DateUtils.getDateformatTime_yyyyMMdd(mObjectBeanOne.updateTime));
                                }
                                HomeEntity.MObjectBean mObjectBeanTwo = homeEntity.m_object.get(1);
                                if (mObjectBeanTwo != null) {
                                    tvDynamicTwo.setText(mObjectBeanTwo.SD_content);
                                    tvTimeTwo.setText(DateUtils.getDateformatTime_yyyyMMdd(mObjectBeanTwo.updateTime));
                                }
                                // Both items are added only after the views are filled, in the
                                // same order as the rows.
                                datas.add(mObjectBeanOne);
                                datas.add(mObjectBeanTwo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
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
                // Same rule as in getBanner: the refresh header closes whatever the outcome of
                // this request.
                smart_refresh_layout.finishRefresh();
            }
        }, this);
    }

}
