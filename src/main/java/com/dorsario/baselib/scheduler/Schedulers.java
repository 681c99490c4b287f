package com.dorsario.baselib.scheduler;

import com.dorsario.baselib.thread.SchedulerConfig;

import io.reactivex.w;

public final class Schedulers {

    private final static Schedulers INSTANCE = new Schedulers();

    private final w ioScheduler;
    private final w computeScheduler;

    /**
     * Both schedulers are built once, at class load, from SchedulerConfig's pools, so every caller
     * shares them.
     */
    private Schedulers() {
        final SchedulerConfig config = SchedulerConfig.getInstance();
        ioScheduler = io.reactivex.f.a.a(config.getIoPool());
        computeScheduler = io.reactivex.f.a.a(config.getComputePool());
    }

    public static w getComputeScheduler() {
        return INSTANCE.computeScheduler;
    }

}
