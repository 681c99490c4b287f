/*
 * Drives a reward report end to end through ScreenDriver: the form is filled in and submitted, the
 * upload service is run by hand, and then the test inspects what the server stored. It then
 * changes the report's handling on the server and checks that the list and detail screens read all
 * of it back. The driver holds the app, the logged-in user and the server for the whole test, so
 * setUp must log in before any screen starts and tearDown must stop it.
 */
package com.dorsario.police.business.inform;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dorsario.police.R;
import com.dorsario.police.business.ScreenDriver;
import com.dorsario.police.model.InformByIdEntity;
import com.dorsario.police.service.InformService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformReportTest {

    private ScreenDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new ScreenDriver();
        // The phone number given here is what the saved report's LXFS must equal later on.
        driver.login("u-inform", "李四", "13800000002");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * A reward report with two photos: each photo is put on OSS, saveInform.do gets their keys;
     * the report is then listed under "已举报" and its details show the handling and both photos.
     */
    @Test
    public void reportWithTwoPhotosIsSavedThenListedWithItsDetails() throws Exception {
        final InformCommitActivity form = driver.start(InformCommitActivity.class, new Intent());
        // Waits until the form has filled in its location name before touching any other field.
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TextUtils.isEmpty(form.tvLocationName.getText());
            }
        });
        // Taps the image of the first photo-grid cell; the two file names passed to pickPhotos
        // right after are what that tap is answered with.
        driver.tap(form.gvPic.getAdapter().getView(0, null, form.gvPic).findViewById(R.id.iv_content));
        driver.pickPhotos(form, "c.jpg", "d.jpg");
        form.etContent.setText("小区里有人贩卖假药");
        driver.tap(form.btnCommit);
        // Submitting only starts InformService, and Robolectric records started services without
        // running them. So the test builds the service from that intent and runs one startCommand,
        // which does the uploads and the save the toast reports.
        Intent service = shadowOf(driver.app).getNextStartedService();
        Robolectric.buildService(InformService.class, service).create().startCommand(0, 1);
        driver.waitForToast("举报提交成功");

        // Two photos give two FJNR entries in the single report and two records in the server's
        // "object" store.
        List<Map<String, Object>> informs = driver.server.records("inform");
        assertEquals(1, informs.size());
        Map<String, Object> inform = informs.get(0);
        assertEquals("小区里有人贩卖假药", inform.get("BJNR"));
        assertEquals("13800000002", inform.get("LXFS"));
        assertEquals(2, ((List<?>) inform.get("FJNR")).size());
        assertEquals(2, driver.server.records("object").size());

        // The handling is set on the server before the list is opened, so the details loaded
        // afterwards must show this state and feedback.
        Map<String, Object> handling = new HashMap<>();
        handling.put("SJZT", "3");
        handling.put("FKNR", "已转交派出所");
        driver.server.update("inform", (String) inform.get("CXBH"), handling);
        driver.tapTitleRight(form);
        InformListActivity list = driver.next(form, InformListActivity.class);
        final RecyclerView rows = list.findViewById(R.id.rv_inform_list);
        // The list fills in after its request returns, so the test polls until exactly the one
        // report is listed.
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 1;
            }
        });
        driver.tapRow(rows, 0);
        final InformDetailsActivity details = driver.next(list, InformDetailsActivity.class);
        // The details count as loaded once the photo grid holds both photos.
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.gv_pic.getAdapter().getCount() == 2;
            }
        });
        assertEquals("小区里有人贩卖假药", details.tv_inform_detail_describe.getText().toString());
        // SJZT "3" is expected to be shown as 处理中.
        assertEquals("处理中", details.tv_inform_detail_accept_state.getText().toString());
        assertEquals("已转交派出所", details.tv_alarm_trace_feekback.getText().toString());
        // Each photo address must point at this server under /cq110/jubao/image/, which ties the
        // details back to the files uploaded earlier.
        for (int i = 0; i < 2; i++) {
            String url = ((InformByIdEntity.FJObjectBean) details.gv_pic.getAdapter().getItem(i)).WJDZ;
            assertTrue(url, url.startsWith(driver.server.url() + "/cq110/jubao/image/"));
        }
    }
}
