/*
 * Builds the waiting dialog in code, without a layout file: a padded, rounded, translucent black
 * vertical box holding a spinner and white text, shown in the custom dialog style. closeDialog
 * dismisses it and accepts null or a dialog that is already hidden.
 */
package com.hy.lib.libs.dialogloading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hy.lib.R;

/**
 * The waiting dialog: a spinner above a message.
 */
public class AppDialogUtils {

    /**
     * Shows it at once; null when the context is a finishing activity.
     */
    public static Dialog showWaitDialog(Context context, String msg, boolean cancelable, boolean cancelOnTouchOutside) {
        // Showing a dialog over a finishing activity can fail with a window error, so callers get
        // null here and must check it or pass it only to closeDialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        // 20dp converted to pixels, for example 60 px at density 3; the corner radius and the gap
        // above the text both use half of it.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(pad / 2f);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setPadding(0, pad / 2, 0, 0);
        message.setText(msg);
        layout.addView(message);

        Dialog dialog = new Dialog(context, R.style.MyWidget_CustomDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
