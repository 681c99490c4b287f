/*
 * Clipboard and SMS helpers that act only on non-null or valid input.
 */
package com.dorsario.police.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;

/**
 * 公共/杂七杂八的方法类
 */
public class CommonUtils {

    /**
     * 复制内容到剪切板
     *
     * @param copyStr
     */
    public static void copy(Context context, String copyStr) {
        // Uses the older text ClipboardManager; a null string is ignored.
        if (copyStr != null) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(copyStr);
        }
    }

    /**
     * 复制剪切板内容
     *
     * @param copyStr
     */
    public static void copyClip(Context context, String copyStr) {
        if (copyStr != null) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Stores the string as a plain-text clip with no label.
            ClipData clip = ClipData
                    .newPlainText(null, copyStr);
            clipboard.setPrimaryClip(clip);
            // The stored text is read back, but the value is discarded.
            if (clipboard.hasPrimaryClip()) {
                ClipData data = clipboard.getPrimaryClip();
                data.getItemAt(0).getText();
            }
        }
    }

    /**
     * 发送短信
     *
     * @param context
     * @param phone
     */
    public static void sendMsg(Context context, String phone){
        // Only a non-empty, digits-only number is accepted, so a value with a plus sign or spaces
        // is silently ignored.
        if (!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone)) {
            Uri uri = Uri.parse("smsto:" + phone);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(uri);
            // Any exception from starting the activity is swallowed, so the call simply does
            // nothing when no app handles smsto.
            try {
                context.startActivity(sendIntent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 发送短信
     *
     * @param context
     * @param msgContent
     */
    public static void sendMsgContent(Context context, String msgContent){
        // Unlike sendMsg, there is no catch here, so an exception from startActivity reaches the
        // caller.
        if (msgContent != null) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", msgContent);
            sendIntent.setType("vnd.android-dir/mms-sms");
            context.startActivity(sendIntent);
        }
    }
}
