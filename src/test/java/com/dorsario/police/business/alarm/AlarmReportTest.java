package com.dorsario.police.business.alarm;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorsario.police.R;
import com.dorsario.police.business.ScreenDriver;
import com.dorsario.police.service.AlarmService;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReportTest {

    private ScreenDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new ScreenDriver();
        // The saved alarm must carry this name and phone.
        driver.login("u-alarm", "张三", "13800000001");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private AlarmCommitActivity openForm() throws Exception {
        final AlarmCommitActivity form = driver.start(AlarmCommitActivity.class, new Intent());
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The location label is filled asynchronously, and the form is treated as ready
                // once it is no longer empty.
                return !TextUtils.isEmpty(form.tvLocationName.getText());
            }
        });
        return form;
    }

    /**
     * A visual alarm with two photos: each photo goes to upload.do under the alarm's group, then
     * saveAlarm.do; the alarm is then listed under "报警追踪" and its details show the handling.
     */
    @Test
    public void alarmWithTwoPhotosIsSavedThenListedWithItsDetails() throws Exception {
        AlarmCommitActivity form = openForm();
        assertEquals("重庆市渝中区解放碑", form.tvLocationName.getText().toString());
        // Tapping the first cell of the picture grid opens the media chooser that pickPhotos then
        // answers.
        driver.tap(form.gvPic.getAdapter().getView(0, null, form.gvPic).findViewById(R.id.iv_content));
        driver.pickPhotos(form, "a.jpg", "b.jpg");
        assertEquals("2/3", form.tvCount.getText().toString());
        form.etContent.setText("银行门口有人打架");
        driver.tap(form.btnCommit);
        Intent service = shadowOf(driver.app).getNextStartedService();
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent and started here.
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        driver.waitForToast("报警提交成功");

        List<Map<String, Object>> alarms = driver.server.records("bizalarm");
        assertEquals(1, alarms.size());
        Map<String, Object> alarm = alarms.get(0);
        assertEquals("银行门口有人打架", alarm.get("alarm_description"));
        assertEquals("张三", alarm.get("user_name"));
        assertEquals("13800000001", alarm.get("user_phone"));
        int photos = 0;
        // Counts the attachments that share the alarm's att_group_id; both uploads must be linked
        // to it.
        for (Map<String, Object> attachment : driver.server.records("attachment")) {
            photos += alarm.get("att_group_id").equals(attachment.get("att_group_id")) ? 1 : 0;
        }
        assertEquals(2, photos);
        // A successful report clears the form's description.
        assertEquals("", form.etContent.getText().toString());

        Map<String, Object> handling = new HashMap<>();
        handling.put("status", 1);
        handling.put("process_remark", "民警已出警");
        // Changes the stored alarm to status 1 with a remark; the details screen is expected to
        // show status 1 as 受理中.
        driver.server.update("bizalarm", String.valueOf(alarm.get("id")), handling);
        driver.tapTitleRight(form);
        final AlarmTraceListActivity list = driver.next(form, AlarmTraceListActivity.class);
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list loads from the server asynchronously, and the single saved alarm means
                // exactly one row.
                return list.rv_alarm_list.getAdapter().getItemCount() == 1;
            }
        });
        driver.tapRow(list.rv_alarm_list, 0);
        final AlarmTraceDetailsActivity details = driver.next(list, AlarmTraceDetailsActivity.class);
        driver.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TextUtils.isEmpty(details.tv_trace_detail_describe.getText());
            }
        });
        assertEquals("银行门口有人打架", details.tv_trace_detail_describe.getText().toString());
        assertEquals("受理中", details.tv_trace_detail_accept_state.getText().toString());
        assertEquals("民警已出警", details.tv_trace_detail_process_remark.getText().toString());
        assertEquals("重庆市渝中区解放碑", ((TextView) details.findViewById(R.id.tv_trace_detail_alarm_person_addr)).getText().toString());
    }

    /** A photo deleted after it was chosen fails the alarm with its message instead of leaving it unsent. */
    @Test
    public void alarmWhosePhotoIsGoneFails() throws Exception {
        AlarmCommitActivity form = openForm();
        driver.tap(form.gvPic.getAdapter().getView(0, null, form.gvPic).findViewById(R.id.iv_content));
        driver.pickPhotos(form, "gone.jpg");
        form.etContent.setText("路口有人抢包");
        driver.tap(form.btnCommit);
        Intent service = shadowOf(driver.app).getNextStartedService();
        // The chosen photos travel in the service intent's "list" extra, so deleting the first
        // file before the service runs makes its upload fail.
        LocalMedia photo = service.<LocalMedia>getParcelableArrayListExtra("list").get(0);
        assertTrue(new File(photo.getPath()).delete());
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        driver.waitForToast("报警提交失败");
        assertTrue(driver.server.records("bizalarm").isEmpty());
    }

    /**
     * An alarm without a description is refused on the form with its own message, and nothing is
     * sent.
     */
    @Test
    public void alarmWithoutDescriptionIsRefused() throws Exception {
        AlarmCommitActivity form = openForm();
        driver.tap(form.btnCommit);
        assertEquals("警情描述为空", ShadowToast.getTextOfLatestToast());
        // No service was started, so nothing could have been sent.
        assertNull(shadowOf(driver.app).getNextStartedService());
    }
}
