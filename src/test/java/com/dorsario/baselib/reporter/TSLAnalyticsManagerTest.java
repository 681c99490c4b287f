/*
 * Runs TSLAnalyticsManager against a local HttpServer that records every upload, so the tests can
 * check when uploads happen, what they carry and what ReportStore keeps afterwards. setUp nulls
 * the three singletons, fixes the user id and a cached position, starts the server on a free port
 * and points the manager at it. For each request the handler ungzips the body when marked, decodes
 * the form, sleeps answerDelay, records the form and answers with the current errorCode. Uploads
 * run off the test thread, so the tests poll with waitFor instead of asserting straight after a
 * report.
 */
package com.dorsario.baselib.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorsario.baselib.cache.CacheManager;
import com.dorsario.baselib.location.TerminusLocation;
import com.dorsario.baselib.reporter.TSLAnalyticsManager.AnalyticsManagerOptions;
import com.dorsario.baselib.util.AppEnv;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The analytics job: each reported event is kept in reporter.db and the batch goes, gzipped, to
 * ChongQing/User/User/Upload; what the server accepts is deleted, what it refuses is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class TSLAnalyticsManagerTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so both lists are only
     * touched while holding the uploads lock.
     */
    private final List<Map<String, String>> uploads = new ArrayList<>();
    private final List<String> encodings = new ArrayList<>();
    /**
     * Volatile because the test changes it between reports while the handler thread reads it; the
     * test treats 0 as an accepted upload and -1 as a refused one.
     */
    private volatile int errorCode = 0;
    /**
     * Milliseconds the handler sleeps before answering, keeping an upload in flight while later
     * events are reported.
     */
    private volatile long answerDelay = 0;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singletons are nulled so each test gets new instances instead of ones left by an
        // earlier test.
        reset(TSLAnalyticsManager.class);
        reset(ReportStore.class);
        reset(CacheManager.class);
        AppEnv.setContext(app);
        AppEnv.setDebugMode(false);
        AppEnv.setUserId("u1");
        // The cached position that uploaded items are expected to carry as Latitude and Longitude.
        CacheManager.getInstance().put(TerminusLocation.class.getName(), "29.56,106.55");

        // Port 0 lets the system pick a free port; the real one is read back from getAddress when
        // configuring the manager.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ChongQing/User/User/Upload", exchange -> {
            InputStream in = exchange.getRequestBody();
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            // Only a body sent with Content-Encoding gzip is unwrapped; the header value is
            // recorded either way so the test can check it.
            if ("gzip".equals(encoding)) {
                in = new GZIPInputStream(in);
            }
            Map<String, String> form = parseForm(readAll(in));
            try {
                // The form is recorded only after this sleep, so uploadCount rises just before the
                // answer is sent, not when the body arrives.
                Thread.sleep(answerDelay);
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            synchronized (uploads) {
                encodings.add(encoding);
                uploads.add(form);
            }
            // The answer is a JSON object whose ErrorCode is the current errorCode, which decides
            // whether the manager deletes or keeps the sent rows.
            byte[] answer = ("{\"ErrorCode\":" + errorCode + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Configured last, once the handler is registered and the server is listening, so no
        // upload can arrive before it can be answered.
        TSLAnalyticsManager.getInstance(app).configure(true,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void uploadsOnItsTriggersAndDeletesOnlyWhatTheServerAccepted() throws Exception {
        TSLAnalyticsManager manager = TSLAnalyticsManager.getInstance(app);
        ReportStore store = ReportStore.getInstance(app);

        // The first time-checked event after start goes at once; the accepted row is deleted.
        manager.report(EventNames.didLaunch, "launch");
        // Both conditions are needed: the row is removed only after the server's answer, which
        // comes after the upload is recorded.
        waitFor(() -> uploadCount() == 1 && store.count() == 0);
        JsonObject item = items(0).get(0).getAsJsonObject();
        assertEquals("Did_Launch", item.get("Event").getAsString());
        assertEquals("launch", item.get("EventTag").getAsString());
        assertEquals("u1", item.get("UserId").getAsString());
        assertEquals(29.56, item.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(106.55, item.get("Longitude").getAsDouble(), 1e-9);
        assertEquals("gzip", encodings.get(0));

        // Within five minutes of that upload a time-checked event only waits in the store.
        manager.report(EventNames.enterPage, "page");
        // Only the store grows here; that no upload was sent is shown by the next step, which
        // expects the total to reach just 2.
        waitFor(() -> store.count() == 1);

        // A forced event uploads the whole batch; a refused upload keeps every row.
        errorCode = -1;
        // With errorCode -1 the server refuses, so the forced upload carries both stored rows and
        // store.count stays at 2.
        manager.report(EventNames.enterBackground, null, AnalyticsManagerOptions.AnalyticsManagerForce);
        waitFor(() -> uploadCount() == 2 && store.count() == 2);
        assertEquals(2, items(1).size());

        // The next accepted forced upload sends the kept rows too, newest first, and empties the store.
        errorCode = 0;
        manager.report(EventNames.enterForeground, null, AnalyticsManagerOptions.AnalyticsManagerForce);
        waitFor(() -> uploadCount() == 3 && store.count() == 0);
        JsonArray last = items(2);
        // Three items: the new Enter_Foreground, then Enter_Background and Enter_Page kept from
        // the refused batch, so index 0 is newest and index 2 oldest.
        assertEquals(3, last.size());
        assertEquals("Enter_Foreground", last.get(0).getAsJsonObject().get("Event").getAsString());
        assertEquals("Enter_Page", last.get(2).getAsJsonObject().get("Event").getAsString());
        // EquipmentId and SignData are checked for presence only, not for their values.
        assertTrue(uploads.get(2).containsKey("EquipmentId"));
        assertTrue(uploads.get(2).containsKey("SignData"));
    }

    @Test
    public void eventsReportedTogetherAreEachSentOnce() throws Exception {
        TSLAnalyticsManager manager = TSLAnalyticsManager.getInstance(app);
        // a slow server: each upload is still waiting for its answer when the next event comes
        answerDelay = 200;
        // With the 200 ms answer delay, each of these three reports arrives while the upload
        // before it is still unanswered.
        manager.report(EventNames.didLaunch, "launch");
        manager.report(EventNames.enterForeground, null, AnalyticsManagerOptions.AnalyticsManagerForce);
        manager.report(EventNames.enterBackground, null, AnalyticsManagerOptions.AnalyticsManagerForce);
        // Three uploads and an empty store mean every row was accepted and deleted, with none left
        // behind.
        waitFor(() -> uploadCount() == 3 && ReportStore.getInstance(app).count() == 0);
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items(i).forEach(item -> sent.add(item.getAsJsonObject().get("Event").getAsString()));
        }
        // Exactly three items arrive across the three uploads, in report order, so no event was
        // sent twice or skipped.
        assertEquals("[Did_Launch, Enter_Foreground, Enter_Background]", sent.toString());
    }

    private int uploadCount() {
        synchronized (uploads) {
            return uploads.size();
        }
    }

    /**
     * Parses the Items form field of an upload, counted in arrival order, as a JSON array.
     */
    private JsonArray items(int upload) {
        synchronized (uploads) {
            return new JsonParser().parse(uploads.get(upload).get("Items")).getAsJsonArray();
        }
    }

    /**
     * Polls every 20 ms for up to 10 s and fails with "timed out" after the deadline; an exception
     * from the condition propagates at once.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Nulls a private static field named instance; a class without one throws
     * NoSuchFieldException.
     */
    static void reset(Class<?> singleton) throws Exception {
        java.lang.reflect.Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes the whole as UTF-8.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Splits a URL-encoded form on & and on each pair's first =; a pair with no = gives indexOf -1
     * and substring throws, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseForm(String body) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
