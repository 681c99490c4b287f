/*
 * Lets the user enter a new password twice, checks both entries, then either registers the account
 * and signs in or sends a password change, depending on the Operation passed in the fragment
 * arguments. The caller must start it through start(), because initData reads that Operation back
 * from the arguments after the views are bound. On the register path the returned user is cached
 * in the database, saved to prefs, announced with a LoginEvent and its cookies synced, before
 * RegisterFragment opens. A RESULT_OK from any screen opened here is passed up unchanged and
 * closes this screen too.
 */
package com.dorsario.police.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.dorsario.baselib.event.EventBus;
import com.dorsario.commonlibrary.database.DatabaseHelper;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.util.Md5Utils;
import com.dorsario.commonlibrary.util.CookieUtils;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.police.R;
import com.dorsario.police.event.LoginEvent;

import io.reactivex.functions.Consumer;

public class ConfirmPasswordFragment extends BaseLoginFragment implements View.OnClickListener {

    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private ImageView topEyeIcon;
    private ImageView bottomEyeIcon;
    private Button confirmButton;

    /**
     * Flow description read from the arguments in initData; its type picks the submit path and its
     * login name is sent with every request.
     */
    private Operation operation;

    /**
     * Wraps this fragment in a title-bar activity and stores data under "operation", the key
     * initData reads; the activity title comes from data.getTitle(), and the result returns to the
     * caller's onActivityResult with requestCode.
     */
    public static void start(Fragment fragment, Operation data, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("operation", data);
        fragment.startActivityForResult(TitleBarFragmentActivity.createTitleIntent(fragment.getContext(),
                data.getTitle(), bundle, ConfirmPasswordFragment.class), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        passwordEdit = (EditText) findView(R.id.edit_password);
        confirmPasswordEdit = (EditText) findView(R.id.edit_confirm_password);
        topEyeIcon = (ImageView) findView(R.id.iv_eye_top);
        bottomEyeIcon = (ImageView) findView(R.id.iv_eye_bottom);
        confirmButton = (Button) findView(R.id.btn_confirm);

        topEyeIcon.setOnClickListener(this);
        bottomEyeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // A tag of true means the field is currently masked; onClick reads it to choose the next
        // state and then stores the opposite.
        topEyeIcon.setTag(true);
        bottomEyeIcon.setTag(true);
    }

    private void initData() {
        // Throws a NullPointerException if the arguments are missing or hold no "operation", so
        // start() is the only supported entry.
        operation = getArguments().getParcelable("operation");
        confirmButton.setText(operation.getButtonText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eye_top:
                // A masked field (tag true) is switched to a visible-password input type with the
                // closed-eye icon; otherwise it goes back to text plus password masking.
                boolean isClose = (boolean) topEyeIcon.getTag();
                if (isClose) {
                    topEyeIcon.setImageResource(R.drawable.eye_close);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    topEyeIcon.setImageResource(R.drawable.eye_open);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                topEyeIcon.setTag(!isClose);
                break;
            case R.id.iv_eye_bottom:
                isClose = (boolean) bottomEyeIcon.getTag();
                if (isClose) {
                    bottomEyeIcon.setImageResource(R.drawable.eye_close);
                    confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    bottomEyeIcon.setImageResource(R.drawable.eye_open);
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                bottomEyeIcon.setTag(!isClose);
                break;
            case R.id.btn_confirm:
                // Type 100 takes the register path; every other type, for example 101 or 102, goes
                // to submitNewPassword.
                int type = operation.getType();
                if (!validateInputs()) {
                    return;
                }
                if (type == 100) {//注册
                    verifyAndLogin();
                } else { // 重置密码
                    submitNewPassword();
                }
                break;
            default:
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so the user only ever sees
     * one message; both values are trimmed first, so surrounding spaces neither count toward
     * length nor reach the server.
     */
    private boolean validateInputs() {
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            LoadingDialog.showToast("请输入密码", getContext());
            return false;
        }
        if (password.length() < 6) {
            LoadingDialog.showToast("密码长度不能少于6位", getContext());
            return false;
        }
        if (password.length() > 20) {
            LoadingDialog.showToast("密码长度不能大于20位", getContext());
            return false;
        }
        // Rejects entries made only of digits or only of letters, and anything outside 0-9, A-Z,
        // a-z: "abc123" passes, "123456" and "abcdef" fail, and "abc12!" fails on the "!".
        if (!password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")) {
            LoadingDialog.showToast("密码必须是数字和字母组合", getContext());
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            LoadingDialog.showToast("请输入确认密码", getContext());
            return false;
        }
        if (confirmPassword.length() < 6) {
            LoadingDialog.showToast("密码长度不能少于6位", getContext());
            return false;
        }
        if (confirmPassword.length() > 20) {
            LoadingDialog.showToast("密码长度不能大于20位", getContext());
            return false;
        }
        // Reached only when both entries are 6 to 20 characters, so a mismatch message never hides
        // a length problem.
        if (!TextUtils.equals(password, confirmPassword)) {
            LoadingDialog.showToast("密码和确认密码不一致", getContext());
            return false;
        }
        return true;
    }

    private void submitNewPassword() {
        showWaiting();
        String password = passwordEdit.getText().toString().trim();
        UserService service = RetrofitClient.getInstance().createService(UserService.class);
        // With no stored user id the password is changed by login name and the user is sent to
        // sign in; otherwise the reset call is used and this screen closes with RESULT_OK.
        if (TextUtils.isEmpty(AppPrefs.getUserId(getContext()))) {
            subscribe(service.updatePassword(operation.getLoginName(),
                    Md5Utils.md5(password)), response -> {
                hideLoading();
                // Request 100 brings the login result back through onActivityResult, which closes
                // this screen once sign-in succeeds.
                LoginFragment.start(this, 100);
            });
        } else {
            subscribe(service.resetPassword(operation.getLoginName(),
                    Md5Utils.md5(password)), response -> {
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            });
        }

    }

    private void verifyAndLogin() {
        showWaiting();
        String password = passwordEdit.getText().toString().trim();
        // The password is MD5-hashed before sending, and the push registration id goes along with
        // the register request.
        subscribe(RetrofitClient.getInstance().createService(UserService.class)
                .register(operation.getLoginName(), Md5Utils.md5(password),
                        JPushInterface.getRegistrationID(getContext()))
                .doOnNext((Consumer<ApiResponse<User>>) response -> {
                    // Runs before the success callback, so the user row is stored only when the
                    // response reports success and carries data.
                    User user = response.data;
                    if (user != null && response.isSuccess()) {
                        DatabaseHelper.getInstance(getContext()).getUserDao().insertOrReplace(user);
                    }
                }), user -> {
            hideLoading();
            AppPrefs.saveUser(getContext(), user);
            EventBus.getDefault().post(new LoginEvent(user));
            CookieUtils.syncCookies(getActivity());
            // The earlier click link becomes the title of the registration screen; request 101
            // returns here and, on RESULT_OK, closes this screen as well.
            RegisterFragment.startForResult(this, new Operation(operation.getClickLink(), "完成注册", ""), 101);
        }, this::onError);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a cancelled child leaves this screen open so the user can
        // try again.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
