package com.dorsario.baselib.task;

/**
 * Old name of {@link com.dorsario.baselib.thread.SchedulerConfig}: the same pools.
 */
public final class SchedulerConfig {

    private SchedulerConfig() {
    }

    public static com.dorsario.baselib.thread.SchedulerConfig getInstance() {
        return com.dorsario.baselib.thread.SchedulerConfig.getInstance();
    }
}
