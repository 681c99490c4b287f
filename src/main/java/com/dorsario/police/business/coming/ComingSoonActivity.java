/*
 * Shows a fixed page of eight tappable blocks under the same title text that ComingActivity uses.
 * ButterKnife binds the views after the content view is set, and then initData, initView and
 * initEvent run in that order. All eight blocks share one click handler, which switches on the
 * view id.
 */
package com.dorsario.police.business.coming;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;

public class ComingSoonActivity extends BaseClientActivity {
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.ll_three)
    LinearLayout llThree;
    @BindView(R.id.ll_four)
    LinearLayout llFour;
    @BindView(R.id.ll_five)
    LinearLayout llFive;
    @BindView(R.id.ll_six)
    LinearLayout llSix;
    @BindView(R.id.ll_seven)
    LinearLayout llSeven;
    @BindView(R.id.ll_eight)
    LinearLayout llEight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.aty_coming_soon);
        ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
    }

    private void initData() {
    }

    private void initView() {
        setTitleText("即将上线");
        // Same title-bar arguments as ComingDetailActivity.
        setTitleShow(true,false,false,false);
    }

    private void initEvent() {
    }

    /**
     * One handler serves all eight blocks and dispatches by view id; every id falls to the default
     * branch.
     */
    @OnClick({R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_five, R.id.ll_six, R.id.ll_seven, R.id.ll_eight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
