/*
 * Fragment bound to TitleBarFragmentActivity by @BindActivity, whose only behaviour is returning
 * the fragment_mail_box layout id to BaseFragment, exactly as DevelopmentFragment does.
 */
package com.dorsario.police.mayor;

import com.dorsario.commonlibrary.annotation.BindActivity;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.police.R;

@BindActivity(activity = TitleBarFragmentActivity.class)
public class MayorMailboxFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_box;
    }
}
