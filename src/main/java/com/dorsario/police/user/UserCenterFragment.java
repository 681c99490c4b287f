/*
 * Shows the stored user's profile inside a titled host activity. Once the view exists, it reads
 * the user from preferences, fills the name, phone and ID number rows, and makes the
 * verification-status row open the certification screen. When that screen returns RESULT_OK under
 * request code 101, the name and ID rows are updated from its result extras without rereading
 * storage.
 */
package com.dorsario.police.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.component.views.CommonListItemView;
import com.dorsario.police.R;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    private CommonListItemView userNameView, userPhoneView, userIdView, identificationStatusView;

    /**
     * Opens this fragment inside TitleBarFragmentActivity with a fixed title and empty arguments,
     * started from the caller's context.
     */
    public static void launch(Context context) {
        context.startActivity(TitleBarFragmentActivity.createTitleIntent(context, "个人资料",
                new Bundle(), UserCenterFragment.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be looked up before bindUser runs, because it writes straight into those
        // fields.
        findViews();
        bindUser();
    }

    private void findViews() {
        userNameView = (CommonListItemView) findView(R.id.cli_user_name);
        userPhoneView = (CommonListItemView) findView(R.id.cli_user_phone);
        userIdView = (CommonListItemView) findView(R.id.cli_user_identification);
        identificationStatusView = (CommonListItemView) findView(R.id.cli_identification_status);
    }

    private void bindUser() {
        User user = AppPrefs.getUser(getContext());
        userNameView.setRightText(user.getUserName());
        userPhoneView.setRightText(user.getUserPhone());
        String idNumber = user.getIdNumber();
        // An empty ID number or the literal "0" counts as not set, so the row keeps its layout
        // default instead of showing "0".
        if (!TextUtils.isEmpty(idNumber) && !"0".equalsIgnoreCase(idNumber)) {
            userIdView.setRightText(idNumber);
        }
        identificationStatusView.setOnClickListener(this);

        if (user.getState() == 0) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cli_identification_status:
                // Request code 101 has to match the case handled in onActivityResult below.
                UserCertificationFragment.launchForResult(this, 101);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // The keys "username" and "idNumber" have to match the extras that
                    // UserCertificationFragment puts into its result intent.
                    String userName = data.getStringExtra("username");
                    String idNumber = data.getStringExtra("idNumber");
                    userNameView.setRightText(userName);
                    userIdView.setRightText(idNumber);
                    break;
            }
        }
    }
}
