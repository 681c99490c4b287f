/*
 * Shows one garden's alarm-index curve for the current year as a line chart. onCreate reads the
 * list record passed under "bean". onCreateViewLazy then inflates and binds the views, creates the
 * empty lists and draws the chart once. lazyLoadData later posts the year and garden_name. A
 * successful reply refills datas and entries and calls initView again to draw the line. Until
 * points arrive, the chart shows only its no-data text.
 */
package com.dorsario.police.business.property;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientFragment;
import com.dorsario.police.model.HouseTrendEntity;
import com.dorsario.police.model.PropertySafetyEntity;
import com.dorsario.police.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：小区预警趋势
 */
public class HouseAlarmTrendFragment extends BaseClientFragment {
    @BindView(R.id.tv_top)
    TextView tv_top;
    @BindView(R.id.chart)
    LineChart chart;

    /**
     * Chart data last built by initView; a new object replaces it on every successful load that
     * has points.
     */
    LineData lineData;


    /**
     * Record received as a Serializable argument. It stays null when no arguments were set; then
     * the title is left unchanged and the request has no garden_name.
     */
    PropertySafetyEntity.MObjectBean bean;
    /**
     * Raw points from the latest successful reply. They are always cleared and refilled together
     * with entries, so both lists hold the same points in the same order.
     */
    List<HouseTrendEntity.MObjectBean> datas;
    List<Entry> entries;

    /**
     * No arguments are attached here, so bean stays null unless the caller adds a "bean"
     * Serializable with setArguments.
     */
    public static HouseAlarmTrendFragment newInstance() {
        HouseAlarmTrendFragment houseAlarmTrendFragment = new HouseAlarmTrendFragment();
        return houseAlarmTrendFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments in onCreate sets bean before the lazy view creation and loadData
        // read it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (PropertySafetyEntity.MObjectBean) bundle.getSerializable("bean");
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentViewWithTitle(R.layout.fragment_house_alarm_trend, false, false);
        // Views must be bound before initView, which writes to tv_top and chart.
        ButterKnife.bind(this, getContentView());
        // initData must run before initView, which calls entries.size(). It must also run before
        // any reply, whose callback clears both lists.
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        // The request starts only when the lazy-load hook fires, not when the view is created.
        loadData();
    }

    private void initData() {
        // The null checks keep lists that already exist, so a recreated view redraws the points it
        // already had.
        if (datas == null) {
            datas = new ArrayList<>();
        }

        if (entries == null) {
            entries = new ArrayList<>();
        }
    }

    private void initView() {

        if (bean != null) {
            // The title is the garden name followed by a fixed "alarm trend" suffix.
            tv_top.setText(bean.garden_name + "预警趋势");
        }

        chart.setNoDataText("暂无数据");

        // Entries are empty on first draw and after a reply with no points. In that case nothing
        // here runs, so the chart keeps whatever it showed before, either the no-data text or the
        // previous line.
        if (entries.size() > 0) {

            //曲线
            LineDataSet lineDataSet = new LineDataSet(entries, "预警指数");
            lineDataSet.setColor(ColorTemplate.createColors(new int[]{0xFFFF9666}).get(0));
            lineDataSet.setFillColor(ColorTemplate.createColors(new int[]{0x29FF9666}).get(0));
            lineDataSet.setDrawFilled(true);

            lineDataSet.setCircleColor(ColorTemplate.createColors(new int[]{0xFFFF9666}).get(0));
            lineDataSet.setHighLightColor(ColorTemplate.createColors(new int[]{0xFFFF9666}).get(0));
            lineDataSet.setDrawValues(true);
            lineDataSet.setValueTextColor(ColorTemplate.createColors(getResources(), new int[]{R.color.mainColor1}).get(0)
            );

            //x轴
            XAxis xAxis = chart.getXAxis();

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawLabels(true);
            xAxis.setDrawGridLines(false);
            // The X range is fixed to 1 through 12 whatever the data holds, with one unit of extra
            // space at each end and 11 labels requested across it.
            xAxis.setAxisMinimum(1f);
            xAxis.setAxisMaximum(12f);
            xAxis.setSpaceMax(1f);
            xAxis.setSpaceMin(1f);
            xAxis.setLabelCount(11);
            xAxis.setAxisLineColor(ColorTemplate.createColors(new int[]{0xFF666666}).get(0));
            xAxis.setTextColor(getResources().getColor(R.color.mainColor1));

            YAxis leftAxis = chart.getAxisLeft();
            // The left-axis numbers are hidden; only the axis line and the zero line are drawn.
            // The per-point values turned on above carry the figures.
            leftAxis.setDrawLabels(false);
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawZeroLine(true);
            leftAxis.setAxisLineColor(ColorTemplate.createColors(new int[]{0xFF666666}).get(0));
            leftAxis.setTextColor(getResources().getColor(R.color.mainColor1));

            YAxis rightAxis = chart.getAxisRight();
            // The right axis is turned off, so its line color has no visible effect.
            rightAxis.setEnabled(false);
            rightAxis.setAxisLineColor(ColorTemplate.createColors(new int[]{0xFF666666}).get(0));

            Description description = new Description();
            // An empty description text removes the chart's default corner label.
            description.setText("");
            chart.setDescription(description);


            // This replaces whatever data the chart held, and invalidate forces the redraw.
            lineData = new LineData(lineDataSet);
            chart.setData(lineData);
            chart.invalidate();


            // Drag, scaling and double-tap zoom are all off, so the fixed view cannot be moved.
            chart.setDragEnabled(false);
            chart.setScaleEnabled(false);
            chart.setDoubleTapToZoomEnabled(false);
        }
    }

    private void initEvent() {


    }


    private void loadData() {
        Map<String, String> paramsMap = new HashMap<>();//入参
        Calendar calendar = Calendar.getInstance();
        // Year is the device's current calendar year, sent as a decimal string.
        paramsMap.put("year", calendar.get(Calendar.YEAR) + "");
        if (bean != null) {
            paramsMap.put("garden_name", bean.garden_name);
        }
        FastNetManager.doHttpObject(HttpMethod.POST, "http://www.alarm-service.example/cqPolice/moneyAlarmController/getOneGardenByYearAndGardenName.do", "GifHeaderParser", null, null, paramsMap, HouseTrendEntity.class, new NetWorkInterface<HouseTrendEntity>() {
            @Override
            public void onSuccess(HouseTrendEntity houseTrendEntity) {
                if (houseTrendEntity != null) {
                    // A status of "1" means success. Any other status shows m_strMessage as a
                    // toast and leaves the chart unchanged.
                    if ("1".equals(houseTrendEntity.m_istatus)) {
                        if (houseTrendEntity.m_object != null) {
                            // Clearing before adding replaces the points, so repeated loads never
                            // duplicate them.
                            datas.clear();
                            datas.addAll(houseTrendEntity.m_object);

                            entries.clear();
                            for (HouseTrendEntity.MObjectBean data : datas) {
                                // Each bean becomes one point; for example, getValueX 3 and
                                // getValueY 5 give a point at (3, 5).
                                entries.add(new Entry(data.getValueX(), data.getValueY()));
                            }
                            // Rebuilds the chart from the new entries.
                            initView();
                        }
                    } else {
                        ToastUtil.show(baseUIActivity, houseTrendEntity.m_strMessage);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure only a toast appears; the existing data and chart stay as they were.
                ToastUtil.show(getActivity(), "加载失败");
            }

            @Override
            public void onCancel(Exception e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPrepare() {
                // The dialog opened here is closed in onFinally, on both the success path and the
                // error path.
                baseUIActivity.showLoadingDialog();
            }

            @Override
            public void onFinally() {
                baseUIActivity.hideLoadingDialog();
            }
        }, this);
    }
}
