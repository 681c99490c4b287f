/*
 * Shows toasts, either short through the library helper or with a chosen duration through the
 * platform Toast.
 */
package com.dorsario.police.utils;

import android.content.Context;
import android.widget.Toast;

import com.hy.lib.utils.ToastUtils;

public class ToastUtil {

    public static void show(Context context, String msg) {
        ToastUtils.showShort(context, msg);
    }

    public static void show(Context context, String msg, int duration) {
        // A null context shows nothing. Otherwise the toast is built on the application context
        // rather than the one passed in.
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, duration).show();
        }
    }
}
