package com.dorsario.baselib.scheduler;

import io.reactivex.Scheduler;

/**
 * Old name of {@link Schedulers}: the same scheduler.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    public static Scheduler getComputeScheduler() {
        return Schedulers.getComputeScheduler();
    }
}
