/*
 * Seeds the server with monthly safety bulletins for compounds of one company. It then walks from
 * the month pager to a compound's bulletin and on to its two trend charts. bulletin and item build
 * the records the server stores, page reaches a pager's fragment, and points flattens a chart
 * series into "x=y" text so a whole series is checked by one assertEquals.
 */
package com.dorsario.police.business.property;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.dorsario.police.R;
import com.dorsario.police.business.ScreenDriver;
import com.github.mikephil.charting.data.Entry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PropertyBulletinTest {

    private ScreenDriver driver;

    @Before
    public void setUp() throws Exception {
        // No user is logged in here; the bulletin screens are opened without one.
        driver = new ScreenDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Adds one bulletin for company 安居物业 in the current year at level 1, with the given items kept
     * in their order.
     */
    private void bulletin(String garden, int month, Map<?, ?>... items) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("company", "安居物业");
        fields.put("garden_name", garden);
        // The current year is used so that the month pages, which open on the current date,
        // include these bulletins.
        fields.put("year", Calendar.getInstance().get(Calendar.YEAR));
        fields.put("month", month);
        fields.put("level", 1);
        fields.put("items", Arrays.asList(items));
        driver.server.add("bulletin", fields);
    }

    /**
     * One line of a bulletin: the name of a kind of alarm, with its count and its sum.
     */
    private static Map<String, Object> item(String name, int count, int sum) {
        Map<String, Object> item = new HashMap<>();
        item.put("name", name);
        item.put("count", count);
        item.put("sum", sum);
        return item;
    }

    /**
     * Casts the pager's adapter and asks it for the fragment at index; callers cast the result to
     * the page type they expect.
     */
    private static Object page(android.support.v4.view.ViewPager pager, int index) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * Each entry becomes its x and y truncated to int, joined by spaces; for example (1,3) and
     * (2,1) give "1=3 2=1", and an empty list gives "".
     */
    private static String points(List<Entry> entries) {
        StringBuilder s = new StringBuilder();
        for (Entry entry : entries) {
            s.append((int) entry.getX()).append('=').append((int) entry.getY()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Two months of bulletins for one compound: January's page lists it, its bulletin shows the
     * kinds of alarm, and the trend tabs chart both months for the compound and for its company's
     * compounds together.
     */
    @Test
    public void twoMonthsOfBulletinsAreListedWithTheirTrendCharts() throws Exception {
        // 阳光小区 has 3 alarms in January (2+1) and 1 in February; 翠湖小区, of the same company, has 2
        // in February.
        bulletin("阳光小区", 1, item("入室盗窃", 2, 3000), item("电动车被盗", 1, 800));
        bulletin("阳光小区", 2, item("入室盗窃", 1, 500));
        bulletin("翠湖小区", 2, item("电动车被盗", 2, 1200));

        PropertySafetyActivity months = driver.start(PropertySafetyActivity.class, new Intent());
        // The pager opens on the current month; Calendar.MONTH counts from 0, so January is page
        // 0.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), months.mViewPager.getCurrentItem());
        months.mViewPager.setCurrentItem(0);
        final PropertySafetyFragment january = (PropertySafetyFragment) page(months.mViewPager, 0);
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only 阳光小区 has a January bulletin, so one row is expected.
                return january.adapter.getItemCount() == 1;
            }
        });
        driver.tapRow(january.rv_list, 0);

        final HouseAlarmDetailActivity bulletin = driver.next(months, HouseAlarmDetailActivity.class);
        assertEquals("阳光小区", ((TextView) bulletin.findViewById(R.id.tv_house_name)).getText().toString());
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                HouseAlarmDetailFragment shown = (HouseAlarmDetailFragment) page(bulletin.mViewPager, 0);
                // The page's adapter stays null until its data arrives; two items are the two
                // kinds of alarm in January.
                return shown.adapter != null && shown.adapter.getItemCount() == 2;
            }
        });

        driver.tapTitleRight(bulletin);
        HouseAlarmTrendActivity trend = driver.next(bulletin, HouseAlarmTrendActivity.class);
        final HouseAlarmTrendFragment compound = (HouseAlarmTrendFragment) page(trend.mViewPager, 0);
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return compound.lineData != null;
            }
        });
        // The compound's trend sums the counts per month: January 2+1=3, February 1.
        assertEquals("1=3 2=1", points(compound.lineData.getDataSets().get(0).getValues()));

        trend.mViewPager.setCurrentItem(1);
        final PropertyAlarmTrendFragment company = (PropertyAlarmTrendFragment) page(trend.mViewPager, 1);
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return company.lineData != null;
            }
        });
        // The company trend adds up its compounds: January 3, February 1 from 阳光小区 plus 2 from
        // 翠湖小区, giving 3.
        assertEquals("1=3 2=3", points(company.lineData.getDataSets().get(0).getValues()));
        assertEquals("安居物业预警趋势", company.tv_top.getText().toString());
    }
}
