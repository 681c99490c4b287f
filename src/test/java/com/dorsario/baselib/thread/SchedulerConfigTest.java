package com.dorsario.baselib.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dorsario.baselib.scheduler.Schedulers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Single;

import org.junit.Test;

public class SchedulerConfigTest {

    private final SchedulerConfig config = SchedulerConfig.getInstance();

    @Test
    public void cancellingATagStopsOnlyThatTagsTasks() throws Exception {
        Object looper = new Object();
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch interrupted = new CountDownLatch(1);
        CountDownLatch otherDone = new CountDownLatch(1);
        config.execute(() -> {
            running.countDown();
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                interrupted.countDown();
            }
        }, looper);
        assertTrue(running.await(5, TimeUnit.SECONDS));

        config.cancel(looper, true);
        config.executeWithTag(otherDone::countDown, new Object());

        assertTrue(interrupted.await(5, TimeUnit.SECONDS));
        assertTrue(otherDone.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aPriorityHoldsForItsTaskOnly() throws Exception {
        AtomicInteger seen = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        config.execute(() -> {
            seen.set(Thread.currentThread().getPriority());
            done.countDown();
        }, 6);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(6, seen.get());
    }

    @Test
    public void theComputeSchedulerRunsOnTheComputePool() {
        Thread worker = Single.fromCallable(Thread::currentThread)
                .subscribeOn(Schedulers.getComputeScheduler())
                .blockingGet();
        assertNotSame(Thread.currentThread(), worker);
    }
}
