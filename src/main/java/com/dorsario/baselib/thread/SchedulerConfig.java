/*
 * Three executors are built when the class loads and last for the life of the process. Tagged
 * tasks are wrapped in FutureTasks and recorded in a map by tag. Each task removes itself from the
 * map when it finishes, and cancel takes a tag's list out and cancels whatever remains.
 */
package com.dorsario.baselib.thread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Owner of the app's thread pools. Background tasks run on the io pool (threads are made as
 * needed), prioritised ones on a thread of their own; the compute pool has one thread per core. A
 * task run with a tag can be cancelled through that tag until it finishes.
 */
public final class SchedulerConfig {

    private static final SchedulerConfig INSTANCE = new SchedulerConfig();

    private final ExecutorService ioPool = Executors.newCachedThreadPool();
    /**
     * One thread, so prioritised tasks never overlap and run in the order they were submitted.
     */
    private final ExecutorService prioritisedPool = Executors.newSingleThreadExecutor();
    /**
     * E.g. 8 cores give 8 threads; callers reach this pool through getComputePool.
     */
    private final ExecutorService computePool =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    /**
     * Guarded by synchronizing on the map itself; a tag with no unfinished task has no entry, so
     * the map does not grow with finished work.
     */
    private final Map<Object, List<Future<?>>> tagged = new HashMap<>();

    private SchedulerConfig() {
    }

    public static SchedulerConfig getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        ioPool.execute(task);
    }

    /**
     * Runs the task with the given java thread priority (1 to 10), after the prioritised tasks
     * given before it: they run one at a time, in order. The thread gets its own back afterwards.
     */
    public void execute(final Runnable task, final int priority) {
        prioritisedPool.execute(() -> {
            Thread thread = Thread.currentThread();
            int old = thread.getPriority();
            thread.setPriority(priority);
            try {
                task.run();
            } finally {
                // The single pool thread is reused, so without this reset the next prioritised
                // task would inherit this priority.
                thread.setPriority(old);
            }
        });
    }

    public void execute(Runnable task, final Object tag) {
        FutureTask<Void> future = new FutureTask<Void>(task, null) {
            @Override
            protected void done() {
                // done runs when the task completes, throws or is cancelled.
                untag(tag, this);
            }
        };
        // The future is recorded before it is submitted, so a task that finishes at once still
        // finds itself in the map when done removes it; in the other order a finished entry could
        // be left behind.
        synchronized (tagged) {
            List<Future<?>> futures = tagged.get(tag);
            if (futures == null) {
                futures = new ArrayList<>();
                tagged.put(tag, futures);
            }
            futures.add(future);
        }
        ioPool.execute(future);
    }

    public void executeWithTag(Runnable task, Object tag) {
        execute(task, tag);
    }

    /**
     * Cancels every unfinished task run with this tag; a running one is interrupted only when
     * mayInterruptIfRunning is set.
     */
    public void cancel(Object tag, boolean mayInterruptIfRunning) {
        List<Future<?>> futures;
        synchronized (tagged) {
            // The list leaves the map under the lock and is walked outside it; done on those
            // futures then finds no list or a newer one, so the walked list never changes during
            // the loop.
            futures = tagged.remove(tag);
        }
        if (futures != null) {
            for (Future<?> future : futures) {
                future.cancel(mayInterruptIfRunning);
            }
        }
    }

    private void untag(Object tag, Future<?> future) {
        synchronized (tagged) {
            List<Future<?>> futures = tagged.get(tag);
            // Removal is by the future's identity; emptying the list drops the tag's key.
            if (futures != null && futures.remove(future) && futures.isEmpty()) {
                tagged.remove(tag);
            }
        }
    }

    public ExecutorService getIoPool() {
        return ioPool;
    }

    public ExecutorService getComputePool() {
        return computePool;
    }
}
