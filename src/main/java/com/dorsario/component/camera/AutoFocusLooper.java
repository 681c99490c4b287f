/*
 * Keeps a camera refocusing. A background loop, started through the shared scheduler config,
 * cancels any pending autofocus every 3000 ms and starts a new one with this object as the
 * callback. stopLooping sets the stop flag, cancels the task registered under this object and
 * cancels autofocus. The flag is checked before each sleep and again before each focus, so a stop
 * during the sleep skips the last focus.
 */
package com.dorsario.component.camera;

import android.hardware.Camera;

import com.dorsario.baselib.executor.SchedulerConfig;

/**
 * 自动连续对焦回调<br>
 */
class AutoFocusLooper implements Camera.AutoFocusCallback {
    private final Camera camera;
    /**
     * Nothing resets this once it is true, so a stopped instance does not loop again if started.
     */
    private boolean stopped = false;

    AutoFocusLooper(Camera camera) {
        this.camera = camera;
    }

    public synchronized void onAutoFocus(boolean success, Camera camera) {
        // 此onAutoFocus方法表示一次对焦结束
        // 这里并未做任何处理
    }

    /**
     * 开启无限对焦
     */
    public synchronized void startLooping() {
        SchedulerConfig.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                while(!stopped) {
                    try {
                        // 每3000ms对焦一次
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }

                    retryFocus();
                }
            }
        }, this);
    }

    /**
     * 停止循环对焦
     */
    public synchronized void stopLooping() {
        stopped = true;
        SchedulerConfig.getInstance().cancel(this, true);
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException re) {
            // Continue
            re.printStackTrace();
        }
    }

    /**
     * 进行一次对焦
     */
    private void retryFocus() {
        if (!stopped) {
            try {
                camera.cancelAutoFocus();
                camera.autoFocus(this);
            } catch (RuntimeException re) {
                // Try again later to keep cycle going
                re.printStackTrace();
            }
        }
    }
}
