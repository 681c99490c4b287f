/*
 * Shows a prompt dialog with a fixed title and the given message. Tapping the right button posts
 * the empty message what to the caller's handler, and the two-button form adds a left button with
 * no listener of its own.
 */
package com.dorsario.police.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.hy.lib.business.dialog.PromptDialog;

/**
 * Confirmation dialogs; the OK button sends the message what to the handler.
 */
public class DialogUtil {

    public static void ConfirmDialog(Context context, String msg, String cancelText, String okText, int what, Handler handler) {
        PromptDialog dialog = show(context, msg, okText, what, handler);
        // The left button gets a null listener, so cancelling sends nothing to the handler.
        dialog.setLeftButton(cancelText, null);
    }

    public static void ConfirmDialogOneBtn(Context context, String msg, String okText, int what, Handler handler) {
        show(context, msg, okText, what, handler);
    }

    private static PromptDialog show(Context context, String msg, String okText, final int what, final Handler handler) {
        PromptDialog dialog = new PromptDialog(context);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.setMessageText(msg);
        dialog.setRightButton(okText, new PromptDialog.RightOnClickListener() {
            @Override
            public void rightClick(View v) {
                // The message is handled on the handler's own thread, not inside this dialog.
                handler.sendEmptyMessage(what);
            }
        });
        return dialog;
    }
}
