/*
 * Collects free-text feedback and posts it, with the logged-in user's key, to a feedback endpoint.
 * onCreate inflates the layout, binds views and loads the user key before attaching the click
 * handler. Pressing commit opens a wait dialog and sends the request. The network callbacks then
 * report the server's message, close the screen on success and always dismiss the dialog.
 */
package com.dorsario.police.business.mine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hy.lib.libs.dialogloading.AppDialogUtils;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.model.FeedbackEntity;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.utils.ToastUtil;

import java.util.HashMap;

public class FeedbackActivity extends BaseClientActivity {

    @BindView(R.id.edt_feedback_content) EditText edt_feedback_content;
    @BindView(R.id.tv_commit_btn) TextView tv_commit_btn;
    private final String TAG = SettingActivity.class.getName().toString();
    private Dialog dialog;
    private Context context;
    /**
     * Stays empty when no user is stored, and is then sent as an empty user_pk.
     */
    private String user_pk = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.feedback_activity);
        ButterKnife.bind(this);
        context = this;
        initTitle();
        initData();
        initEvent();
    }

    public void initData() {
        UserData userData = UserDataUtil.getUser();
        if (null!=userData) {
            user_pk = userData.user_pk;
        }
    }

    private void initEvent() {
        tv_commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The wait dialog is shown before the request starts and is only closed in
                // onFinally, so every outcome of commit must reach that callback.
                dialog = AppDialogUtils.showWaitDialog(context, "请稍等...", true, true);
                commit();
            }
        });
    }

    private void initTitle() {
        setTitleText("意见反馈");
    }

    public void commit() {

        // The text is sent as typed, untrimmed and unchecked, so an empty message is posted as
        // well.
        String feedbackContent = edt_feedback_content.getText().toString();
        HashMap<String,String> params=new HashMap<>();
        params.put("user_pk",user_pk);
        params.put("message",feedbackContent);
        FastNetManager.doHttpObject(HttpMethod.POST,
                "http://www.police-service.example/cqPolice/feedbackController/addFeedback.do", TAG, null, null, params,
                FeedbackEntity.class, new NetWorkInterface<FeedbackEntity>() {
                    @Override public void onSuccess(FeedbackEntity feedbackEntity) {
                        String status = feedbackEntity.m_istatus;
                        String m_strMessage = feedbackEntity.m_strMessage;
                        // Only status "1" clears the field and closes the screen. Any other status
                        // leaves the text in place so the user can retry, and the server message
                        // is shown in both cases.
                        if ("1".equals(status)) {
                            edt_feedback_content.setText("");
                            finish();
                        }
                        ToastUtil.show(context,m_strMessage);
                    }

                    @Override public void onError(Throwable throwable) {
                        // A transport failure shows a fixed retry message instead of a server
                        // message, because no response body is available.
                        ToastUtil.show(context,"提交失败，请重试");
                    }

                    @Override public void onCancel(Exception e) {

                    }

                    @Override public void onPrepare() {

                    }

                    @Override public void onComplete() {

                    }

                    @Override public void onFinally() {
                        AppDialogUtils.closeDialog(dialog);
                    }
                },this);
    }
}
