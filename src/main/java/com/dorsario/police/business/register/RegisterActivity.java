/*
 * Runs the registration screen: the user enters a phone number, requests an SMS code, then fills
 * in the code, a name and the password twice. Pressing register validates the fields locally and
 * opens a waiting dialog. It then asks the server to verify the code and, only if that succeeds,
 * submits the new user. On success it opens the login screen and closes itself. The dialog field
 * is shared by these steps and closed at whichever step ends the chain, while the timer started
 * after a code is sent locks the resend button for the countdown.
 */
package com.dorsario.police.business.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hy.lib.libs.dialogloading.AppDialogUtils;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.business.login.LoginActivity;
import com.dorsario.police.model.RegisterEntity;
import com.dorsario.police.model.SmsVerificationEntity;
import com.dorsario.police.utils.ToastUtil;

import java.util.HashMap;

public class RegisterActivity extends BaseClientActivity implements View.OnFocusChangeListener, View.OnClickListener {
    private Context context;
    private static final String TAG = RegisterActivity.class.getName();
    @BindView(R.id.edt_account)
    EditText edt_account;
    @BindView(R.id.edt_sms_validate_code)
    EditText edt_sms_validate_code;
    @BindView(R.id.tv_get_smc_code)
    TextView tv_get_smc_code;
    @BindView(R.id.edt_account_name)
    EditText edt_account_name;
    @BindView(R.id.edt_pwd)
    EditText edt_pwd;
    @BindView(R.id.edt_confirm_pwd)
    EditText edt_confirm_pwd;
    @BindView(R.id.tv_register_btn)
    TextView tv_register_btn;

    /**
     * Built once in onCreate and reused for every resend; cancel and start restart the same
     * countdown.
     */
    private TimeCount timer;
    /**
     * Countdown length in milliseconds: 60000 ms with a 1000 ms tick gives about 60 one-second
     * updates of the button label.
     */
    private int duration = 60000;
    /**
     * Held as a field so the asynchronous callbacks of checkSMS and register can close the dialog
     * that onClick opened.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.register_activity);
        // Must follow initContentView, because the bound views are looked up in the layout it
        // sets, and must precede initEvent, which uses the bound fields.
        ButterKnife.bind(this);
        context = this;
        initView();
        initTitle();
        initEvent();
        // Only created here; it is started by a successful sendSMS response and never by onCreate.
        timer = new TimeCount(duration, 1000);
    }

    private void initEvent() {
        edt_account.setOnFocusChangeListener(this);
        edt_sms_validate_code.setOnFocusChangeListener(this);
        edt_account_name.setOnFocusChangeListener(this);
        edt_pwd.setOnFocusChangeListener(this);
        edt_confirm_pwd.setOnFocusChangeListener(this);
        tv_register_btn.setOnClickListener(this);
        tv_get_smc_code.setOnClickListener(this);
    }

    private void initTitle() {
        setTitleText("注册");
    }

    private void initView() {

    }

    /**
     * Swaps each of the five input fields between the pressed and the normal background shape as
     * it gains or loses focus; other ids fall through to default and are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_sms_validate_code:
                if (hasFocus) {
                    edt_sms_validate_code.setBackgroundResource(R.drawable.shape_login_edtbg_pressed);
                } else {
                    edt_sms_validate_code.setBackgroundResource(R.drawable.shape_login_edtbg);

                }
                break;
            case R.id.edt_confirm_pwd:
                if (hasFocus) {
                    edt_confirm_pwd.setBackgroundResource(R.drawable.shape_login_edtbg_pressed);
                } else {
                    edt_confirm_pwd.setBackgroundResource(R.drawable.shape_login_edtbg);

                }
                break;
            case R.id.edt_account:
                if (hasFocus) {
                    edt_account.setBackgroundResource(R.drawable.shape_login_edtbg_pressed);
                } else {
                    edt_account.setBackgroundResource(R.drawable.shape_login_edtbg);

                }
                break;
            case R.id.edt_account_name:
                if (hasFocus) {
                    edt_account_name.setBackgroundResource(R.drawable.shape_login_edtbg_pressed);
                } else {
                    edt_account_name.setBackgroundResource(R.drawable.shape_login_edtbg);

                }
                break;
            case R.id.edt_pwd:
                if (hasFocus) {
                    edt_pwd.setBackgroundResource(R.drawable.shape_login_edtbg_pressed);
                } else {
                    edt_pwd.setBackgroundResource(R.drawable.shape_login_edtbg);

                }
                break;


            default:
                break;
        }
    }

    /**
     * The code button needs a non-empty trimmed phone number before any request. The register
     * button runs check first, so no request or dialog happens for invalid input.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_smc_code:
                String account=edt_account.getText().toString().trim();
                if (TextUtils.isEmpty(account) ){
                    Toast.makeText(context,"请先输入手机号！",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    sendSMS();
                }

                break;
            case R.id.tv_register_btn:
                boolean checkResult = check();
                if (checkResult){
                    // Opened before checkSMS so the user waits through both requests; checkSMS
                    // closes it on failure, and register closes it otherwise.
                    dialog = AppDialogUtils.showWaitDialog(context, "请稍等...", true, true);
                    checkSMS();

                }


                break;


            default:
                break;
        }
    }
    //发送验证码
    private void sendSMS() {
        // Posts the phone number with type "1" and an empty code. Only a success response whose
        // status is "1" starts the countdown.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("usertel", edt_account.getText().toString().trim());
        paramMap.put("type", "1");
        paramMap.put("validecode","");
        paramMap.put("user_pk", "");
        paramMap.put("modelid", "1");
        FastNetManager.doHttpObject(HttpMethod.POST, "http://www.server.example/cqPolice/userController/sendValideCode.do", TAG, new HashMap<String, String>(), getHeadersMap(), paramMap, SmsVerificationEntity.class, new NetWorkInterface<SmsVerificationEntity>() {

            @Override
            public void onError(Throwable ex) {
                String errMsg = ex.getMessage();
                Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
                // cancel alone stops the ticks but leaves the button in its last disabled state,
                // so onFinish is called directly to restore the label, clickability and
                // background.
                timer.cancel();
                timer.onFinish();
            }

            @Override
            public void onCancel(Exception ex) {


            }

            @Override
            public void onSuccess(SmsVerificationEntity smsEntity) {
                String m_istatus = smsEntity.m_istatus;
                // The server's message is shown whatever the status, so a refusal still reaches
                // the user.
                ToastUtil.show(context,smsEntity.m_strMessage);
                if ("1".equals(m_istatus)) {
                    // With status "0" or any other value the timer is not started and the button
                    // stays clickable.
                    timer.start();
                } else if ("0".equals(m_istatus)) {

                }

            }

            @Override
            public void onPrepare() {

            }

            @Override
            public void onFinally() {

            }

            @Override
            public void onComplete() {

            }
        }, this);
    }
    //检查验证码
    private void checkSMS() {
        // Reuses the code endpoint with type "2" and the code the user typed; the response status
        // decides whether registration continues.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("usertel", edt_account.getText().toString().trim());
        paramMap.put("type", "2");
        paramMap.put("validecode",edt_sms_validate_code.getText().toString().trim());
        paramMap.put("user_pk", "");
        FastNetManager.doHttpObject(HttpMethod.POST, "http://www.server.example/cqPolice/userController/sendValideCode.do", TAG, new HashMap<String, String>(), getHeadersMap(), paramMap, SmsVerificationEntity.class, new NetWorkInterface<SmsVerificationEntity>() {

            @Override
            public void onError(Throwable ex) {
                String errMsg = ex.getMessage();
                Toast.makeText(context, "短信验证请求异常", Toast.LENGTH_LONG).show();
                AppDialogUtils.closeDialog(dialog);
            }

            @Override
            public void onCancel(Exception ex) {


            }

            @Override
            public void onSuccess(SmsVerificationEntity smsEntity) {
                String m_istatus = smsEntity.m_istatus;
                //成功
                if ("1".equals(m_istatus)) {
                    // The dialog stays open here and is closed later by register's onFinally.
                    register();
                   //验证失败
                } else {
                    // Any status other than "1" ends the chain, so the dialog must be closed here.
                    AppDialogUtils.closeDialog(dialog);
                    Toast.makeText(context, "验证码错误", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onPrepare() {

            }

            @Override
            public void onFinally() {

            }

            @Override
            public void onComplete() {

            }
        }, this);
    }



    //检查手机号码、密码、确认密码
    private boolean check(){
        // Rules are tested in order and only the first failure is shown: phone, code, name and
        // password must be non-empty, then the two passwords must match. Both are trimmed before
        // comparing, so "abc" and "abc " match, while a filled password with an empty confirmation
        // fails the last rule.
        boolean isOk  =  false;
        String account=edt_account.getText().toString().trim();
        String code=edt_sms_validate_code.getText().toString().trim();
        String name=edt_account_name.getText().toString().trim();
        String password=edt_pwd.getText().toString().trim();
        String confirm_pwd = edt_confirm_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(account) ){
            Toast.makeText(context,"请输入手机号！",Toast.LENGTH_SHORT).show();
        }else  if (TextUtils.isEmpty(code) ){
            Toast.makeText(context,"请输入验证码！",Toast.LENGTH_SHORT).show();
        }else  if (TextUtils.isEmpty(name) ){
            Toast.makeText(context,"请输入姓名！",Toast.LENGTH_SHORT).show();
        }else  if (TextUtils.isEmpty(password) ){
            Toast.makeText(context,"请输入密码！",Toast.LENGTH_SHORT).show();
        }else  if (!password.equals(confirm_pwd)){
            Toast.makeText(context,"两次密码不相同！",Toast.LENGTH_SHORT).show();
        }else {
           isOk = true;
        }

        return isOk;
    }

    private void register(){
        // Sends the trimmed phone, name and password. Status "1" opens LoginActivity, and any
        // other status shows the server's message while leaving the form as entered.
        HashMap<String,String> paramMap=new HashMap<>();
        paramMap.put("phone",edt_account.getText().toString().trim());
        paramMap.put("userName",edt_account_name.getText().toString().trim());
        paramMap.put("password",edt_pwd.getText().toString().trim());
        FastNetManager.doHttpObject(HttpMethod.POST, "http://www.server.example/cqPolice/userController/addUser.do", TAG,null, null, paramMap,RegisterEntity.class, new NetWorkInterface<RegisterEntity>() {
            @Override
            public void onSuccess(RegisterEntity registerEntity) {
                String m_istatus = registerEntity.m_istatus;
                String m_strMessage = registerEntity.m_strMessage;
                if ("1".equals(m_istatus)){
                    Toast.makeText(context,"注册成功",Toast.LENGTH_SHORT).show();
                   //跳转登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    // Removes this screen so going back from login does not return to a finished
                    // registration.
                    finish();

                }else {
                    ToastUtil.show(context,m_strMessage,Toast.LENGTH_SHORT);
                }


            }

            @Override
            public void onError(Throwable ex) {
                String errMsg = ex.getMessage();
                ToastUtil.show(context,"注册失败",Toast.LENGTH_SHORT);

            }

            @Override
            public void onCancel(Exception ex) {

            }

            @Override
            public void onPrepare() {

            }

            @Override
            public void onFinally() {
                // Closes the waiting dialog whether registration succeeded or failed.
                AppDialogUtils.closeDialog(dialog);

            }

            @Override
            public void onComplete() {

            }
        }, this);
    }

    /**
     * Inner class so each tick can reach the activity's code button directly.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程中，不能点击，防止重新获取
            tv_get_smc_code.setBackgroundResource(R.drawable.shape_get_sms_disable);
            tv_get_smc_code.setClickable(false);
            // Integer division drops the remainder, so 45300 ms left shows 45 followed by the
            // resend suffix.
            tv_get_smc_code.setText((millisUntilFinished / 1000) + "s"  + "后可重发");
        }

        @Override
        public void onFinish() {
            // Restores the retry label, clickability and the enabled selector background, whether
            // the countdown ran out or was ended early in sendSMS's onError.
            tv_get_smc_code.setText("重获取验证码");
            tv_get_smc_code.setClickable(true);
            tv_get_smc_code.setBackgroundResource(R.drawable.selector_get_sms_btn);

        }
    }
}
