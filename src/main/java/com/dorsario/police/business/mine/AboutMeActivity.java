/*
 * Shows an about screen whose title is set through the base class. onCreate installs the layout
 * with initContentView, binds views, then runs the title, view, event and data steps in that
 * order; only initTitle does anything, and the other three are empty.
 */
package com.dorsario.police.business.mine;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;

public class AboutMeActivity extends BaseClientActivity {
    private static final String TAG = AboutMeActivity.class.getName();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.about_me_activity);
        ButterKnife.bind(this);
        context = this;
        initTitle();
        initView();
        initEvent();
        initData();
    }

    private void initTitle() {
        setTitleText("关于我们");
    }

    private void initData() {

    }

    private void initEvent() {

    }

    private void initView() {

    }
}
