/*
 * Builds a reusable dialog from one layout. The constructor looks up the title, message, text
 * field and button views, sizes the window to 90% of screen width capped by a dimension resource,
 * and lets the back key cancel it but not an outside touch. Setters reveal the message area or the
 * button panel only when they are used. Button setters wrap the caller's listener so a click
 * dismisses the dialog before running it, or just cancel the dialog when no listener is given. A
 * static list tracks which dialogs are currently started.
 */
package com.dorsario.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsario.component.R;
import com.dorsario.component.util.DisplayUtils;

import java.util.LinkedList;

/**
 * Common component dialog 普通的组件dialog.
 */
public class CommonDialog extends Dialog {
    private Context context;
    private View dialogView;
    private ScrollView contentScroll;
    private LinearLayout contentHolder2;
    private View buttonPanel;
    private TextView titleView;
    private TextView messageView;
    private EditText editText;
    private Button okButton;
    private Button cancelButton;
    private View buttonPanelDivider;
    private View cancelButtonDivider;

    private final LinearLayout meetButtonPanel;
    private final Button okMeetButton;
    private final Button cancelMeetButton;

    private LinearLayout verticalButtonPanel;
    private ImageView closeButton;

    private Button selectedButton;


    /**
     * 屏幕宽度的0.9倍，但不超过dialog的最大宽度
     */
    public static int calculateWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return Math.min((int) (outMetrics.widthPixels * 0.9f + 0.5f), context.getResources().getDimensionPixelSize(R.dimen.common_dialog_max_width));
    }

    /**
     * Static, so it spans every instance. It holds each dialog from onStart until onStop.
     */
    private static LinkedList<CommonDialog> showingDialogs = new LinkedList<>();


    public CommonDialog(Context context) {
        super(context, R.style.MyWidget_CustomDialog);
        setContentView(R.layout.common_dialog);
        this.context = context;
        //控件赋值
        dialogView = findViewById(R.id.dlg_view);
        contentScroll = (ScrollView) findViewById(R.id.content_holder);
        contentHolder2 = (LinearLayout) findViewById(R.id.content_holder2);
        buttonPanel = findViewById(R.id.btn_panel);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        editText = (EditText) findViewById(R.id.edittext);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        buttonPanelDivider = findViewById(R.id.btn_panel_divider);
        cancelButtonDivider = findViewById(R.id.cancel_btn_divider);

        meetButtonPanel = (LinearLayout) findViewById(R.id.btn_panel_meet);
        okMeetButton = (Button) findViewById(R.id.btn_ok_meet);
        cancelMeetButton = (Button) findViewById(R.id.btn_cancel_meet);

        verticalButtonPanel = (LinearLayout) findViewById(R.id.btn_panel_vertical);
        closeButton = (ImageView) findViewById(R.id.close);
        // The back key cancels the dialog and fires any cancel listener; touches outside the
        // window are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        int iWidth = calculateWidth(context);
        // The window width is fixed here from calculateWidth, and the height follows the content.
        getWindow().setLayout(iWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Added on each start and removed on each stop, so the list holds only dialogs that are
        // currently started.
        showingDialogs.add(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        showingDialogs.remove(this);
    }


    @Override
    public void setTitle(int textId) {
        titleView.setText(textId);
    }

    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Resolves the text through the context given to the constructor, then delegates to the text
     * setter.
     */
    public void setMessage(int textId) {
        setMessage(context.getString(textId));
    }

    /**
     * Reveals the message view and its scroll container along with setting the text.
     */
    public void setMessage(CharSequence text) {
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
        contentScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the message area without changing its text and returns the view so the caller can
     * fill or style it.
     */
    public TextView showMessage() {
        contentScroll.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        return messageView;
    }

    /**
     * A resId of 0 or less keeps the layout's label. A null listener makes the button only cancel
     * the dialog, which fires any cancel listener. A non-null listener is wrapped so the dialog is
     * dismissed first and the listener runs afterwards.
     */
    public void setOkButton(int resId, View.OnClickListener okClickListener) {
        showButtonPanel();
        okButton.setVisibility(View.VISIBLE);
        if (resId > 0) {
            okButton.setText(resId);
        }
        if (okClickListener != null) {
            okButton.setOnClickListener(new DismissListener(okClickListener));
        } else {
            okButton.setOnClickListener(new CancelListener());
        }
    }

    /**
     * The OK button gets a 20 dp left margin while the cancel button is shown and none while it is
     * hidden. The cast requires the OK button to sit in a LinearLayout.
     */
    public void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) okButton.getLayoutParams();
            lp.leftMargin = DisplayUtils.dpToPx(getContext(), 20f);
            okButton.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) okButton.getLayoutParams();
            lp.leftMargin = 0;
            okButton.setLayoutParams(lp);
        }
    }

    /**
     * Follows the same label and listener rules as setOkButton. Unlike setCancelVisible, it leaves
     * the OK button's margin unchanged.
     */
    public void setCancelButton(int resId, View.OnClickListener cancelClickListener) {
        showButtonPanel();
        cancelButton.setVisibility(View.VISIBLE);
        if (resId > 0) {
            cancelButton.setText(resId);
        }
        if (cancelClickListener != null) {
            cancelButton.setOnClickListener(new DismissListener(cancelClickListener));
        } else {
            cancelButton.setOnClickListener(new CancelListener());
        }
    }

    private class DismissListener implements View.OnClickListener {
        private View.OnClickListener listener;

        public DismissListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Dismiss comes first, so the wrapped listener runs after the dialog has been asked to
            // close. Dismiss does not fire the cancel listener.
            dismiss();
            listener.onClick(v);
        }
    }

    private class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Unlike dismiss, cancel also runs any OnCancelListener, so a button with no listener
            // behaves like the back key.
            cancel();
        }
    }


    private void showButtonPanel() {
        buttonPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the dialog clears the selected state of the remembered button before normal
        // dispatch.
        if (selectedButton != null) {
            selectedButton.setSelected(false);
            selectedButton = null;
        }
        return super.dispatchTouchEvent(ev);
    }
}
