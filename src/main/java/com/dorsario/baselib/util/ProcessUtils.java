package com.dorsario.baselib.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Finds a process name by scanning the ActivityManager's running processes for a pid.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * Null when the process is not among the running ones.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a null list both lead to the null result.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // E.g. passing android.os.Process.myPid() gives the caller's own process name.
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
