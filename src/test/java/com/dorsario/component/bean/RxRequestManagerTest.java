/*
 * Drives RxRequestManager with responses that Gson parses from the server's JSON shape and checks
 * where each one ends. ErrorCode 0 goes to the data callback with Data, even when Data is absent,
 * and a non-zero code (-5 here) goes to the error callback as a TaskException carrying the code
 * and Message. Deliveries arrive through the main looper, so each test waits in awaitMain before
 * asserting. The last test checks that dispose ends requests, while subscriptions made with
 * requestTask last until disposeTasks.
 */
package com.dorsario.component.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsario.baselib.bus.AppStateEvent;
import com.dorsario.baselib.event.EventBus;
import com.dorsario.component.ptr.model.PageResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request manager unwraps server responses (read from the server's JSON) into data or errors,
 * delivered on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RxRequestManagerTest {

    private final Gson gson = new Gson();

    /**
     * Polls until either reference holds something. Each round sleeps 10 ms so other threads can
     * work, then runs what is queued on the main looper; after 1000 rounds, about 10 seconds, it
     * gives up and leaves the failure to the asserts.
     */
    private static void awaitMain(AtomicReference<?> a, AtomicReference<?> b) throws InterruptedException {
        for (int i = 0; i < 1000 && a.get() == null && b.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aSuccessfulResponseDeliversItsDataOnTheMainThread() throws Exception {
        ApiResponse<PageResult<String>> response = gson.fromJson(
                "{\"ErrorCode\":0,\"Message\":\"ok\",\"Data\":{\"List\":[\"a\",\"b\"],\"HasMore\":true}}",
                new TypeToken<ApiResponse<PageResult<String>>>() { }.getType());
        AtomicReference<PageResult<String>> data = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();

        new RxRequestManager().request(Observable.just(response), page -> {
            // Records the delivering thread so the last assertion can compare it with the main
            // looper's thread.
            thread.set(Thread.currentThread());
            data.set(page);
        }, error::set);
        awaitMain(data, error);

        assertNull(error.get());
        assertEquals(Arrays.asList("a", "b"), data.get().getList());
        assertTrue(data.get().hasMore());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void anErrorCodeReachesTheErrorPathAsATaskException() throws Exception {
        ApiResponse<String> response = gson.fromJson("{\"ErrorCode\":-5,\"Message\":\"请先验证\"}",
                new TypeToken<ApiResponse<String>>() { }.getType());
        AtomicReference<String> data = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();

        new RxRequestManager().request(Observable.just(response), data::set, error::set);
        awaitMain(data, error);

        assertNull(data.get());
        TaskException e = (TaskException) error.get();
        assertEquals(-5, e.status);
        assertEquals("请先验证", e.getMessage());
    }

    @Test
    public void aSuccessWithoutDataReachesTheSuccessPath() throws Exception {
        ApiResponse<String> response = gson.fromJson("{\"ErrorCode\":0,\"Message\":\"ok\"}",
                new TypeToken<ApiResponse<String>>() { }.getType());
        AtomicReference<String> delivered = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();

        // The "data " prefix turns a null delivery into the non-null text "data null", which
        // awaitMain can see and which tells success without data apart from no delivery at all.
        new RxRequestManager().request(Observable.just(response), (String data) -> delivered.set("data " + data), error::set);
        awaitMain(delivered, error);

        assertNull(error.get());
        assertEquals("data null", delivered.get());
    }

    @Test
    public void requestsAndEventTasksAreDisposedApart() {
        RxRequestManager manager = new RxRequestManager();
        List<Integer> states = new ArrayList<>();
        // trampoline runs the handler at once on the posting thread, so the asserts right after
        // each post already see its effect.
        manager.requestTask(AppStateEvent.class, event -> states.add(event.state), Schedulers.trampoline());
        // never keeps the request open, so only dispose can end it.
        Disposable request = manager.request(Observable.<ApiResponse<String>>never(), data -> { }, e -> { });

        // Ending the requests leaves the event subscription.
        manager.dispose();
        assertTrue(request.isDisposed());
        EventBus.getInstance().post(new AppStateEvent(AppStateEvent.BACKGROUND));
        assertEquals(Arrays.asList(AppStateEvent.BACKGROUND), states);

        manager.disposeTasks();
        EventBus.getInstance().post(new AppStateEvent(AppStateEvent.FOREGROUND));
        assertEquals(Arrays.asList(AppStateEvent.BACKGROUND), states);
    }
}
