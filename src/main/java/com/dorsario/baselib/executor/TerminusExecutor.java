/*
 * A singleton whose async hands the task and tag to SchedulerConfig's tagged execute, so the task
 * runs on the io pool.
 */
package com.dorsario.baselib.executor;

import com.dorsario.baselib.thread.SchedulerConfig;

/**
 * Runs a task in the background under its owner's tag, so SchedulerConfig.cancel(owner, ..) stops it.
 */
public final class TerminusExecutor {

    private static final TerminusExecutor INSTANCE = new TerminusExecutor();

    private TerminusExecutor() {
    }

    public static TerminusExecutor getInstance() {
        return INSTANCE;
    }

    public void async(Runnable task, Object tag) {
        // The tag is a HashMap key, so cancelling needs a tag equal to this one.
        SchedulerConfig.getInstance().execute(task, tag);
    }
}
