/*
 * Lets a signed-in user change their password. onCreate inflates the layout, binds the three
 * password fields and the submit button, reads the stored user's key, and wires the focus and
 * click listeners. Tapping submit runs check() on the trimmed inputs, and only when it passes does
 * it show a wait dialog and call modify(), which POSTs the old and new password with the user key.
 * A reply status of "1" calls exit(), opens LoginActivity and finishes this screen. The dialog
 * field is shared so the network callbacks can close it.
 */
package com.dorsario.police.business.modifypassword;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.business.login.LoginActivity;
import com.dorsario.police.model.ModifyEntity;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.utils.ToastUtil;

import java.util.HashMap;

public class ModifyActivity extends BaseClientActivity {

    /**
     * Passed to FastNetManager as the tag of the request.
     */
    private static final String TAG = ModifyActivity.class.getName();

    private Context context;
    /**
     * Set once in initView and sent with every request; it stays null when UserDataUtil returns no
     * user.
     */
    private String user_pk;

    @BindView(R.id.edt_old_pwd)
    EditText edt_old_pwd;

    @BindView(R.id.edt_new_pwd)
    EditText edt_new_pwd;

    @BindView(R.id.edt_confirm_pwd)
    EditText edt_confirm_pwd;

    @BindView(R.id.tv_commit_btn)
    TextView tv_commit_btn;
    /**
     * Replaced on each submit that passes check() and closed by the response callbacks.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ButterKnife.bind so the bound views exist in the inflated layout.
        initContentView(R.layout.modify_activity);
        ButterKnife.bind(this);
        context = this;
        initView();
        initTitle();
        // initEvent uses the bound fields, so it must come after bind.
        initEvent();
    }

    private void initEvent() {
        // Each field swaps to the pressed background while focused and back to the normal one when
        // it loses focus.
        edt_old_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    edt_old_pwd.setBackgroundResource(R.drawable.shape_login_edtbg_pressed);
                }else{
                    edt_old_pwd.setBackgroundResource(R.drawable.shape_login_edtbg);
                }
            }
        });
        edt_new_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    edt_new_pwd.setBackgroundResource(R.drawable.shape_login_edtbg_pressed);
                }else{
                    edt_new_pwd.setBackgroundResource(R.drawable.shape_login_edtbg);
                }
            }
        });
        edt_confirm_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    edt_confirm_pwd.setBackgroundResource(R.drawable.shape_login_edtbg_pressed);
                }else{
                    edt_confirm_pwd.setBackgroundResource(R.drawable.shape_login_edtbg);
                }
            }
        });

        tv_commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean check = check();
                if (check) {
                    dialog = AppDialogUtils.showWaitDialog(context, "请稍等...", true, true);
                    modify();
                }
            }
        });
    }

    private void initTitle() {
        setTitleText("修改密码");
    }

    private void initView() {
        UserData user = UserDataUtil.getUser();
        if (user != null) {
            user_pk = user.user_pk;
        }
    }

    /**
     * Checks run in order and only the first failure is shown, as a short toast. All inputs are
     * trimmed, so " abc " counts as "abc". With old "abc", new "abc" and confirm "abc", the first
     * three checks pass and the last one rejects the equal passwords. An empty confirmation fails
     * only through the mismatch check.
     */
    private boolean check() {
        boolean result = false;
        String oldPwd = edt_old_pwd.getText().toString().trim();
        String newPwd = edt_new_pwd.getText().toString().trim();
        String confirmPwd = edt_confirm_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(context, "旧密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(newPwd)) {
            Toast.makeText(context, "新密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if(!newPwd.equals(confirmPwd)) {
            Toast.makeText(context, "新密码不一致！", Toast.LENGTH_SHORT).show();
        } else if(oldPwd.equals(newPwd)) {
            Toast.makeText(context, "新密码不能与原密码相同！", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Reads the fields again rather than reusing check()'s values, trimming the same way so the
     * sent values match the checked ones.
     */
    private void modify() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("oldpassword",edt_old_pwd.getText().toString().trim());
        paramMap.put("newpassword",edt_new_pwd.getText().toString().trim());
        paramMap.put("user_pk",user_pk);
        // "type" is always sent as the constant "1".
        paramMap.put("type","1");
        FastNetManager.doHttpObject(HttpMethod.POST,
                "https://www.police-app.example/cqPolice/userController/updateUserPassword.do",
                TAG,
                null,
                null,
                paramMap,
                ModifyEntity.class, new NetWorkInterface<ModifyEntity>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ModifyEntity modifyEntity) {
                String m_istatus = modifyEntity.m_istatus;
                String m_strMessage = modifyEntity.m_strMessage;
                // Only status "1" leaves the screen. Any other status keeps the form open, and in
                // both cases the server's message is shown as a long toast.
                if ("1".equals(m_istatus)) {
                    // 成功-重新登录
                    exit();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                ToastUtil.show(context, m_strMessage, Toast.LENGTH_LONG);
                AppDialogUtils.closeDialog(dialog);
            }

            @Override
            public void onError(Throwable throwable) {
                // The wait dialog is not closed here, so onFinally has to close it.
                Toast.makeText(context, "修改密码失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Exception e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFinally() {
                // Closes the wait dialog again, since onError leaves it open.
                AppDialogUtils.closeDialog(dialog);
            }
        }, this);
    }
}
