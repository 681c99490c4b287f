/*
 * Activity that only runs the base class's onCreate and sets no layout or content of its own.
 */
package com.dorsario.police.launcher;

import android.os.Bundle;

import com.dorsario.component.base.AppFragmentActivity;

public class GuideActivity extends AppFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }
}
