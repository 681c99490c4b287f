/*
 * Builds a safety-news screen with a picture banner above a row of area tabs, each tab hosting an
 * AllFragment filtered by an area key. The area names come either from the fragment arguments or
 * from a network request. In both paths a "全部" entry with an empty key is put first, and
 * refreshTitle rebuilds the titles array, the per-tab fragments and the tab indicator from that
 * list. A separate banner request fills adPicturesEntityList, which drives the banner pages and
 * their auto-scroll; the scroll starts on resume and stops on pause. Tapping a banner page
 * requests that item's child pictures and shows them in a full-screen swipeable popup, whose page
 * counter shares currentPosition with the click handler.
 */
package com.dorsario.police.business.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.LogUtils;
import com.hy.lib.libs.dialogloading.AppDialogUtils;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.view.CustomViewPager;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientHeaderViewPagerFragment;
import com.dorsario.police.business.dynamic.AllFragment;
import com.dorsario.police.business.photo.AlbumCustomPagerdapter;
import com.dorsario.police.model.DynamicAdPicturesEntity;
import com.dorsario.police.model.DynamicAreaEntity;
import com.dorsario.police.utils.GlideManager;
import com.dorsario.police.utils.PicUrlPreDealUtils;
import com.dorsario.police.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 平安动态(包含全部页面)
 */
public class DynamicHeaderFragment extends BaseClientHeaderViewPagerFragment {
    /**
     * The class name, passed as the request tag for each of the three network requests below.
     */
    private static final String TAG = DynamicHeaderFragment.class.getName().toString();
    private MagicIndicator magicIndicator;
    private ConvenientBanner<DynamicAdPicturesEntity.MObjectBean> convenientBanner;
    /**
     * Zero-based page index in the photo popup: a banner click resets it to 0 and page swipes
     * update it, so the popup counter shows currentPosition + 1 over the list size.
     */
    private int currentPosition = 0;

  /**
   * Banner items, replaced as a whole by a successful getWarningBroadcast. Auto-scroll is only
   * started or stopped when this list holds more than one item, so a single picture never turns.
   */
  private List<DynamicAdPicturesEntity.MObjectBean> adPicturesEntityList = new ArrayList<>();
    /**
     * The area list behind the tabs; once tabs are built, index 0 is the inserted "全部" entry, and
     * getAreaPK searches this list by tab name to find each tab's key.
     */
    private List<DynamicAreaEntity.MObjectBean> areaObjList = new ArrayList<>();
    /**
     * Tab names in display order. The array starts with the single "全部" tab, so the pager and the
     * indicator have one page before any area data arrives; getTitles, getFragments and the
     * indicator's getCount all read it.
     */
    private String[] titles = {"全部"};
    /**
     * The wait dialog opened by a banner click and closed in the child-picture request's
     * onFinally.
     */
    private Dialog dialog;

    public DynamicHeaderFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments, so onCreateViewLazy finds no area list and initData falls back to
     * getArea.
     */
    public static DynamicHeaderFragment newInstance() {
        DynamicHeaderFragment fragment = new DynamicHeaderFragment();
        return fragment;
    }

    /**
     * initView runs before initData so that convenientBanner exists by the time the banner
     * request's success calls setBanner. Copying the argument list into a new ArrayList lets
     * initData insert the "全部" entry without changing the list held in the arguments.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        ButterKnife.bind(this, getContentView());
        Bundle arguments = getArguments();
        // HomeActivity passes a null list while its area request is still out; then getArea fetches them.
        if (arguments != null && arguments.getParcelableArrayList("dynamicAreaObjList") != null) {
            ArrayList<DynamicAreaEntity.MObjectBean> areaList = arguments.getParcelableArrayList("dynamicAreaObjList");
            areaObjList = new ArrayList<>(areaList);
        }

        initTitle();
        initView();
        // 初始化http请求
        initData();
    }

    private void initTitle() {
        setTitleText("平安动态");
        setTitleShow(false, false, false, false);
    }

    /**
     * With preloaded areas, puts a "全部" bean with an empty area_pk at index 0 and rebuilds the
     * tabs at once; otherwise it requests the areas, and their callback does the same through
     * refirshTobTitle. The banner request runs in both cases. Example: areas [A, B] give the tabs
     * 全部, A, B.
     */
    private void initData() {
        if (areaObjList != null && areaObjList.size() > 0) {
            DynamicAreaEntity.MObjectBean firstAreaBean = new DynamicAreaEntity.MObjectBean();
            firstAreaBean.area_pk = "";
            firstAreaBean.areaName = "全部";
            areaObjList.add(0,firstAreaBean);
            refreshTitle(areaObjList);
        } else {
            getArea();
        }

        getWarningBroadcast();
    }
    /**
     * Network-side counterpart of initData's first branch: a null or empty list is ignored and the
     * current tabs stay. Otherwise the received list itself becomes areaObjList, gets the "全部"
     * bean inserted at index 0, and the tabs are rebuilt.
     */
    public void refirshTobTitle(List<DynamicAreaEntity.MObjectBean> areaList) {
        if (areaList != null && areaList.size() > 0) {
            areaObjList.clear();
            areaObjList = areaList;
            DynamicAreaEntity.MObjectBean firstAreaBean = new DynamicAreaEntity.MObjectBean();
            firstAreaBean.area_pk = "";
            firstAreaBean.areaName = "全部";
            areaObjList.add(0,firstAreaBean);
            refreshTitle(areaObjList);
        }
    }

    /**
     * Inflates the banner header into the llTop container and shows the divider below it; this is
     * the only place convenientBanner is assigned.
     */
    private void initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dynamic_header, null);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        llTop.addView(view);
        getDivider().setVisibility(View.VISIBLE);
    }

    /**
     * 刷新顶部的标题
     */
    public void refreshTitle(List<DynamicAreaEntity.MObjectBean> objectBeanList) {
        // Copies each bean's areaName into a new titles array of the same length, where a null
        // bean leaves a null title. It then regenerates the fragments from those titles, hands
        // both to mAdapter and notifies the adapter and the indicator's navigator. magicIndicator
        // is dereferenced here, so initCustomMagicIndicator must have run first.
        if (objectBeanList != null) {
            titles = new String[objectBeanList.size()];
            for(int i = 0 ; i<objectBeanList.size(); i++) {
                DynamicAreaEntity.MObjectBean mObjectBean = objectBeanList.get(i);
                if (mObjectBean != null) {
                    titles[i] = mObjectBean.areaName;
                }
            }
            mTitles = getTitles();
            mFragments = getFragments();
            mAdapter.setDatas(titles,mFragments);
            mAdapter.notifyDataSetChanged();
            magicIndicator.getNavigator().notifyDataSetChanged();

            setCurrentScrollableContainer();
        }
    }

    @Override
    protected String[] getTitles() {
        return titles;
    }
    /**
     * Builds one AllFragment per title. Tab 0 is flagged as the first load and gets an empty
     * fg_mark; every other tab gets the area key found by name through getAreaPK. Example: titles
     * [全部, A] give fg_mark "" and then A's area_pk.
     */
    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                AllFragment allFragment = AllFragment.newInstance();
                Bundle bundle = new Bundle();
                if (i == 0) {
                    bundle.putSerializable("bundle_is_first_load", true);
                    bundle.putString("fg_mark","");
                    allFragment.setArguments(bundle);
                } else {
                    bundle.putString("fg_mark", getAreaPK(titles[i]));
                    allFragment.setArguments(bundle);
                }
                fragments.add(allFragment);
            }
        }
        return fragments;
    }
    /**
     * Starts auto-scroll with a 5000 ms interval only when there is more than one banner item, the
     * banner exists and it is not already turning. stopTurning mirrors these checks, so repeated
     * onResume or onPause calls neither restart nor re-stop it.
     */
    private void startTurning() {
        if (adPicturesEntityList != null && adPicturesEntityList.size() > 1 && convenientBanner != null && !convenientBanner.isTurning()) {
            convenientBanner.startTurning(5000);
        }
    }

    private void stopTurning() {
        if (adPicturesEntityList != null && adPicturesEntityList.size() > 1 && convenientBanner != null && convenientBanner.isTurning()) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * Resumes the banner auto-scroll that onPause stops.
     */
    @Override
    public void onResume() {
        super.onResume();
        startTurning();
    }

    /**
     * Builds the indicator without adjust mode; this call is what assigns magicIndicator.
     */
    @Override
    protected void setTabStyle() {
        initCustomMagicIndicator(false);
    }

    /**
     * Pull-to-refresh and load-more are switched off just below, so this callback and the
     * load-more one are left empty.
     */
    @Override
    public void baseRefreshBegin() {
    }

    @Override
    public void baseLoadMoreBegin() {
    }

    @Override
    public boolean isCanHeaderRefresh() {
        return false;
    }

    @Override
    public boolean isCanLoadMore() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化MagicIndicator
     */
    protected void initCustomMagicIndicator(boolean isAdjustMode) {
        // The CommonNavigator adapter reads titles each time it is asked, so the
        // notifyDataSetChanged in refreshTitle is enough to show new tabs. ViewPagerHelper.bind
        // ties the indicator's movement to mViewPager.
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(baseActivity);
        commonNavigator.setAdjustMode(isAdjustMode);

        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles array yields no tabs.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is a custom layout whose text turns color_449EFE when selected and
                // color_6d6d6d when deselected; tapping the tab moves the pager to that tab's
                // index.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                View customLayout = LayoutInflater.from(context).inflate(R.layout.custom_layout, null);
                final TextView subTitle = (TextView) customLayout.findViewById(R.id.tv_subtitle);
                subTitle.setText(titles[index]);

                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        subTitle.setTextColor(DynamicHeaderFragment.this.getResources().getColor(R.color.color_449EFE));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        subTitle.setTextColor(DynamicHeaderFragment.this.getResources().getColor(R.color.color_6d6d6d));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline is sized to the title's content width and drawn in mainColor1.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.mainColor1));
                return linePagerIndicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * 获取地区的pk
     * @param areaName  地区名字
     * @return
     */
    public String getAreaPK(String areaName) {
        // Returns the area_pk of the entry whose areaName equals the given name; an empty or null
        // name, or a name with no match, gives an empty string. The loop does not stop at the
        // first hit, so with duplicate names the last entry wins, and "全部" matches the inserted
        // bean and also gives "".
        String areaPk = "";
        if (TextUtils.isEmpty(areaName)) {
            return areaPk = "";
        } else {
            if (areaObjList != null && areaObjList.size() > 0) {
                for (DynamicAreaEntity.MObjectBean mObjectBean : areaObjList) {
                    if (areaName.equals(mObjectBean.areaName)) {
                        areaPk = mObjectBean.area_pk;
                    }
                }
            }
        }
        return areaPk;
    }


    //==============================================网络请求================================
    public void getWarningBroadcast() {
        // GET with no parameters. Only a status of 1 with a non-empty list replaces the banner
        // items, builds the pages and starts turning; any other outcome leaves the banner as it
        // was, and errors are only logged.
        FastNetManager.doHttpObject(HttpMethod.GET,
                "http://www.police-app.example/cqPolice/warningController/getWarningBroadcast.do", TAG,
                null, null,
                new HashMap<String, String>(),
                DynamicAdPicturesEntity.class, new NetWorkInterface<DynamicAdPicturesEntity>() {
                    @Override
                    public void onSuccess(DynamicAdPicturesEntity objBean) {
                        int status = objBean.m_istatus;
                        String m_strMessage = objBean.m_strMessage;
                        if (1 == status) {
                            List<DynamicAdPicturesEntity.MObjectBean> m_object = objBean.m_object;
                            if (m_object != null && m_object.size() > 0) {
                                adPicturesEntityList = m_object;
                                 setBanner();
                                 startTurning();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtils.e("获取图片轮播数据失败");
                    }

                    @Override
                    public void onCancel(Exception cex) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onFinally() {

                    }
                }, this);
    }

    /**
     * POST with warningParent_pk set to the clicked banner item's warning_pk. Status 1 with
     * pictures opens the popup, status 1 with none shows a retry toast, and other statuses show
     * nothing. The wait dialog from the click is closed in onFinally.
     */
    public void getWarningListByParentPk(String pk) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("warningParent_pk",pk);
        FastNetManager.doHttpObject(HttpMethod.POST,
                "http://www.police-app.example/cqPolice/warningController/getWarningListByParentPk.do", TAG,
                new HashMap<String, String>(), null,
                paramMap,
                DynamicAdPicturesEntity.class, new NetWorkInterface<DynamicAdPicturesEntity>() {
                    @Override
                    public void onSuccess(DynamicAdPicturesEntity objBean) {
                        int status = objBean.m_istatus;
                        String m_strMessage = objBean.m_strMessage;
                        if (1 == status) {
                            List<DynamicAdPicturesEntity.MObjectBean> m_object = objBean.m_object;
                            if (m_object != null && m_object.size() > 0) {
                               photoPopupWindow(m_object);
                            }else {
                                ToastUtil.show(getActivity(),"获取数据失败，请重试...");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtils.e("获取图片轮播数据失败");
                    }

                    @Override
                    public void onCancel(Exception cex) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onFinally() {
                        AppDialogUtils.closeDialog(dialog);
                    }
                }, this);
    }


    /**
     * 点击图片的时候弹出加载大图
     * @param datas 数据源
     */
    public void photoPopupWindow(final List<DynamicAdPicturesEntity.MObjectBean> datas) {
        // The popup fills the window over a translucent background. It is focusable and
        // outside-touchable, and tapping a picture dismisses it through the adapter's click
        // callback.
        View view = getLayoutInflater().inflate(R.layout.vp_vp_activity, null);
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
                pop.dismiss();
            }


        });
        // The counter is one-based: with currentPosition 0 and 3 pictures it reads "1/3", and
        // swiping to index 2 makes it "3/3".
        tv_count.setText((currentPosition+1) + "/" + datas.size());
        vp_view.setAdapter(customPagerdapter);
        // Passing false jumps to the page without a scroll animation.
        vp_view.setCurrentItem(currentPosition, false);
        vp_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                tv_count.setText((currentPosition+1) + "/" + datas.size());
            }
        });

        pop.setContentView(view);
        // Anchored to the activity's decor view and centred, so the popup covers the whole window.
        View rootview = getActivity().getWindow().getDecorView();
        pop.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }



    /**
     * Binds adPicturesEntityList to the banner using LocalImageHolderView pages built from
     * item_banner, plus two indicator icons. A page click opens the wait dialog, resets
     * currentPosition so the popup opens on its first picture, and requests the children of that
     * item's warning_pk.
     */
    private void setBanner() {
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public LocalImageHolderView createHolder(View itemView) {
                        return new LocalImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner;
                    }
                }, adPicturesEntityList)
                //设置指示器的图标
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        dialog = AppDialogUtils.showWaitDialog(getActivity(),"加载中...",true,true);
                        currentPosition = 0;
                        if (adPicturesEntityList != null && adPicturesEntityList.size() > 0) {
                            // position indexes adPicturesEntityList directly, the same list handed
                            // to setPages.
                            DynamicAdPicturesEntity.MObjectBean mObjectBean = adPicturesEntityList.get(position);
                            String warning_pk = mObjectBean.warning_pk;
                            getWarningListByParentPk(warning_pk);
                        }
                    }
                });
    }

    /**
     * 获取地区
     */
    public void getArea() {
        // GET for the area list. Status 1 with a non-null list goes to refirshTobTitle, which also
        // drops an empty list; a failed request shows a toast.
        FastNetManager.doHttpObject(HttpMethod.GET,
                "http://www.police-app.example/cqPolice/safetyDynamicsController/getCqMainCity.do", TAG,
                null, null,
                new HashMap<String, String>(),
                DynamicAreaEntity.class, new NetWorkInterface<DynamicAreaEntity>() {
                    @Override
                    public void onSuccess(DynamicAreaEntity objBean) {
                        int status = objBean.m_istatus;
                        if (1 == status) {
                            List<DynamicAreaEntity.MObjectBean> mObjectList = objBean.m_object;
                            if (mObjectList != null) {
                                    refirshTobTitle(mObjectList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtil.show(getApplicationContext(),"获取地区失败");
                    }

                    @Override
                    public void onCancel(Exception cex) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onFinally() {

                    }
                }, this);
    }
    //==============================================网络请求================================

    public class LocalImageHolderView extends Holder<DynamicAdPicturesEntity.MObjectBean> {
        /**
         * Banner page view: the image view is found once in initView and reused by updateUI for
         * each item.
         */
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
            // FIT_XY stretches each picture to fill the banner slot whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(DynamicAdPicturesEntity.MObjectBean data) {
            // A null item loads nothing. Otherwise warningImgUrl is passed through
            // PicUrlPreDealUtils.getBigUrlByScreenWidth before GlideManager loads it into the
            // image view.
            if (data != null){
                String warningImgUrl = data.warningImgUrl;
                GlideManager.glideLoader(getActivity(), PicUrlPreDealUtils.getBigUrlByScreenWidth(getActivity(),warningImgUrl), imageView);
            }

        }
    }
}
