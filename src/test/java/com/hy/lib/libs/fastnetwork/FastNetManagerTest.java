package com.hy.lib.libs.fastnetwork;

import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.dorsario.baselib.network.ServerAddress;
import com.dorsario.police.base.CheckSumBuilder;
import com.dorsario.police.model.SmsVerificationEntity;
import com.hy.lib.libs.netmanager.interfaces.BaseNetWorkInterface;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastNetManagerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        System.setProperty(ServerAddress.PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    /**
     * The register screen's SMS code request, sent to the address the code names, reaches the
     * stand-in server through the police.server setting with its form fields and headers.
     */
    @Test
    public void businessRequestReachesTheServerOfTheSetting() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("usertel", "13800000000");
        params.put("type", "1");
        params.put("modelid", "1");
        Map<String, String> headers = new HashMap<>();
        headers.put("Nonce", "zsga110");
        headers.put("CurTime", "1500000000");
        headers.put("checkSum", CheckSumBuilder.getCheckSum("", "zsga110", "1500000000"));
        Recorder<SmsVerificationEntity> callback = new Recorder<>();

        FastNetManager.doHttpObject(HttpMethod.POST, "http://www.server.example/cqPolice/userController/sendValideCode.do",
                "register", new HashMap<String, String>(), headers, params, SmsVerificationEntity.class, callback, callback);
        callback.await();

        assertEquals(Arrays.asList("prepare", "base prepare", "success", "base success", "complete", "base complete",
                "finally", "base finally"), callback.events);
        assertEquals("1", callback.result.m_istatus);
        assertNotNull(server.smsCode("13800000000"));
    }

    /**
     * An HTTP failure ends in onError and onFinally, without onComplete.
     */
    @Test
    public void failedRequestEndsInErrorAndFinally() throws Exception {
        Recorder<String> callback = new Recorder<>();

        FastNetManager.doHttpString(HttpMethod.GET, "http://api.example/cqPolice/noController/none.do", "missing",
                null, null, null, callback, callback);
        callback.await();

        assertEquals(Arrays.asList("prepare", "base prepare", "error", "base error", "finally", "base finally"), callback.events);
        assertTrue(callback.error instanceof ANError);
        assertEquals(404, ((ANError) callback.error).getErrorCode());
    }

    static class Recorder<T> implements NetWorkInterface<T>, BaseNetWorkInterface {
        final List<String> events = new ArrayList<>();
        T result;
        Throwable error;

        void await() throws InterruptedException {
            for (int i = 0; i < 500 && !events.contains("base finally"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }

        @Override
        public void onSuccess(T t) {
            result = t;
            events.add("success");
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
            events.add("error");
        }

        @Override
        public void onCancel(Exception e) {
            events.add("cancel");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public void onPrepare() {
            events.add("prepare");
        }

        @Override
        public void onFinally() {
            events.add("finally");
        }

        @Override
        public void onBaseSuccess(Object t) {
            events.add("base success");
        }

        @Override
        public void onBaseError(Throwable throwable) {
            events.add("base error");
        }

        @Override
        public void onBaseCancel(Exception e) {
            events.add("base cancel");
        }

        @Override
        public void onBaseComplete() {
            events.add("base complete");
        }

        @Override
        public void onBasePrepare() {
            events.add("base prepare");
        }

        @Override
        public void onBaseFinally() {
            events.add("base finally");
        }

        @Override
        public void onBaseNetworkChange(boolean isConnected) {
            events.add("network " + isConnected);
        }
    }
}
