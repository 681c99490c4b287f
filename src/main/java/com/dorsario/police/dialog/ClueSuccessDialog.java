/*
 * Shows a cancelable success dialog built from the dialog_clue_success layout, using the custom
 * dialog theme unless another theme is passed.
 */
package com.dorsario.police.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.dorsario.component.dialog.CommonDialog;
import com.dorsario.police.R;

public class ClueSuccessDialog extends Dialog {

    public ClueSuccessDialog(Context context) {
        this(context, R.style.MyWidget_CustomDialog);
    }

    public ClueSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_clue_success);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Besides back press and outside touches, a tap on the root layout also closes the dialog.
        findViewById(R.id.rl_dialog).setOnClickListener(v -> dismiss());
        int dialogWidth = CommonDialog.calculateWidth(context);
        getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
