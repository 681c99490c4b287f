/*
 * Host activity that shows one fragment, with the fragment class named in the launching intent.
 * The createIntent methods store the fragment class, an optional activity name and any bundle as
 * extras. onCreate reads them back, adds the fragment and gives it those extras as arguments. Back
 * presses and key-down events are offered to the fragment first, and the activity handles them
 * only when the fragment does not.
 */
package com.dorsario.component.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.dorsario.component.R;
import com.dorsario.component.util.StatusBarHelper;

public class CommonFragmentActivity extends BaseFragmentActivity {

    protected Fragment currentFragment;

    private boolean disableAnim;

    public static Intent createIntent(Context context, Bundle bundle, Class<? extends Fragment> clazz) {
        return createIntentWithName(context, null, bundle, clazz);
    }

    public static Intent createIntentWithName(Context context, String name, Bundle bundle, Class<? extends Fragment> clazz) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        if (name != null) {
            intent.putExtra("extra.activityname", name);
        }
        // Class is Serializable, so it travels as a serializable extra that onCreate reads back.
        intent.putExtra("extra.fragcls", clazz);
        if (bundle != null) {
            // The bundle is merged into the extras, so the fragment later receives these values
            // along with the "extra." entries.
            intent.putExtras(bundle);
        }
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class creates
        // itself.
        activityName = getIntent().getStringExtra("extra.activityname");
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.common_titlebar_bg));
        currentFragment = addFragment((Class<Fragment>) getIntent().getSerializableExtra("extra.fragcls"));
        Bundle bundle = getIntent().getExtras();
        // Arguments are set only when the fragment has none, so arguments it already carries are
        // kept.
        if (bundle != null && currentFragment.getArguments() == null) {
            currentFragment.setArguments(bundle);
        }
        // Used by finish, where passing zero to both animation resources suppresses the closing
        // transition.
        disableAnim = getIntent().getBooleanExtra("extra.disable_anim", false);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void onBackPressed() {
        // Falls through to default handling unless the fragment implements BackPressHandler and
        // reports the press handled.
        if (currentFragment == null || !(currentFragment instanceof BackPressHandler) || !((BackPressHandler) currentFragment).handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (disableAnim) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        currentFragment = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // && binds tighter than ||, so super runs only when the fragment is not a BaseFragment or
        // its dispatchKeyDown returns false.
        return getCurrentFragment() instanceof BaseFragment
                && ((BaseFragment) getCurrentFragment()).dispatchKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
