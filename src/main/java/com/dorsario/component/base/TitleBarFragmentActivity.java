/*
 * CommonFragmentActivity variant whose layout contains an AppTitleBar. The intent builders add a
 * title extra and default the activity name to the fragment's class name. onCreate finds the title
 * bar, sets that title and registers the activity as the bar's back handler.
 * BaseFragment.getTitleBar reaches the bar through getTitleBar.
 */
package com.dorsario.component.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dorsario.component.R;
import com.dorsario.component.views.AppTitleBar;

public class TitleBarFragmentActivity extends CommonFragmentActivity implements BackPressHandler {

    protected AppTitleBar titleBar;

    public static Intent createTitleIntent(
            Context context, String title, Bundle bundle, Class<? extends Fragment> clazz) {
        return createTitleIntentWithName(context, title, null, bundle, clazz);
    }

    public static Intent createTitleIntentWithName(
            Context context,
            String title,
            String name,
            Bundle bundle,
            Class<? extends Fragment> clazz
    ) {
        Intent intent = new Intent(context, TitleBarFragmentActivity.class);
        // Unlike the parent builder, an empty or null name falls back to the class name, for
        // example "com.example.FooFragment".
        intent.putExtra("extra.activityname", TextUtils.isEmpty(name) ? clazz.getName() : name);
        intent.putExtra("extra.fragcls", clazz);
        intent.putExtra("extra.title", title);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout has no view with this id, titleBar stays null and getTitleBar returns null
        // to fragments.
        titleBar = (AppTitleBar) findViewById(R.id.titlebar);
        if (titleBar != null) {
            titleBar.setBackPressHandler(this);
            titleBar.setTitle(getIntent().getStringExtra("extra.title"));
        }
    }

    public AppTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public boolean handleBackPress() {
        // Routes the title bar's back action through onBackPressed, so the current fragment still
        // gets the first chance to handle it; always reports handled.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same precedence as the parent: the fragment's dispatchKeyDown first, and super only when
        // that is not applicable or returns false.
        return getCurrentFragment() instanceof BaseFragment
                && ((BaseFragment) getCurrentFragment()).dispatchKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
