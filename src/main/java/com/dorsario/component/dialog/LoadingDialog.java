/*
 * Wraps one ProgressDialog that is created lazily, shown with a new text and options on each show,
 * dismissed by hide and dropped by destroy. The static methods show toasts instead: showToast and
 * showMessage both pass straight to show, and showError picks the text for an exception.
 */
package com.dorsario.component.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorsario.component.bean.TaskException;

import java.io.IOException;

/**
 * A progress dialog with a text, made on first show and reused; the static methods show short
 * messages.
 */
public class LoadingDialog {

    private final Context context;
    private ProgressDialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show(CharSequence text, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            // Touching outside is turned off once, at creation. Cancelability and the cancel
            // listener are reset on every show, so passing a null listener removes the earlier
            // one.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Calling show again while the dialog is visible only changes its text and options.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        // After destroy, the next show builds a new ProgressDialog.
        hide();
        dialog = null;
    }

    public static void show(CharSequence message, Context context) {
        if (context != null && !TextUtils.isEmpty(message)) {
            // The toast uses the application context, so it can outlive the activity passed in. A
            // null context or an empty message shows nothing.
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String message, Context context) {
        show(message, context);
    }

    public static void showMessage(String message, Context context) {
        show(message, context);
    }

    /**
     * A server error shows the server's message; a failed connection and any other error a text of
     * their own.
     */
    public static void showError(Throwable e, Context context) {
        // A TaskException with an empty message falls through to the checks below. Any exception
        // that is not a TaskException or IOException, and a null e, gets the general failure text.
        show(e instanceof TaskException && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage()
                : e instanceof IOException ? "网络连接失败，请检查网络后重试" : "操作失败，请稍后重试", context);
    }
}
