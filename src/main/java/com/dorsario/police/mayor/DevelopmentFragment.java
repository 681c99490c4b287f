/*
 * Fragment bound to TitleBarFragmentActivity by its @BindActivity annotation, whose only behaviour
 * is to supply the fragment_mail_box layout id to BaseFragment, the same layout
 * MayorMailboxFragment returns.
 */
package com.dorsario.police.mayor;

import com.dorsario.commonlibrary.annotation.BindActivity;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.component.base.TitleBarFragmentActivity;
import com.dorsario.police.R;

@BindActivity(activity = TitleBarFragmentActivity.class)
public class DevelopmentFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_box;
    }
}
