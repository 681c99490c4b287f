/*
 * Verifies a phone number with an SMS code, then either logs in or moves on to setting a password,
 * depending on the Operation's type. Asking for a code disables the get-code link. Once the server
 * accepts the request, a 60-second CodeCountDownTimer shows the remaining seconds and re-enables
 * the link at the end. Submitting sends phone, code and type to checkValidCode. On success, type
 * 102 calls LoginFragment.login and other types open ConfirmPasswordFragment with a new Operation.
 * Any RESULT_OK that comes back is passed to this activity's caller and the screen closes.
 */
package com.dorsario.police.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.police.R;

import java.lang.ref.WeakReference;

public class VerifyFragment extends BaseLoginFragment implements View.OnClickListener {

    private Operation operation;

    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    /**
     * Created once in initData and started again for each accepted code request.
     */
    private CodeCountDownTimer countDownTimer;

    public static void startForResult(Fragment fragment, Operation operation, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("operation", operation);
        fragment.startActivityForResult(TitleBarFragmentActivity
        .createTitleIntent(fragment.getContext(), operation.getTitle(), bundle, VerifyFragment.class), requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify;
    }

    private void initViews() {

        phoneInput = (EditText) findView(R.id.edit_username);
        codeInput = (EditText) findView(R.id.edit_verify_code);
        getCodeButton = (TextView) findView(R.id.tv_get_code);
        getCodeButton.setOnClickListener(this);
    }

    private void initData() {
        operation = getArguments().getParcelable("operation");
        Button next = (Button) findView(R.id.btn_next);
        next.setText(operation.getButtonText());
        next.setOnClickListener(this);

        // The order of these steps matters. The saved phone is filled in first, type 102 then
        // overwrites it with the operation's login name and locks the field, and type 100 clears
        // it, so the last matching rule wins.
        String name = AppPrefs.getUserPhone(getContext());
        if (!TextUtils.isEmpty(name)) {
            phoneInput.setText(name);
        }
        if (operation.getType() == 102) {
            phoneInput.setText(operation.getLoginName());
            phoneInput.setEnabled(false);
        }
        if (operation.getType() == 100) {
            phoneInput.setText("");
        }

        // 60,000 ms in total, ticking every 1,000 ms.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                requestVerifyCode();
                break;
            case R.id.btn_next:
                if (validateInput()) {
                    submitVerifyCode();
                }
                break;
            default: break;
        }
    }

    /**
     * Uses the same phone checks as validateInput: not empty and exactly 11 characters after
     * trimming. A 10-digit entry shows the length prompt and sends nothing.
     */
    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            LoadingDialog.show("请输入手机号", getContext());
        } else if (phone.length() != 11) {
            LoadingDialog.show("手机号码长度必须为11位", getContext());
        } else {
            // Disabled before sending so repeated taps cannot send several requests. It becomes
            // clickable again only in onVerifyCodeError or when the timer finishes.
            getCodeButton.setClickable(false);
            showWaiting();
            // The operation type is sent with the phone number.
            int id = operation.getType();
            subscribe(RetrofitClient.getInstance()
                    .createService(UserService.class)
                    .requestPasswordValidCode(phone, id), response -> {

                hideLoading();
                // The countdown starts only after the server accepts the request, so a failed
                // request never locks the link for 60 seconds.
                countDownTimer.start();
                codeInput.requestFocus();
                LoadingDialog.show("获取验证码成功", getContext());
                    }, this::onVerifyCodeError);
        }
    }

    /**
     * Re-enables the link before the shared error handling, since no countdown was started.
     */
    private void onVerifyCodeError(Throwable throwable) {
        getCodeButton.setClickable(true);
        onError(throwable);
    }

    /**
     * The phone is checked before the code, so an empty phone is reported even when the code is
     * also empty. The code's length is not checked.
     */
    private boolean validateInput() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            LoadingDialog.show("请输入手机号", getContext());
        } else if (phone.length() != 11) {
            LoadingDialog.show("手机号码长度必须为11位", getContext());
        } else if (TextUtils.isEmpty(code)) {
            LoadingDialog.show("请输入验证码", getContext());
        } else {
            return true;
        }
        return false;
    }

    private void submitVerifyCode() {
        showWaiting();
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // The response body is ignored; only a response without error moves the flow on.
        subscribe(RetrofitClient.getInstance().createService(UserService.class)
                   .checkValidCode(phone, code, operation.getType()),
                   response -> onVerifySuccess(), this::onError);
    }

    private void onVerifySuccess() {
        hideLoading();
        if (operation.getType() == 102) {
            // Logs in with the login name and cipher carried by the operation; for type 102
            // initData already locked the phone field to that name.
            LoginFragment.login(this, operation.getLoginName(), operation.getCipher());
        } else {
            goToConfirmPassword();
        }
    }

    private void goToConfirmPassword() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        // The new Operation keeps the original click link and type, and adds the verified phone
        // and code for the next screen.
        Operation op = new Operation(operation.getClickLink(), "下一步", "完善资料");
        op.setLoginName(phone);
        op.setVerifyCode(code);
        op.setType(operation.getType());
        ConfirmPasswordFragment.start(this, op, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment; the fragment is reached only
     * through fragmentRef.
     */
    private final static class CodeCountDownTimer extends CountDownTimer {

        // 持有引用，防止内存泄露
        private final WeakReference<VerifyFragment> fragmentRef;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, VerifyFragment fragment) {
            super(millisInFuture, countDownInterval);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Null means the fragment has been collected, and the tick is dropped.
            VerifyFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Integer division gives whole seconds, e.g. 45,800 ms remaining shows "45s".
                fragment.getCodeButton.setText(String.valueOf(millisUntilFinished / 1000).concat("s"));
            }
        }

        @Override
        public void onFinish() {
            VerifyFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // After the 60 seconds, the link is restored so a new code can be requested.
                fragment.getCodeButton.setText("重新获取");
                fragment.getCodeButton.setClickable(true);
            }
        }
    }

}
