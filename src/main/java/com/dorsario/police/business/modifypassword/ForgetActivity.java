/*
 * Resets a forgotten password in three chained server calls. "Get code" posts a send request (type
 * "1") for the entered phone number and, on status "1", starts a 60-second countdown that locks
 * the button. "Commit" validates the form locally, opens a wait dialog and posts the typed code
 * for verification (type "2"). Only a verified code triggers modifyPWD, which sends the new
 * password for that account. The wait dialog is shared across the last two calls and stays open
 * until verification fails or the password request ends.
 */
package com.dorsario.police.business.modifypassword;

import android.app.Dialog;
import android.content.Context;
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
import com.dorsario.police.business.register.RegisterActivity;
import com.dorsario.police.model.ModifyEntity;
import com.dorsario.police.model.SmsVerificationEntity;
import com.dorsario.police.utils.ToastUtil;

import java.util.HashMap;

public class ForgetActivity extends BaseClientActivity {
  @BindView(R.id.edt_forget_account) EditText edt_account;
  @BindView(R.id.tv_get_smc_code) TextView tv_get_smc_code;
  @BindView(R.id.edt_sms_validate_code) EditText edt_sms_validate_code;
  @BindView(R.id.edt_forget_pwd) EditText edt_pwd;
  @BindView(R.id.tv_commit_btn) TextView tv_commit_btn;
  @BindView(R.id.edt_confirm_pwd) EditText edt_confirm_pwd;
  private static final String TAG = RegisterActivity.class.getName();
  private Context context;
  private Dialog dialog;
  /**
   * With duration 60000 ms and a 1000 ms interval, onTick fires about once per second for one
   * minute.
   */
  private TimeCount timer; private int duration = 1000 * 60;//倒计时时间

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContentView(R.layout.forget_activity);
    ButterKnife.bind(this);
    context = this;
    initTitle();
    initData();
    initEvent();
    // The timer is created after the listeners are attached. This is fine because no click can be
    // handled before onCreate returns, but sendSMS depends on timer being non-null.
    timer = new TimeCount(duration, 1000);
  }

  private void initEvent() {
    tv_get_smc_code.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        sendSMS();
      }
    });
    tv_commit_btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        boolean checkResult = check();
        if (checkResult) {
          dialog = AppDialogUtils.showWaitDialog(context, "请稍等...", true, true);
          checkSMS();
        }
      }
    });
  }

  private void initData() {

  }

  private void initTitle() {
    setTitleText("忘记密码");
  }

  /**
   * Checks run in a fixed order and only the first failing one is shown. An empty confirmation
   * with a filled password fails at the equality step, because both values are trimmed before
   * comparing.
   */
  private boolean check() {
    boolean result = false;
    String account = edt_account.getText().toString().trim();
    String smsValidateCode = edt_sms_validate_code.getText().toString().trim();
    String confirm_pwd = edt_confirm_pwd.getText().toString().trim();
    String pwd = edt_pwd.getText().toString().trim();
    if (TextUtils.isEmpty(account)) {
      ToastUtil.show(context, "请输入手机号码");
    } else if (TextUtils.isEmpty(smsValidateCode)) {
      ToastUtil.show(context, "请输入验证码");
    } else if (TextUtils.isEmpty(pwd)) {
      ToastUtil.show(context, "请输入密码");
    } else if (!pwd.equals(confirm_pwd)) {
      ToastUtil.show(context, "密码不一致，请确认密码");
    } else {
      result = true;
    }
    return result;
  }

  private void sendSMS() {
    HashMap<String, String> paramMap = new HashMap<>();
    // The number is sent as typed after trimming, with no local check, so an empty number still
    // reaches the server.
    paramMap.put("usertel", edt_account.getText().toString().trim());
    paramMap.put("type", "1");
    paramMap.put("validecode", "");
    paramMap.put("user_pk", "");
    paramMap.put("modelid", "2");
    FastNetManager.doHttpObject(HttpMethod.POST,
        "http://www.police-service.example/cqPolice/userController/sendValideCode.do", TAG,
        new HashMap(), getHeadersMap(), paramMap, SmsVerificationEntity.class,
        new NetWorkInterface<SmsVerificationEntity>() {
          @Override public void onSuccess(SmsVerificationEntity smsEntity) {
            String m_istatus = smsEntity.m_istatus;
            ToastUtil.show(context, smsEntity.m_strMessage);
            // The countdown starts only on status "1". On any other status the button stays
            // enabled, and the server message is shown either way.
            if ("1".equals(m_istatus)) {
              // 获取成功
              timer.start();
            } else if ("0".equals(m_istatus)) {
              //获取失败

            }
          }

          @Override public void onError(Throwable throwable) {
            throwable.getMessage();
            Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
            // Cancelling stops further ticks, and calling onFinish directly restores the button's
            // text, clickability and background without waiting for the countdown.
            timer.cancel();
            timer.onFinish();
          }

          @Override public void onCancel(Exception e) {

          }

          @Override public void onComplete() {

          }

          @Override public void onPrepare() {

          }

          @Override public void onFinally() {

          }
        }, this);
  }

  private void checkSMS() {
    HashMap<String, String> paramMap = new HashMap<>();
    paramMap.put("usertel", edt_account.getText().toString().trim());
    // Type "2" on the same endpoint asks the server to verify validecode for this number rather
    // than send a new one.
    paramMap.put("type", "2");
    paramMap.put("validecode", edt_sms_validate_code.getText().toString().trim());
    paramMap.put("user_pk", "");
    FastNetManager.doHttpObject(HttpMethod.POST,
        "http://www.police-service.example/cqPolice/userController/sendValideCode.do", TAG,
        new HashMap(), getHeadersMap(), paramMap, SmsVerificationEntity.class,
        new NetWorkInterface<SmsVerificationEntity>() {
          @Override public void onSuccess(SmsVerificationEntity smsEntity) {
            String m_istatus = smsEntity.m_istatus;
            // On success the wait dialog is deliberately left open, so it spans the password
            // request that follows.
            if ("1".equals(m_istatus)) {
              // 验证成功

              modifyPWD();
            } else {
              // Every failure path of verification must close the dialog here, because onFinally
              // in this request does nothing.
              AppDialogUtils.closeDialog(dialog);
              // 验证失败
              Toast.makeText(context, "验证码错误", Toast.LENGTH_LONG).show();
            }
          }

          @Override public void onError(Throwable throwable) {
            throwable.getMessage();
            Toast.makeText(context, "验证码错误", Toast.LENGTH_LONG).show();
            AppDialogUtils.closeDialog(dialog);
          }

          @Override public void onCancel(Exception e) {

          }

          @Override public void onComplete() {

          }

          @Override public void onPrepare() {

          }

          @Override public void onFinally() {

          }
        }, this);
  }

  private void modifyPWD() {
    HashMap<String, String> paramMap = new HashMap<>();
    // oldpassword stays empty because the user proves ownership with the verified SMS code, not
    // the old password.
    paramMap.put("oldpassword", "");
    paramMap.put("newpassword", edt_pwd.getText().toString().trim());
    paramMap.put("userAccount", edt_account.getText().toString().trim());
    paramMap.put("user_pk", "");
    paramMap.put("type", "2");
    FastNetManager.doHttpObject(HttpMethod.POST,
        "http://www.police-service.example/cqPolice/userController/updateUserPassword.do", TAG, null, null, paramMap,
        ModifyEntity.class, new NetWorkInterface<ModifyEntity>() {
          @Override public void onSuccess(ModifyEntity modifyEntity) {
            String m_istatus = modifyEntity.m_istatus;
            String m_strMessage = modifyEntity.m_strMessage;
            // The screen closes only on status "1", but the server message is shown in every case.
            if ("1".equals(m_istatus)) {
              finish();
            }
            ToastUtil.show(context, m_strMessage, Toast.LENGTH_LONG);
            AppDialogUtils.closeDialog(dialog);
          }

          @Override public void onError(Throwable throwable) {
            Toast.makeText(context, "修改密码失败", Toast.LENGTH_LONG).show();
          }

          @Override public void onCancel(Exception e) {

          }

          @Override public void onComplete() {

          }

          @Override public void onPrepare() {

          }

          @Override public void onFinally() {
            // onFinally closes the dialog on both success and error, so onError needs no close
            // call of its own.
            AppDialogUtils.closeDialog(dialog);
          }
        }, this);
  }

  /* 定义一个倒计时的内部类 */
  private class TimeCount extends CountDownTimer {
    /**
     * A CountDownTimer that locks the get-code button while it runs and restores the button when
     * it finishes or when onFinish is called directly.
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
    }

    @Override public void onFinish() {//计时完毕时触发
      tv_get_smc_code.setText("重获取验证码");
      tv_get_smc_code.setClickable(true);
      tv_get_smc_code.setBackgroundResource(R.drawable.selector_get_sms_btn);
    }

    @Override public void onTick(long millisUntilFinished) {//计时过程显示
      tv_get_smc_code.setBackgroundResource(R.drawable.shape_get_sms_disable);
      tv_get_smc_code.setClickable(false);
      // Integer division floors the remaining time; for example, 42700 ms left shows "42s后可重发".
      tv_get_smc_code.setText(millisUntilFinished / 1000 + "s后可重发");
    }
  }
}
