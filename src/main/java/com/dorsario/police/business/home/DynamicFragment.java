/*
 * Builds a screen with an auto-turning picture banner on top and a row of area tabs below, where
 * each tab owns an AllFragment in one shared container that is swapped by hiding and showing
 * rather than replacing. Area data comes from the arguments or, if none arrived, from getArea on
 * resume. initAreaTitle turns it into CHANNELS, with "全部" first and the user's district right
 * after it, and reorders areaObjList so that tab i maps to areaObjList[i - 1]. A tab click moves
 * the indicator through mFragmentContainerHelper, sets pageIndex and calls showOrHide, which hands
 * the chosen fragment its area key. A banner click fetches that entry's child pictures and shows
 * them in a full-screen popup pager.
 */
package com.dorsario.police.business.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorsario.police.base.BaseClientViewPagerFragment;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.business.dynamic.AllFragment;
import com.dorsario.police.business.photo.AlbumCustomPagerdapter;
import com.dorsario.police.model.DynamicAdPicturesEntity;
import com.dorsario.police.model.DynamicAreaEntity;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.utils.DensityUtils;
import com.dorsario.police.utils.GlideManager;
import com.dorsario.police.utils.PicUrlPreDealUtils;
import com.dorsario.police.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class DynamicFragment extends BaseClientViewPagerFragment {
    /**
     * Passed as the request tag for the banner and picture requests.
     */
    private static final String TAG = DynamicFragment.class.getSimpleName();

    /**
     * Wait dialog opened on a banner click; onFinally of getWarningListByParentPk closes it
     * whatever the outcome.
     */
    private Dialog dialog;
    private MagicIndicator magic_indicator;
    /**
     * No ViewPager drives the indicator, so every selection is pushed into it by hand through
     * handlePageSelected.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private List<String> topList = new ArrayList<>();
    /**
     * Page shown in the popup pager. It is reset to 0 on each banner click and updated on every
     * swipe so the counter can read position + 1.
     */
    private int currentPosition = 0;

    public static DynamicFragment newInstance() {
        DynamicFragment fragment = new DynamicFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(Bundle bundle) {
        super.onCreateViewLazy(bundle);
        //无标题栏
        setContentViewWithTitle(R.layout.safety_dynamics);
        ButterKnife.bind(this, getContentView());
        setTitleText("平安动态");
        setTitleShow(false, false, false, false);

        //获取传递参数：区县列表数据
        Bundle bl = getArguments();
        if (bl != null) {
            // When the arguments carry no list, areaObjList stays null and onResume calls getArea
            // to fetch it instead.
            ArrayList<DynamicAreaEntity.MObjectBean> areaList = bl.getParcelableArrayList("dynamicAreaObjList");
            areaObjList = areaList;
        }
        // district must be read before initAreaTitle, which compares every area name against it.
        UserData userData = UserDataUtil.getUser();
        district = userData.district;
        // initAreaTitle has to run before the fragment loops below, because they look fragments up
        // by the tags CHANNELS.get(i + 1). initView has to run before initData, because setBanner
        // writes into convenientBanner.
        initAreaTitle();
        initView();

        // The activity's manager is used, so the tag lookups search the activity's fragments.
        fragmentManager = baseUIActivity.getSupportFragmentManager();
        // On a fresh start the "all" fragment is always new, and area fragments are reused only if
        // one with their title tag is still present. With three areas, fragments ends with four
        // entries, parallel to the four CHANNELS titles.
        if (bundle == null) {
            // 第一次初始化的时候
            fragments.add(AllFragment.newInstance());
            if (areaObjList != null && areaObjList.size() > 0) {
                for (int i = 0; i < areaObjList.size(); i++) {
                    Fragment fg = fragmentManager.findFragmentByTag(CHANNELS.get(i + 1));
                    if (fg == null) {
                        fg = AllFragment.newInstance();
                    }
                    fragments.add(fg);
                }
            }
            addFirstFragment();
        } else {
            // On a restore the "all" fragment is looked up under the same tag addFirstFragment
            // used, and it is not added again here.
            Fragment fg = fragmentManager.findFragmentByTag(CHANNELS.get(0));
            if (fg == null) {
                fg = AllFragment.newInstance();
            }
            fragments.add(fg);
            if (areaObjList != null && areaObjList.size() > 0) {
                for (int i = 0; i < areaObjList.size(); i++) {
                    Fragment fg1 = fragmentManager.findFragmentByTag(CHANNELS.get(i + 1));
                    if (fg1 == null) {
                        fg1 = AllFragment.newInstance();
                    }
                    fragments.add(fg1);
                }
            }
        }
        initData();
        // A matched district sits at tab 1, so that tab is selected. The indicator moves, and
        // showOrHide hides tab 0 and shows tab 1.
        if (showAreaMark != -1) {
            pageIndex = 1;
            mFragmentContainerHelper.handlePageSelected(pageIndex);
            showOrHide();
        }
    }


    /**
     * Index in areaObjList, taken before reordering, of the area whose name equals district; -1
     * while none has matched.
     */
    private int showAreaMark = -1;

    /**
     * Rebuilds CHANNELS from scratch. For areas [A, B, C] with district B: A gives [全部, A]; B
     * matches, so showAreaMark = 1 and B is inserted at 1, giving [全部, B, A]; C gives [全部, B, A,
     * C]. areaObjList then becomes [B, A, C], which lines up with tabs 1 to 3.
     */
    public void initAreaTitle() {
        CHANNELS.clear();
        CHANNELS.add("全部");
        if (areaObjList != null && areaObjList.size() > 0) {
            for (int i = 0; i < areaObjList.size(); i++) {
                DynamicAreaEntity.MObjectBean areaObj = areaObjList.get(i);
                String areaName = areaObj.areaName;
                if (TextUtils.isEmpty(district)) {

                }
                if (areaName.equals(district)) {
                    showAreaMark = i;
                    CHANNELS.add(1, areaName);
                } else {
                    CHANNELS.add(areaObj.areaName);
                }
            }
        }
        // Moves the matched area to the front so areaObjList[i] matches CHANNELS[i + 1]. A match
        // at index 0 is already in place and needs no move.
        if (showAreaMark > 0) {
            DynamicAreaEntity.MObjectBean mObjectBean = areaObjList.get(showAreaMark);
            areaObjList.remove(showAreaMark);
            areaObjList.add(0, mObjectBean);
        }
    }

    private void initData() {
        getWarningBroadcast();//获取广告图片轮播数据
    }

    /**
     * 显示第一个fragment
     */
    private void addFirstFragment() {
        // Tab 0 gets an empty fg_mark, the same value pageIndexBundle(0) would give.
        Bundle bundle = new Bundle();
        bundle.putString("fg_mark", "");
        fragments.get(0).setArguments(bundle);
        // The fragment is tagged with its title, the tag the restore branch and the later lookups
        // search for.
        fragmentManager.beginTransaction().add(R.id.fly_safety_news_container, fragments.get(0), CHANNELS.get(0)).show(fragments.get(0)).commit();
    }

    /**
     * 切换
     */
    private void showOrHide() {
        // Acts only when the tab changes, so clicking the current tab does nothing. The previous
        // tab is hidden, and the target is added on first use under its title tag.
        if (currentTabIndex != pageIndex) {
            FragmentTransaction trx = fragmentManager.beginTransaction();
            trx.hide(fragments.get(currentTabIndex));
            if (!fragments.get(pageIndex).isAdded()) {

                Fragment fragment = fragments.get(pageIndex);
                Bundle bundle = pageIndexBundle(pageIndex);
                fragment.setArguments(bundle);
                trx.add(R.id.fly_safety_news_container, fragment, CHANNELS.get(pageIndex));
            }

            // The area-key bundle for the target tab is set before it is shown.
            // commitAllowingStateLoss keeps a click that arrives after state saving from throwing.
            Fragment fragment = fragments.get(pageIndex);
            Bundle bundle = pageIndexBundle(pageIndex);
            fragment.setArguments(bundle);
            trx.show(fragment).commitAllowingStateLoss();

        }
        // Recorded after the switch, so the next call hides this tab.
        currentTabIndex = pageIndex;
    }

    /**
     * 当前page设置
     */
    public Bundle pageIndexBundle(int pageIndex) {
        // Tab 0 gets an empty key. Tab n gets area_pk of areaObjList[n - 1], so with [B, A, C],
        // pageIndex 2 gives A's area_pk. A null areaObjList or a negative index also yields the
        // empty key.
        String area_pk = "";
        if (areaObjList != null) {
            if (pageIndex == 0) {
                area_pk = "";
            } else if (pageIndex > 0) {
                DynamicAreaEntity.MObjectBean mObjectBean = areaObjList.get(pageIndex - 1);
                area_pk = mObjectBean.area_pk;
                String areaName = mObjectBean.areaName;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("fg_mark", area_pk);
        return bundle;
    }

    private ConvenientBanner<DynamicAdPicturesEntity.MObjectBean> convenientBanner;

    private void initView() {
        // The banner must be found here before onResume calls startTurning on it.
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);    //顶部轮播图

        initCustomLayoutBadgeMagicIndicator();

    }

    private CommonNavigatorAdapter commonNavigatorAdapter;

    private void initCustomLayoutBadgeMagicIndicator() {
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) magic_indicator.getLayoutParams();
        // Forces the indicator height to 40 dp, converted to pixels for this screen.
        lp.height = DensityUtils.dip2px(getActivity(), 40);

        magic_indicator.setLayoutParams(lp);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // With adjust mode off, titles keep their natural width and are not stretched to fill the
        // row.
        commonNavigator.setAdjustMode(false);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count reads CHANNELS live, so notifyDataSetChanged after getArea produces
                // the new tabs.
                return CHANNELS.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.custom_layout, null);
                final TextView subTitle = (TextView) customLayout.findViewById(R.id.tv_subtitle);
                subTitle.setText(CHANNELS.get(index));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence as the district selection in onCreateViewLazy: move the
                        // indicator, store the index, then swap fragments.
                        mFragmentContainerHelper.handlePageSelected(index);
                        pageIndex = index;
                        showOrHide();
                    }
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {

                        // Selected titles use the highlight color, and deselected ones go back to
                        // gray below.
                        subTitle.setTextColor(getResources().getColor(R.color.color_449EFE));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {

                        subTitle.setTextColor(getResources().getColor(R.color.color_6d6d6d));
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
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#449EFE"));
                indicator.setMode(1);
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magic_indicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Draws dividers only between titles, not at either end.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getActivity(), 30));


        // Links the helper to the indicator, so handlePageSelected can animate it.
        mFragmentContainerHelper.attachMagicIndicator(magic_indicator);
    }

    @Override
    protected String[] getTitles() {
        String[] TITLES = new String[0];
        return TITLES;
    }

    @Override
    protected List<Fragment> getFragments() {
        return null;
    }

    @Override
    protected void setTabStyle() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches areas whenever none are held, either because the arguments had none or because
        // an earlier fetch returned an empty list.
        if (areaObjList == null || areaObjList.size() == 0) {
            getArea();
        }
        //开始自动翻页
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        // Turning stops while the fragment is paused and restarts at a 5000 ms interval in
        // onResume.
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    /**
     * Binds adPicturesEntityList to the banner. Each page is a LocalImageHolderView built on
     * item_banner, and a tap opens that entry's pictures.
     */
    private void setBanner() {
        //设置图片集合
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public LocalImageHolderView createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, adPicturesEntityList)

                //设置指示器图片
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The dialog is closed in onFinally of the request started below.
                        dialog = AppDialogUtils.showWaitDialog(getActivity(), "加载中...", true, false);
                        // Each new popup opens on its first picture.
                        currentPosition = 0;
                        DynamicAdPicturesEntity.MObjectBean mObjectBean = adPicturesEntityList.get(position);
                        String warning_pk = mObjectBean.warning_pk;
                        getWarningListByParentPk(warning_pk);
                    }
                });
    }

    /**
     * Inner class, so it can reach getActivity of the enclosing fragment. updateUI loads each
     * entry's image URL after adjusting it for the screen width.
     */
    public class LocalImageHolderView extends Holder<DynamicAdPicturesEntity.MObjectBean> {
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
        public void updateUI(DynamicAdPicturesEntity.MObjectBean data) {
            String warningImgUrl = data.warningImgUrl;
            GlideManager.glideLoader(getActivity(), PicUrlPreDealUtils.getBigUrlByScreenWidth(getActivity(), warningImgUrl), imageView);
        }
    }

    /**
     * Ordered so that element i belongs to tab i + 1 once initAreaTitle has run.
     */
    private List<DynamicAreaEntity.MObjectBean> areaObjList;

    //用户所在区县
    private String district = "";
    /**
     * Static, so it is shared by every instance of this fragment.
     */
    private static int pageIndex;
    /**
     * Tab currently shown. It starts at 0, matching the fragment attached by addFirstFragment.
     */
    private int currentTabIndex;
    private FragmentManager fragmentManager;
    /**
     * Tab titles, which double as fragment tags.
     */
    private List<String> CHANNELS = new ArrayList<>();

    /**
     * Parallel to CHANNELS: index 0 is the "all" page and index i is the page for areaObjList[i -
     * 1].
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<DynamicAdPicturesEntity.MObjectBean> adPicturesEntityList; //轮播图实体
    ArrayList<String> localImages = new ArrayList<>(); //轮播图


    /**
     * GET with no parameters. Only a status of 1 with a non-empty list fills the banner. Any other
     * reply leaves it empty, and an error is only logged.
     */
    public void getWarningBroadcast() {
        String destUrl = "http://www.police-app.example/cqPolice/warningController/getWarningBroadcast.do";
        FastNetManager.doHttpObject(HttpMethod.GET, destUrl, TAG, null, null
                , new HashMap(), DynamicAdPicturesEntity.class,
                new NetWorkInterface<DynamicAdPicturesEntity>() {
                    @Override
                    public void onSuccess(DynamicAdPicturesEntity adNewsEntity) {
                        int status = adNewsEntity.m_istatus;
                        String m_strMessage = adNewsEntity.m_strMessage;
                        if (1 == status) {
                            List<DynamicAdPicturesEntity.MObjectBean> m_object = adNewsEntity.m_object;
                            if (m_object != null && m_object.size() > 0) {
                                adPicturesEntityList = m_object;
                                setBanner();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtils.e("获取图片轮播数据失败");
                    }

                    @Override
                    public void onCancel(Exception ex) {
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
     * POSTs the clicked banner's warning_pk as warningParent_pk. A status of 1 with data opens the
     * popup, an empty list shows a toast, and any other status shows nothing.
     */
    public void getWarningListByParentPk(String warning_pk) {
        String destUrl = "http://www.police-app.example/cqPolice/warningController/getWarningListByParentPk.do";
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("warningParent_pk", warning_pk);
        FastNetManager.doHttpObject(HttpMethod.POST, destUrl, TAG, new HashMap(), null, paramMap, DynamicAdPicturesEntity.class,
                new NetWorkInterface<DynamicAdPicturesEntity>() {
                    @Override
                    public void onSuccess(DynamicAdPicturesEntity adNewsEntity) {
                        int status = adNewsEntity.m_istatus;
                        String m_strMessage = adNewsEntity.m_strMessage;
                        if (1 == status) {
                            List<DynamicAdPicturesEntity.MObjectBean> m_object = adNewsEntity.m_object;
                            if (m_object != null && m_object.size() > 0) {
                                photoPopupWindow(m_object);
                            } else {
                                ToastUtil.show(getActivity(), "获取数据失败，请重试...");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtils.e("获取图片轮播数据失败");
                    }

                    @Override
                    public void onCancel(Exception ex) {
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
     * Shows a full-screen popup over the activity's decor view, holding a picture pager and a
     * counter. With 4 pictures it opens at "1/4", and a swipe to index 2 shows "3/4". Tapping a
     * picture dismisses it.
     */
    public void photoPopupWindow(final List<DynamicAdPicturesEntity.MObjectBean> datas) {
        View view = getLayoutInflater().inflate(R.layout.vp_vp_activity, null);
        final PopupWindow pop = new PopupWindow(getActivity());
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_7F000000));
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With a background set, focusable and outside-touchable let the back key and outside
        // touches dismiss the popup.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        final CustomViewPager vp_view = (CustomViewPager) view.findViewById(R.id.view_pager_photo);
        final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        AlbumCustomPagerdapter customPagerdapter = new AlbumCustomPagerdapter(datas, getActivity());
        customPagerdapter.setOnPhotoClick(new AlbumCustomPagerdapter.OnItemViewClick() {
            @Override
            public void onLayoutClick(int position) {
                pop.dismiss();
            }
        });
        tv_count.setText((currentPosition + 1) + "/" + datas.size());
        vp_view.setAdapter(customPagerdapter);
        vp_view.setCurrentItem(currentPosition, false);
        vp_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                tv_count.setText((currentPosition + 1) + "/" + datas.size());
            }
        });
        pop.setContentView(view);
        View rootview = getActivity().getWindow().getDecorView();
        pop.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    /**
     * Called from onResume only while areaObjList is empty. In that case fragments holds just the
     * "all" entry, so the area fragments appended here line up with CHANNELS from index 1.
     */
    public void getArea() {
        String destUrl = "http://www.police-app.example/cqPolice/safetyDynamicsController/getCqMainCity.do";
        FastNetManager.doHttpObject(HttpMethod.GET, destUrl, "HomeActivity", null, null
                , new HashMap(), DynamicAreaEntity.class,
                new NetWorkInterface<DynamicAreaEntity>() {
                    @Override
                    public void onSuccess(DynamicAreaEntity areaEntity) {
                        int status = areaEntity.m_istatus;
                        if (1 == status) {
                            List<DynamicAreaEntity.MObjectBean> mObjectList = areaEntity.m_object;
                            if (mObjectList != null) {
                                areaObjList = mObjectList;
                                // A non-null but empty list leaves CHANNELS with only the "全部"
                                // title, and the loop below adds nothing.
                                initAreaTitle();

                                if (areaObjList != null && areaObjList.size() > 0) {
                                    for (int i = 0; i < areaObjList.size(); i++) {
                                        Fragment fg = fragmentManager.findFragmentByTag(CHANNELS.get(i + 1));
                                        if (fg == null) {
                                            fg = AllFragment.newInstance();
                                        }
                                        fragments.add(fg);
                                    }
                                }
                                // Refreshes the titles, then selects the user's district exactly
                                // as onCreateViewLazy does.
                                commonNavigatorAdapter.notifyDataSetChanged();
                                if (showAreaMark != -1) {
                                    pageIndex = 1;
                                    mFragmentContainerHelper.handlePageSelected(pageIndex);
                                    showOrHide();
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // The application context is used for this failure toast.
                        ToastUtil.show(getApplicationContext(), "获取地区失败");
                    }

                    @Override
                    public void onCancel(Exception ex) {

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
}
