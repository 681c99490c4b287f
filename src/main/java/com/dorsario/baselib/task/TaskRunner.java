/*
 * Posts tasks to one Handler on the main looper, so they run on the main thread whichever thread
 * calls runDelayed; the delay counts from the call.
 */
package com.dorsario.baselib.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay.
 */
public final class TaskRunner {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void runDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }
}
