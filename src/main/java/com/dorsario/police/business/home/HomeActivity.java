/*
 * Runs the three-tab home screen, where a MagicIndicator tab bar picks which of three fragments is
 * visible in one container by hiding and showing them in fragment transactions. onCreate creates
 * or restores the fragments, builds the tab titles and applies a tab index from the "select_index"
 * intent extra, and onNewIntent applies it again for later intents. A GET request started in
 * onCreate fills dynamicAreaObjList, which showOrHide puts into the second tab's arguments each
 * time that tab is shown. Location updates start in onStart and stop in onDestroy, and pressing
 * back twice within two seconds exits.
 */
package com.dorsario.police.business.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hy.lib.business.base.adapter.HomeFragmentStatePagerAdapter;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.PtrCLog;
import com.hy.lib.utils.ToastUtils;
import com.hy.lib.view.CustomViewPager;
import com.pgyersdk.update.PgyUpdateManager;
import com.dorsario.police.R;
import com.dorsario.police.PoliceApplication;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.model.DynamicAreaEntity;
import com.dorsario.police.service.AdService;
import com.dorsario.police.service.LocationManager;
import com.dorsario.police.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * @describe 主页
 */
public class HomeActivity extends BaseClientActivity {
    private Context context;
    /**
     * Area entries from the area requests; stays null until a response with status 1 and a
     * non-null list arrives, and is handed to the fragment at tab index 1.
     */
    private List<DynamicAreaEntity.MObjectBean> dynamicAreaObjList;

    private CustomViewPager view_pager;
    private MagicIndicator magic_indicator;

    private String[] tab_text_array;
    /**
     * Icons are indexed by tab position, so both icon arrays need at least as many entries as
     * tab_text_array or getTitleView goes out of bounds.
     */
    private int[] tab_unselect_icon_ids = new int[] {R.mipmap.home_one_icon,
            R.mipmap.home_two_icon, R.mipmap.home_three_icon};
    private int[] tab_select_icon_ids = new int[] {R.mipmap.home_one_selected_icon,
            R.mipmap.home_two_selected_icon, R.mipmap.home_three_selected_icon};
    /**
     * Badge views are appended in the order the navigator asks for titles, so list position
     * matches tab position; addBadgeAt indexes into the image list by that position.
     */
    private List<TextView> badageTextViews = new ArrayList<>();
    private List<ImageView> badageImageViews = new ArrayList<>();

    /**
     * Ordered by tab index 0 to 2; showOrHide looks fragments up by index and currentTabIndex.
     */
    private List<Fragment> fragments;
    private Fragment fragmentOne, fragmentTwo, fragmentThree;
    private HomeFragmentStatePagerAdapter adapter;
    private FragmentManager mSupportFragmentManager;
    private int currentTabIndex;           //当前fragment的index

    /**
     * 要切换到的tab的index
     */
    private int index = 0;
    /**
     * Fragment tags used when adding fragments and when finding them again after a restore; only
     * the first three are used by the three tabs.
     */
    private String[] tags = new String[] { "first", "second", "third", "fourth" };
    private LocationManager locationManager;

    /**
     * 通过Intent指定要选中的tab，-1表示未指定
     */
    private int selectIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intentOne = getIntent();
        if (null != intentOne) {
            selectIndex = intentOne.getIntExtra("select_index", -1);
        }

        tab_text_array = getResources().getStringArray(R.array.tab_text_array);

        initContentView(R.layout.aty_home, false, false);

        context = this;
        mSupportFragmentManager = getSupportFragmentManager();
        // On a fresh start only the first fragment is added, tagged "first"; the others are added
        // the first time their tab is shown. After a restore, findFragmentByTag returns null for
        // any tab that was never added, and initData creates a new instance for it.
        if (null == savedInstanceState) {
            fragmentOne = HomeListFragment.newInstance();
            addFirstFragment();
        } else {
            fragmentOne = mSupportFragmentManager.findFragmentByTag(tags[0]);
            fragmentTwo = mSupportFragmentManager.findFragmentByTag(tags[1]);
            fragmentThree = mSupportFragmentManager.findFragmentByTag(tags[2]);
            currentTabIndex = savedInstanceState.getInt("currentTabIndex", 0);
            index = currentTabIndex;
        }

        initData();

        initView();
        if (null != savedInstanceState) {
            // Highlights the restored tab in the indicator; no transaction runs because index
            // already equals currentTabIndex.
            magic_indicator.onPageSelected(currentTabIndex);
        }

        initEvent();

        setSelectByIndex();

        /** 设置显示dev版本应用强制升级弹窗，默认：false */
        PgyUpdateManager.setIsForced(false);
        /** 注册扫码更新 */
        PgyUpdateManager.register(this);

        getAllArea();
    }

    private void startAdService() {
        Intent intent = new Intent(this, AdService.class);
        startService(intent);
    }

    /**
     * Switches only when an index was supplied and differs from the current tab, e.g. select_index
     * 2 while on tab 0 calls setCurrentItem(2); select_index 0 while on tab 0 does nothing.
     */
    private void setSelectByIndex() {
        if (selectIndex != -1 && currentTabIndex != selectIndex) {
            setCurrentItem(selectIndex);
        }
    }

    /**
     * Reuses fragments found after a restore and creates the missing ones. It is called once, from
     * onCreate; a second call would append another three entries and shift nothing, so the list
     * would hold duplicates.
     */
    private void initData() {
        if (null == fragments) {
            fragments = new ArrayList<>();
        }
        if (null == fragmentOne) {
            fragmentOne = HomeListFragment.newInstance();
        }
        if (null == fragmentTwo) {
            fragmentTwo = DynamicHeaderFragment.newInstance();
        }
        if (null == fragmentThree) {
            fragmentThree = MineFragment.newInstance();
        }
        fragments.add(fragmentOne);
        fragments.add(fragmentTwo);
        fragments.add(fragmentThree);
    }

    private void initView() {
        initCustomLayoutBadgeMagicIndicator();
    }

    private void initEvent() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (null != intent) {
            // getIntent() is not replaced here, so onStart keeps reading the "from" extra of the
            // intent that first started the activity.
            selectIndex = intent.getIntExtra("select_index", -1);
            setSelectByIndex();
        }
    }

    /**
     * Builds the tab bar: adjust mode spreads the titles evenly across the width, and getIndicator
     * returns null, so there is no underline indicator.
     */
    private void initCustomLayoutBadgeMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magic_indicator = magicIndicator;

        magicIndicator.setBackgroundColor(Color.BLACK);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tab_text_array.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.aty_home_simple_pager_title_layout, null);
                final ImageView titleImg = (ImageView) customLayout.findViewById(R.id.title_img);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
                titleImg.setImageResource(tab_unselect_icon_ids[index]);
                titleText.setText(tab_text_array[index]);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleImg.setImageResource(tab_select_icon_ids[index]);
                        titleText.setTextColor(context.getResources().getColor(R.color.mainColor1));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleImg.setImageResource(tab_unselect_icon_ids[index]);
                        titleText.setTextColor(context.getResources().getColor(R.color.mainColor3));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No pager is attached to the navigator, so a click tells the indicator
                        // directly and then runs the same switch steps as setCurrentItem.
                        magicIndicator.onPageSelected(index);
                        HomeActivity.this.index = index;
                        showOrHide();
                    }
                });

                // Keeps the badge visible after its tab is selected; only addBadgeAt changes it.
                badgePagerTitleView.setAutoCancelBadge(false);
                badgePagerTitleView.setInnerPagerTitleView(commonPagerTitleView);

                View view = LayoutInflater.from(context).inflate(R.layout.aty_home_badge_layout, null);
                TextView tv_badge = (TextView) view.findViewById(R.id.tv_badge);
                ImageView iv_badge = (ImageView) view.findViewById(R.id.iv_badge);
                // Both badge views start hidden; addBadgeAt later toggles only the image badge.
                tv_badge.setVisibility(View.INVISIBLE);
                iv_badge.setVisibility(View.INVISIBLE);
                badageTextViews.add(tv_badge);
                badageImageViews.add(iv_badge);
                badgePagerTitleView.setBadgeView(view);
                // Places the badge 8dp from the title's horizontal center and 10dp from the top of
                // its content.
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CENTER_X, UIUtil.dip2px(context, 8)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, 10)));

                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

    }

    /**
     * Highlights the tab, then swaps fragments through showOrHide using the index field.
     */
    private void setCurrentItem(int index) {
        magic_indicator.onPageSelected(index);
        this.index = index;
        showOrHide();
    }

    /**
     * Adding with tag "first" lets onCreate find this fragment again after a restore.
     */
    private void addFirstFragment() {
        mSupportFragmentManager.beginTransaction()
                .add(R.id.tabview_fragment_container, fragmentOne, tags[0]).show(fragmentOne).commit();
    }

    /**
     * Hides the current fragment, adds the target if it was never added, and shows it. Example:
     * the first switch from 0 to 1 hides fragment 0, sets arguments holding the area list on
     * fragment 1, adds it as "second" and shows it; a later switch back to 1 only updates its
     * arguments and shows it. currentTabIndex is updated even when the index did not change.
     */
    private void showOrHide() {
        if (currentTabIndex != index) {
            FragmentTransaction trx = mSupportFragmentManager.beginTransaction();
            trx.hide(fragments.get(currentTabIndex));

            if (!fragments.get(index).isAdded()) {
                Fragment fragment = fragments.get(index);

                if (index == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("dynamicAreaObjList", (ArrayList<? extends Parcelable>) dynamicAreaObjList);
                    fragment.setArguments(bundle);
                }

                trx.add(R.id.tabview_fragment_container, fragment, tags[index]);
            }
            Fragment fragment = fragments.get(index);

            // Writes the latest list into the fragment's existing arguments so each visit sees the
            // newest response; the list is null if no area response has arrived yet.
            if (index == 1) {
                Bundle bundle = fragment.getArguments();
                if (null == bundle) {
                    bundle = new Bundle();
                    fragment.setArguments(bundle);
                }
                bundle.putParcelableArrayList("dynamicAreaObjList", (ArrayList<? extends Parcelable>) dynamicAreaObjList);
            }

            // Allowing state loss lets a switch requested after onSaveInstanceState, such as from
            // onNewIntent, still commit.
            trx.show(fragment).commitAllowingStateLoss();
        }
        currentTabIndex = index;
    }

    /**
     * Shows the image badge for a positive number and hides it for zero or a negative number; the
     * text badge is left untouched, and position must be below the number of titles created.
     */
    private void addBadgeAt(int position, int number) {
        if (number > 0) {
            badageImageViews.get(position).setVisibility(View.VISIBLE);
        } else {
            badageImageViews.get(position).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the selected tab.
        outState.putInt("currentTabIndex", currentTabIndex);
    }

    @Override
    protected void onRefresh(String tag, Object data) {
        super.onRefresh(tag, data);

    }

    /**
     * 上次按下返回键的时间，用于连续两次点击退出应用
     */
    private long mkeyTime;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PtrCLog.d("dispatchKeyEvent:" + String.valueOf(getClass()));
        boolean isReturn;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // mkeyTime starts at 0, so the first back press always shows the toast and stores the
            // time; a second press within 2000 ms, e.g. at 1500 ms, exits, while one at 2500 ms
            // only restarts the window. Both branches return true, which consumes the back key.
            if ((System.currentTimeMillis() - mkeyTime) > 2000) {
                mkeyTime = System.currentTimeMillis();
                ToastUtils.showShort(this, getString(R.string.home_exit));
                isReturn = true;
            } else {
                exit();
                isReturn = true;
            }
        } else {
            isReturn = super.dispatchKeyEvent(event);
        }
        return isReturn;
    }

    @Override
    protected void onStart() {
        super.onStart();

        /** 定位位置 */
        locationManager = PoliceApplication.getInstance().locationService;
        // The shared location manager comes from the application object; a listener is registered
        // on each onStart.
        locationManager.registerDefaultListener();

        // "from" picks the location option: 0, which is also the value when the extra is missing,
        // uses the default option, 1 uses getOption(), and any other value leaves the current
        // option unchanged.
        int type = getIntent().getIntExtra("from", 0);

        if (type == 0) {
            locationManager.setLocationOption(locationManager.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationManager.setLocationOption(locationManager.getOption());
        }

        locationManager.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The ad service is started again on every resume.
        startAdService();
    }

    @Override
    protected void onPause() {
        super.onPause();

        PtrCLog.d("home onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

        PtrCLog.d("home onStop");
    }

    @Override
    protected void onDestroy() {
        // locationManager is null only if onStart never ran.
        if (null != locationManager) {
            locationManager.unregisterDefaultListener();
            locationManager.stop();
        }
        super.onDestroy();

        /** 注销扫码更新 */
        PgyUpdateManager.unregister();
    }

    /**
     * Fetches areas from a different endpoint than getAllArea, with no loading dialog and a toast
     * on error; on status 1 a non-null list replaces dynamicAreaObjList.
     */
    public void getArea() {
        FastNetManager.doHttpObject(HttpMethod.GET,
                "http://police-server.example/cqPolice/safetyDynamicsController/getDynamicsArea.do",
                HomeActivity.class.getSimpleName(), null, null, new HashMap<String, String>(),
                DynamicAreaEntity.class, new NetWorkInterface<DynamicAreaEntity>() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onSuccess(DynamicAreaEntity entity) {
                        int status = entity.m_istatus;
                        String m_strMessage = entity.m_strMessage;
                        if (1 == status) {
                            List<DynamicAreaEntity.MObjectBean> mObjectList = entity.m_object;
                            if (null != mObjectList) {
                                dynamicAreaObjList = mObjectList;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.show(getApplicationContext(), "获取地区失败");
                    }

                    @Override
                    public void onCancel(Exception exception) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFinally() {

                    }
                },
                HomeActivity.this);
    }

    /**
     * Called from onCreate. It shows a loading dialog before the request and hides it in
     * onFinally. It replaces dynamicAreaObjList only when the status is 1 and the list is
     * non-null, so tab 1 gets the data only once it is shown after the response arrives.
     */
    private void getAllArea() {
        Map<String, String> paramsMap = new HashMap<>();
        FastNetManager.doHttpObject(HttpMethod.GET,
                "http://police-server.example/cqPolice/safetyDynamicsController/getCqMainCity.do",
                this, null, null, paramsMap, DynamicAreaEntity.class,
                new NetWorkInterface<DynamicAreaEntity>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(DynamicAreaEntity entity) {
                        int status = entity.m_istatus;
                        if (1 == status) {
                            List<DynamicAreaEntity.MObjectBean> mObjectList = entity.m_object;
                            if (null != mObjectList) {
                                dynamicAreaObjList = mObjectList;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Exception exception) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFinally() {
                        hideLoadingDialog();
                    }
                }, HomeActivity.this);
    }

}
