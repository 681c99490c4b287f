/*
 * Wraps the IO and compute thread pools from SchedulerConfig as RxJava Schedulers, built once when
 * the class loads, and exposes the compute one.
 */
package com.dorsario.baselib.scheduler;

import com.dorsario.baselib.thread.SchedulerConfig;

import io.reactivex.Scheduler;

public final class Schedulers {

    /**
     * Created eagerly, so SchedulerConfig.getInstance() and its pools must be usable when this
     * class is first touched.
     */
    private final static Schedulers INSTANCE = new Schedulers();

    private final Scheduler ioScheduler;
    private final Scheduler computeScheduler;

    private Schedulers() {
        final SchedulerConfig config = SchedulerConfig.getInstance();
        ioScheduler = io.reactivex.schedulers.Schedulers.from(config.getIoPool());
        computeScheduler = io.reactivex.schedulers.Schedulers.from(config.getComputePool());
    }

    public static Scheduler getComputeScheduler() {
        return INSTANCE.computeScheduler;
    }

}
