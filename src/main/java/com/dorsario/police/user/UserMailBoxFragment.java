/*
 * Lets the user type a mail address and send it back: the title bar's OK button reads the trimmed
 * text and finishes the host activity with RESULT_OK and the address under "user_mail".
 */
package com.dorsario.police.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorsario.component.base.BaseFragment;
import com.dorsario.police.R;

public class UserMailBoxFragment extends BaseFragment {

    private EditText mailEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_mail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        initFooter();
    }

    private void findViews() {
        mailEdit = (EditText) findView(R.id.edit_user_mail);
        // The handler is attached only after mailEdit is assigned; the text is not checked, so an
        // empty field returns an empty string.
        getTitleBar().setRightButton(R.string.ok, v -> {
            String mail = mailEdit.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("user_mail", mail);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });
    }

    private void initFooter() {

    }
}
