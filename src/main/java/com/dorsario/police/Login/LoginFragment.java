/*
 * Signs the user in with phone number and password, and opens the register and password-retrieval
 * flows, each carried by an Operation. Validation in validateAndLogin feeds the static login
 * method, which any BaseFragment can call: it hashes the password, caches the returned user in the
 * database, saves it to prefs, posts a LoginEvent, syncs cookies and finishes the host activity
 * with RESULT_OK. A server status of -5 diverts to VerifyFragment with the phone and password so
 * sign-in can continue after verification. Every child flow that ends with RESULT_OK is passed up,
 * so this screen closes together with it.
 */
package com.dorsario.police.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.bean.TaskException;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.police.R;
import com.dorsario.police.event.LoginEvent;

import io.reactivex.functions.Consumer;

public class LoginFragment extends BaseLoginFragment implements View.OnClickListener {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private ImageView eyeIcon;

    /**
     * All three overloads open this fragment in a title-bar activity; only the Activity and
     * Fragment versions deliver a result back to the caller.
     */
    public static void start(Context context) {
        context.startActivity(TitleBarFragmentActivity.createTitleIntent(context, "登录", new Bundle(), LoginFragment.class));
    }

    public static void start(Activity activity, int requestCode){
        activity.startActivityForResult(TitleBarFragmentActivity.createTitleIntent(activity, "登录", new Bundle(), LoginFragment.class), requestCode);
    }

    public static void start(Fragment fragment, int requestCode){
        Bundle bundle = new Bundle();
        fragment.startActivityForResult(TitleBarFragmentActivity.createTitleIntent(fragment.getContext(), "登录", bundle, LoginFragment.class), requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        fillSavedUsername();
    }

    private void initViews(){
        usernameEdit = (EditText) findView(R.id.edit_username);
        passwordEdit = (EditText) findView(R.id.edit_password);
        eyeIcon = (ImageView) findView(R.id.iv_eye);

        eyeIcon.setOnClickListener(this);
        eyeIcon.setTag(true);

        findView(R.id.btn_login).setOnClickListener(this);
        findView(R.id.tv_register).setOnClickListener(this);
        findView(R.id.tv_retrieve).setOnClickListener(this);
    }

    /**
     * Prefills the phone field from the stored user phone; the password is never restored.
     */
    private void fillSavedUsername() {
        String username = AppPrefs.getUserPhone(getContext());
        if (!TextUtils.isEmpty(username)) {
            usernameEdit.setText(username);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                validateAndLogin();
                break;
            case R.id.iv_eye:
                // Tag true means the password is masked; the tap shows it with a visible-password
                // input type and closed-eye icon, and the tag is flipped for the next tap.
                boolean isClose = (boolean) eyeIcon.getTag();
                if (isClose) {
                    eyeIcon.setImageResource(R.drawable.eye_close);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    eyeIcon.setImageResource(R.drawable.eye_open);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                eyeIcon.setTag(!isClose);
                break;
            case R.id.tv_register:
                openRegister();
                break;
            case R.id.tv_retrieve:
                openRetrieve();
                break;
            default:
        }
    }

    /**
     * Stops at the first failed check with a toast. The phone check is length only: any
     * 11-character entry passes and a 10-character one fails. Passwords need at least 6 characters
     * here, with no upper limit or letter-digit rule.
     */
    private void validateAndLogin(){
        String phone = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            LoadingDialog.showToast("请输入手机号码", getContext());
            return;
        }
        if (phone.length() != 11){
            LoadingDialog.showToast("手机号码必须为11位", getContext());
            return;
        }
        if (TextUtils.isEmpty(password)) {
            LoadingDialog.showToast("请输入密码", getContext());
            return;
        }
        if (password.length() < 6) {
            LoadingDialog.showToast("密码长度不能少于6位", getContext());
            return;
        }
        login(this, phone, password);
    }

    /**
     * Static so another fragment can sign in on its own behalf; it relies on that fragment's
     * showWaiting, subscribe, hideLoading and onError, and finishes that fragment's activity on
     * success.
     */
    public static void login(BaseFragment fragment, String phone, String password) {
        fragment.showWaiting();
        fragment.subscribe(RetrofitClient.getInstance()
                .createService(UserService.class).login(phone, Md5Utils.md5(password), "86",
                        JPushInterface.getRegistrationID(fragment.getContext()))
                .doOnNext((Consumer<ApiResponse<User>>) response -> {
            // Runs before the success callback, so the database holds the user by the time the
            // LoginEvent is posted; a failed or empty response stores nothing.
            User user = response.data;
            if (response.isSuccess() && user != null) {
                DatabaseHelper.getInstance(fragment.getContext()).getUserDao().insertOrReplace(user);
            }
        }), user -> {
            // The order matters to listeners: prefs are saved before the LoginEvent is posted, and
            // cookies are synced before the activity finishes with RESULT_OK.
            fragment.hideLoading();
            AppPrefs.saveUser(fragment.getContext(), user);
            EventBus.getDefault().post(new LoginEvent(user));
            CookieUtils.syncCookies(fragment.getActivity());
            Intent intent = new Intent();
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }, (Throwable throwable) -> {
            // Only a TaskException with status -5 is handled here; every other failure, including
            // other statuses, reaches fragment.onError.
            if (throwable instanceof TaskException) {
                if (((TaskException) throwable).status == -5) {
                    // Unknown device: verify before logging in
                    fragment.hideLoading();
                    LoadingDialog.showToast("检测到您不是常用设备，为了您的安全着想，请先验证", fragment.getContext());
                    // Type 102 marks the verify-login flow; the phone and the password as typed,
                    // not hashed, travel in the Operation, and request 100 returns the outcome to
                    // the fragment that called login.
                    Operation operation = new Operation("验证登录", "确定", "");
                    operation.setLoginName(phone);
                    operation.setCipher(password);
                    operation.setType(102);
                    VerifyFragment.startForResult(fragment, operation, 100);
                    return;
                } else if (((TaskException) throwable).status == -9) {
                }
            }
            fragment.onError(throwable);
        });
    }

    private void openRegister(){
        // Type 100 makes ConfirmPasswordFragment register later in the flow; the third argument
        // becomes the click link used as that flow's final title.
        Operation operation = new Operation("免费注册", "下一步", "免费注册");
        operation.setType(100);
        VerifyFragment.startForResult(this, operation, 100);
    }

    private void openRetrieve(){
        Operation operation = new Operation("找回密码", "下一步", "重置密码");
        // Type 101 leads ConfirmPasswordFragment to its password-change path rather than
        // registering.
        operation.setType(101);
        VerifyFragment.startForResult(this, operation, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK ends login too, handing its data to whoever opened this
        // screen; a cancel keeps the login form visible.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
