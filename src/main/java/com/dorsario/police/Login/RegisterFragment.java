/*
 * Collects a name and an 18-character ID number, sends them to the user service, and closes its
 * host activity with RESULT_OK. start and startForResult put the Operation into the arguments
 * under "operation". initData reads it back to label the button and, for type 103, to hide the
 * skip link. On success the returned user is written to the database, saved to AppPrefs and posted
 * as a UserInfoEvent, and a type-103 caller also receives the name and ID number in the result.
 * The pending request is held in registerDisposable and cancelled when the view is destroyed.
 */
package com.dorsario.police.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsario.baselib.event.EventBus;
import com.dorsario.commonlibrary.database.DatabaseHelper;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.network.api.UserService;
import com.dorsario.commonlibrary.network.RetrofitClient;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.bean.TaskException;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.police.R;
import com.dorsario.police.event.UserInfoEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RegisterFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Read from the arguments in initData; onClick and onRegisterSuccess both use its type, so it
     * must be set before either runs.
     */
    private Operation operation;

    private EditText usernameInput;
    private EditText idNumberInput;
    private TextView skipView;
    private Disposable registerDisposable;

    /**
     * Started with startActivity, the caller receives no result, so the user_provider extra is
     * lost; use startForResult when the type is 103.
     */
    public static void start(Context context, Operation operation) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("operation", operation);
        context.startActivity(TitleBarFragmentActivity.createTitleIntent(context, operation.getTitle(), bundle, RegisterFragment.class));
    }
    public static void startForResult(Fragment fragment, Operation operation, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("operation", operation);
        fragment.startActivityForResult(TitleBarFragmentActivity
                .createTitleIntent(fragment.getContext(), operation.getTitle(), bundle, RegisterFragment.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        initData();
    }

    private void initViews() {

        usernameInput = (EditText) findView(R.id.edit_username);
        idNumberInput = (EditText) findView(R.id.edit_id_number);
        skipView = (TextView) findView(R.id.tv_jump_complete);
        skipView.setOnClickListener(this);
    }

    private void initData() {
        // Assumes arguments are present, as both start methods put the Operation under this key.
        operation = getArguments().getParcelable("operation");
        Button next = (Button) findView(R.id.btn_next);
        next.setText(operation.getButtonText());
        next.setOnClickListener(this);

        // Type 103 expects registration to produce a user, so the skip link is hidden; INVISIBLE
        // rather than GONE keeps its space in the layout.
        if (operation.getType() == 103) {
            skipView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump_complete:
                skipRegister();
                break;
            case R.id.btn_next:
                // Invalid input only shows a prompt and sends no request.
                if (validateInput()) {
                    submitRegister();
                }
                break;
            default: break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own prompt. Input is
     * trimmed first, so surrounding spaces don't count. Example: a 17-digit ID entry passes the
     * empty check but fails the length check. Only the length is tested, not the characters.
     */
    private boolean validateInput() {
        String username = usernameInput.getText().toString().trim();
        String idNumber = idNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            LoadingDialog.show("请输入姓名", getContext());
        } else if (TextUtils.isEmpty(idNumber)) {
            LoadingDialog.show("请输入身份证号码", getContext());
        } else if (idNumber.length() != 18) {
            LoadingDialog.show("请输入正确的身份证号码", getContext());
        } else {
            return true;
        }
        return false;
    }

    private void submitRegister() {
        showWaiting();
        String username = usernameInput.getText().toString().trim();
        String idNumber = idNumberInput.getText().toString().trim();
        // Kept so onDestroyView can cancel a request that is still running.
        registerDisposable = RetrofitClient.getInstance().createService(UserService.class)
                .provideInfo(username, idNumber)
                .flatMap((Function<ApiResponse<User>, ObservableSource<User>>)response -> {
                    if (response.isSuccess()) {
                        User user = response.data;
                        if (user != null) {
                            // Runs upstream of observeOn, so the database write finishes before
                            // the result is moved to the main thread.
                            DatabaseHelper.getInstance(getContext()).getUserDao().insertOrReplace(user);
                            return Observable.just(user);
                        }
                    }
                    return Observable.error(new TaskException(response.errorCode, response.message));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegisterSuccess, this::onError);
    }

    /**
     * The user is saved and posted before the activity finishes. Both branches return RESULT_OK
     * and differ only in whether the user_provider extra is attached.
     */
    private void onRegisterSuccess(User user) {
        hideLoading();
        AppPrefs.saveUser(getContext(), user);
        EventBus.getDefault().post(new UserInfoEvent(user));
        if (operation.getType() == 103) {
            Intent intent = new Intent();
            intent.putExtra("user_provider",
                            new Operation.UserProvider(user.getUserName(), user.getIdNumber()));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        }
    }

    /**
     * Returns the same RESULT_OK with an empty intent as a non-103 success, so the caller cannot
     * tell skipping from registering.
     */
    private void skipRegister() {
        getActivity().setResult(Activity.RESULT_OK, new Intent());
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Disposing before super stops onRegisterSuccess or onError from being delivered after the
        // view is gone.
        if (registerDisposable != null) {
            registerDisposable.dispose();
            registerDisposable = null;
        }
        super.onDestroyView();
    }

}
