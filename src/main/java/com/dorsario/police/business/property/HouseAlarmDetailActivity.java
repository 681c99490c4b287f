/*
 * Shows one residential compound's alarm reports as twelve month pages, with a header naming the
 * compound and its property company from the "bean" extra. The base pager activity gets its tabs
 * from getTitles and its pages from getFragments, and setTabStyle builds a month tab strip with a
 * dot image per title. After the first layout, getMonth asks the server which months of the
 * current year have records for the compound. refreshTitle then rebuilds every page with its month
 * record, refreshes the tab strip and hides the dot of each month that has data. objectBeanList,
 * titleImgList and showMonth are shared between these steps, and showMonth picks the page both at
 * start and after each refresh.
 */
package com.dorsario.police.business.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientViewPagerAcitivity;
import com.dorsario.police.model.MonthEntity;
import com.dorsario.police.model.PropertySafetyEntity;
import com.dorsario.police.utils.DensityUtils;
import com.dorsario.police.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 小区布控部通报列表
 */
public class HouseAlarmDetailActivity extends BaseClientViewPagerAcitivity {

    private TextView tv_house_name;
    private TextView tv_property_name;
    /**
     * Compound passed in by the caller; may stay null, in which case the header keeps its layout
     * text and the month query is sent without garden_name.
     */
    private PropertySafetyEntity.MObjectBean bean;
    /**
     * Month records from the last successful getMonth response; null until then, so the first
     * getFragments call builds pages that carry no month data.
     */
    private List<MonthEntity.MObjectBean> objectBeanList;
    /**
     * Zero-based page index of the month to open: a bean month of 3 gives 2, the "3月" page; stays
     * 0 when the bean is missing or its month is not positive.
     */
    private int showMonth;
    /**
     * The number of titles fixes how many fragments and tabs exist, and index i stands for month i
     * + 1.
     */
    private String[] titles = {"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
    /**
     * Dot images of the tab titles in tab order, so index month - 1 finds a month's dot; refilled
     * each time the navigator creates its title views.
     */
    private List<ImageView> titleImgList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extra is read before super.onCreate, so bean and showMonth already hold their values
        // for anything the base setup calls.
        Intent intent = getIntent();
        if (intent != null){
            bean = (PropertySafetyEntity.MObjectBean) intent.getSerializableExtra("bean");
            if (bean != null && bean.month > 0){
                showMonth = bean.month - 1;
            }
        }
        super.onCreate(savedInstanceState);
        initView();
        // Opens the page of the bean's month rather than the first page.
        mViewPager.setCurrentItem(showMonth);
        // Starts the month query; its result later rebuilds the pages through refreshTitle.
        getMonth();
    }

    private void initView() {
        setTitleText("通报详情");
        setRightText("发案趋势");
        setTitleShow(true,false,false,true);

        View topView = LayoutInflater.from(this).inflate(R.layout.layout_house_alarm_detail_header, null);
        initTopView(topView);
        llTop.addView(topView);

        //设置tablayout高度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
        // Layout params take pixels, so 50 dp is converted for the current screen density.
        lp.height = DensityUtils.dip2px(this,50);
        mIndicator.setLayoutParams(lp);
    }

    private void initTopView(View topView) {
        tv_house_name = topView.findViewById(R.id.tv_house_name);
        tv_property_name = topView.findViewById(R.id.tv_property_name);
        if (bean != null){
            tv_house_name.setText(bean.garden_name);
            tv_property_name.setText(bean.company);
        }
    }

    @Override
    protected String[] getTitles() {
        return titles;
    }

    @Override
    protected List<Fragment> getFragments() {
        // One fragment per title, each with its own Bundle. Only the page at showMonth gets the
        // first-load flag. A page gets a "month" record only when objectBeanList holds one whose
        // month minus one equals its index; for example, a record for month 5 goes to index 4.
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0;i<titles.length;i++){
            HouseAlarmDetailFragment fragment = HouseAlarmDetailFragment.newInstance();
            Bundle bundle = new Bundle();
            if (i == showMonth){
                bundle.putBoolean("bundle_is_first_load", true);
            }
            if (objectBeanList != null){
                // The first matching record wins because of the break; pages without a match get
                // no "month" key, and their fragment shows its no-data view.
                for (int j = 0;j<objectBeanList.size();j++){
                    MonthEntity.MObjectBean monthBean = objectBeanList.get(j);
                    if (monthBean != null){
                        if (i == monthBean.month -1) {
                            bundle.putSerializable("month", monthBean);
                            break;
                        }
                    }
                }
            }

            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    protected void setTabStyle() {
        initMagicIndicator(false);
    }

    private void initMagicIndicator(boolean isAdjustMode) {
        // Cleared before the adapter starts creating title views, so the list holds only the
        // current tabs' dots, in tab order.
        titleImgList.clear();
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(isAdjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.layout_custom_house_indicator, null);
                final ImageView titleImg = customLayout.findViewById(R.id.iv_indicator);
                final TextView titleText = customLayout.findViewById(R.id.tv_indicator);
                //显示每条数据前的小点(有关联的item变色)
                titleImg.setVisibility(View.VISIBLE);
                // Each dot starts visible and is recorded here so refreshTitle can hide it by
                // month index.
                titleImgList.add(titleImg);
                titleText.setText(titles[index]);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected month title is drawn in the main colour and bold, and
                        // onDeselected undoes both.
                        titleText.setTextColor(getResources().getColor(R.color.mainColor1));
                        titleText.getPaint().setFakeBoldText(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.text_color));
                        titleText.getPaint().setFakeBoldText(false);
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
                    public void onClick(View view) {
                        // Tapping a title jumps straight to its month page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                // In match-edge mode the underline spans the title view's width minus this 10 dp
                // offset on each side.
                indicator.setXOffset(DensityUtils.dip2px(context, 10f));
                indicator.setColors(getResources().getColor(R.color.mainColor1));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the tab strip follow swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    protected void rightClickEvent() {
        super.rightClickEvent();
        // Opens the trend screen for the same compound by passing on the same bean.
        Intent intent = new Intent(this,HouseAlarmTrendActivity.class);
        intent.putExtra("bean",bean);
        startActivity(intent);
    }

    private void refreshTitle(List<MonthEntity.MObjectBean> objectBeanList) {
        // A null list leaves the current pages untouched.
        if (objectBeanList != null){
            this.objectBeanList = objectBeanList;
            // Titles and fragments are rebuilt from scratch, so each month page now carries its
            // record from the new list.
            mTitles = getTitles();
            mFragments = getFragments();
            mAdapter.setDatas(mTitles,mFragments);
            // The old dots belong to title views that are about to be replaced; clearing first
            // lets the navigator refresh below refill the list with the new dots only.
            titleImgList.clear();

            mAdapter.notifyDataSetChanged();
            mIndicator.getNavigator().notifyDataSetChanged();


            // Runs after the navigator refresh so titleImgList holds the new dots; a record for
            // month 4 hides the dot at index 3, and the size check skips months beyond the tab
            // count.
            for (int i = 0;i<objectBeanList.size();i++){
                MonthEntity.MObjectBean bean = objectBeanList.get(i);
                if (bean != null){
                    if (bean.month - 1 < titleImgList.size()){
                        titleImgList.get(bean.month - 1).setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Replacing the adapter data can move the pager, so the bean's month page is selected
            // again.
            mViewPager.setCurrentItem(showMonth);
        }
    }

    /**
     * 筛选某个小区存在/不存在数据的月
     * */
    private void getMonth(){
        // Only the current calendar year is queried, so records from other years never reach the
        // pages.
        Calendar calendar = Calendar.getInstance();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("year",calendar.get(Calendar.YEAR)+"");
        if (bean != null){
            paramsMap.put("garden_name", bean.garden_name);
        }
        FastNetManager.doHttpObject(HttpMethod.POST, "http://server.example/app/moneyAlarmController/getPkByYearAndGardenName.do",
                TAG,null,null,paramsMap, MonthEntity.class,
                new NetWorkInterface<MonthEntity>() {
                    @Override
                    public void onSuccess(MonthEntity monthEntity) {
                        // Only status "1" counts as success; any other status is ignored without a
                        // message.
                        if ("1".equals(monthEntity.m_istatus)){
                            refreshTitle(monthEntity.m_object);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network failure shows a toast and leaves the pages as first built,
                        // without month records.
                        ToastUtil.show(mActivity,"加载失败");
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

                    }
                },this);
    }
}
