/*
 * Login screen that fills the account field from preferences, checks both inputs, posts them to a
 * login endpoint and, when the reply's status is 1, stores the returned user and marks auto-login
 * before closing. onCreate binds the views, then runs initData, which reads preferences, and
 * initEvent, which wires listeners. The dialog field is shared between the click handler that
 * opens it and the network callbacks that close it. The register and forget-password links open
 * other activities, and the jump link just finishes.
 */
package com.dorsario.police.business.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hy.lib.libs.dialogloading.AppDialogUtils;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.PtrCLog;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.business.home.HomeActivity;
import com.dorsario.police.business.modifypassword.ForgetActivity;
import com.dorsario.police.business.register.RegisterActivity;
import com.dorsario.police.model.UserEntity;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.utils.PreferencesUtils;
import com.dorsario.police.utils.ToastUtil;

import java.util.HashMap;

public class LoginActivity extends BaseClientActivity implements View.OnClickListener {
    @BindView(R.id.edt_login_account)
    EditText edt_login_account;
    @BindView(R.id.edt_login_pwd)
    EditText edt_login_pwd;
    @BindView(R.id.tv_login_btn)
    TextView tv_login_btn;
    @BindView(R.id.tv_login_register_account)
    TextView tv_login_register_account;
    @BindView(R.id.tv_login_forget_Pwd)
    TextView tv_login_forget_Pwd;
    @BindView(R.id.tv_login_jump)
    TextView tv_login_jump;

    private Context context;
    public static final String TAG = LoginActivity.class.getName();
    /**
     * A single holder reused across logins: dealData copies each successful reply into this same
     * instance before saving it.
     */
    UserData userData = new UserData();
    /**
     * Assigned just before login is called and closed from that request's callbacks; a second tap
     * replaces it with a new dialog.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
        // Binding has to come before initData and initEvent, because both use the bound views at
        // once.
        ButterKnife.bind(this);
        context = this;

        initData();
        initEvent();
    }

    /**
     * The two text fields switch between the pressed and normal background shapes as focus moves,
     * so only the focused one shows the pressed shape.
     */
    private void initEvent() {
        edt_login_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edt_login_account.setBackgroundResource(R.drawable.shape_login_edtbg_pressed);

                } else {
                    edt_login_account.setBackgroundResource(R.drawable.shape_login_edtbg);
                }
            }
        });
        edt_login_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edt_login_pwd.setBackgroundResource(R.drawable.shape_login_edtbg_pressed);

                } else {
                    edt_login_pwd.setBackgroundResource(R.drawable.shape_login_edtbg);
                }
            }
        });

        tv_login_forget_Pwd.setOnClickListener(this);

        // The skip link closes the screen without logging in and goes back to whichever activity
        // started it.
        tv_login_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * updateView restores the account first, so the lengths below put the cursor at the end of the
     * restored text. No code here fills the password field, so its branch acts only on text the
     * view already holds.
     */
    private void initData() {
        updateView();
        String account = edt_login_account.getText().toString().trim();
        String pwd = edt_login_pwd.getText().toString().trim();
        if (!TextUtils.isEmpty(account))
            edt_login_account.setSelection(account.length());
        if (!TextUtils.isEmpty(pwd))
            edt_login_pwd.setSelection(pwd.length());
    }


    @OnClick({R.id.tv_login_btn, R.id.tv_login_register_account, R.id.tv_login_forget_Pwd})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_btn:
                // Both inputs are trimmed, so whitespace-only input counts as empty. The account
                // is checked first, so when both are empty only the username toast appears.
                String account = edt_login_account.getText().toString().trim();
                String pwd = edt_login_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The wait dialog is shown before the request starts and is closed again in
                    // onSuccess, onError, onCancel and onFinally.
                    dialog = AppDialogUtils.showWaitDialog(context, "请稍等...", true, true);
                    login(account, pwd);

                }
                break;
            case R.id.tv_login_register_account:
                Intent register_intent = new Intent(context, RegisterActivity.class);
                startActivity(register_intent);
                break;
            case R.id.tv_login_forget_Pwd:
                Intent modify_intent = new Intent(context, ForgetActivity.class);
                startActivity(modify_intent);
                break;
        }
    }

    public void login(String account, String pwd) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("loginUser", account);
        paramMap.put("loginPwd", pwd);
        // POST with an empty query map, headers from getHeadersMap and the two form fields. The
        // reply is parsed into UserEntity, and TAG and this activity are passed along to the
        // library.
        FastNetManager.doHttpObject(HttpMethod.POST, "http://police-api.example/cqPolice/userController/userLogin.do", TAG, new HashMap<String, String>(), getHeadersMap(), paramMap, UserEntity.class, new NetWorkInterface<UserEntity>() {
            @Override
            public void onSuccess(UserEntity user) {
                // Status 1 means success. Any other value shows the server's own message in a long
                // toast.
                int code = user.m_istatus;
                AppDialogUtils.closeDialog(dialog);
                if (1 == code) {
                    UserEntity.MObjectBean userM_object = user.getM_object();
                    dealData(userM_object);
                    loginSuccess();
                } else {
                    String m_strMessage = user.getM_strMessage();
                    ToastUtil.show(context, m_strMessage, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppDialogUtils.closeDialog(dialog);
                // The fallback text is used only for the log line; the user always sees the
                // generic failure toast.
                String errorMsg = throwable.getMessage();
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "登录失败";
                }
                PtrCLog.e(errorMsg);
                ToastUtil.show(context, "登录失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel(Exception exception) {
                AppDialogUtils.closeDialog(dialog);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPrepare() {
            }

            @Override
            public void onFinally() {
                AppDialogUtils.closeDialog(dialog);
            }
        }, this);
    }

    /**
     * A null user object is skipped and nothing is saved, yet onSuccess still calls loginSuccess.
     * When an object is present the order is copy, clear, save, so the stored record is replaced
     * rather than merged.
     */
    private void dealData(UserEntity.MObjectBean user) {
        if (user != null) {
            UserEntity.MObjectBean cacheUser = user;
            userData.copy(cacheUser);
            UserDataUtil.clearUserData();//清空
            UserDataUtil.saveUserInfo(userData);
        }
    }


    private void loginSuccess() {
        // The account is saved trimmed, so updateView shows the same text on the next visit.
        PreferencesUtils.putString(mActivity, "account", edt_login_account.getText().toString().trim());
        // The password itself is not kept on the device; an empty value replaces any copy kept before.
        PreferencesUtils.putString(mActivity, "password", "");
        PreferencesUtils.putBoolean(mActivity, "is_auto_login", true);
        // The "login_success" tag goes to refresh before the screen finishes.
        refresh("login_success");
        finish();
    }

    /**
     * Opens the home screen but leaves this activity on the back stack.
     */
    private void jumpToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }


    /**
     * 验证本地文件中是否为自动登录，且账号和密码均不为空.
     */
    private boolean check() {
        // TextUtils.isEmpty treats null and "" alike, so a key that was never written fails just
        // like one set to an empty string.
        boolean isAutoLogin = PreferencesUtils.getBoolean(mActivity, "is_auto_login");
        String account = PreferencesUtils.getString(mActivity, "account");
        String password = PreferencesUtils.getString(mActivity, "password");
        return isAutoLogin && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
    }

    /**
     * 从本地文件获取用户登录信息，显示到界面.
     */
    private void updateView() {
        // Runs during initData, before any listener is attached.
        String account = PreferencesUtils.getString(mActivity, "account");
        edt_login_account.setText(account);
    }
}
