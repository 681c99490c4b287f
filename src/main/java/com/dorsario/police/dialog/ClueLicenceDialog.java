/*
 * Declares a support-library dialog fragment whose onCreateView only delegates to DialogFragment,
 * adding no layout or behaviour of its own.
 */
package com.dorsario.police.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ClueLicenceDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
