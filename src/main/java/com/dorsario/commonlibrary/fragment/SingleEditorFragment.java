/*
 * Edits one text value inside a host activity and hands it back as that activity's result.
 * onViewCreated reads the arguments to pre-fill the field, show an optional description, and set
 * the input type and maximum length. The title bar's save action calls onClick, which either warns
 * on blank input or returns the trimmed text under "extra.content" with RESULT_OK and finishes the
 * activity. A back press finishes the activity without setting a result.
 */
package com.dorsario.commonlibrary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsario.commonlibrary.R;
import com.dorsario.component.base.BackPressHandler;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.dialog.LoadingDialog;
import com.dorsario.component.util.KeyboardUtils;

/**
 * 单行/单个EditText
 */
public class SingleEditorFragment extends BaseFragment implements View.OnClickListener, BackPressHandler {

    private EditText etContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registering this fragment as the listener routes the save tap to onClick.
        getTitleBar().setRightAction(R.string.save, this);

        etContent = (EditText) view.findViewById(R.id.et_content);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // "extra.placeholder" is real starting text, not a hint; the cursor is moved to its
            // end so typing appends to it.
            String content = bundle.getString("extra.placeholder", null);
            if (!TextUtils.isEmpty(content)) {
                etContent.setText(content);
                etContent.setSelection(content.length());
            }

            String desc = bundle.getString("extra.desc", null);
            // Only a null check is made, so an empty "extra.desc" still makes the description view
            // visible, just with no text.
            if (desc != null) {
                TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(desc);
            }

            // containsKey guards these reads because getInt returns 0 for a missing key, which
            // would overwrite the layout's input type or cap the field at zero characters.
            if (bundle.containsKey("extra.input")) {
                int inputType = bundle.getInt("extra.input");
                etContent.setInputType(inputType);
            }

            if (bundle.containsKey("extra.length")) {
                int length = bundle.getInt("extra.length");
                // setFilters replaces every filter already on the field; with a length of 20,
                // input past the twentieth character is dropped.
                InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(length) };
                etContent.setFilters(filters);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty, so "   " triggers the warning
        // instead of being saved.
        String content = etContent.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            // The warning is built from common_empty_hint and the title bar's title, so it names
            // the field being edited.
            LoadingDialog.show(getString(R.string.common_empty_hint, getTitleBar().getTitle()),
                    getActivity());
        } else {
            KeyboardUtils.hideKeyboard(getActivity());
            Intent intent = new Intent();
            intent.putExtra("extra.content", content);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public boolean handleBackPress() {
        // setResult is not called here, so the caller sees the activity's default RESULT_CANCELED.
        KeyboardUtils.hideKeyboard(getActivity());
        getActivity().finish();
        return true;
    }
}
