/*
 * Shows one upcoming entry passed in the intent extra "coming": its title as both the page title
 * and the name, its content text and a round logo. The bean is read before the layout is built,
 * and initView fills the bound views only when it is present.
 */
package com.dorsario.police.business.coming;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.model.ComingEntity;
import com.dorsario.police.utils.GlideManager;
import com.dorsario.police.utils.PicUrlPreDealUtils;

public class ComingDetailActivity extends BaseClientActivity {
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_name)
    TextView tv_name;

    ComingEntity.MObjectBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bean is read from the intent before super.onCreate runs; if the extra is absent, the
        // views keep their layout defaults.
        Intent intent = getIntent();
        if(intent!=null) {
            bean = (ComingEntity.MObjectBean) intent.getSerializableExtra("coming");
        }
        super.onCreate(savedInstanceState);
        initContentView(R.layout.aty_coming_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitleShow(true,false,false,false);
        if(bean!=null){
            setTitleText(bean.title);
            tv_content.setText(bean.content_html);
            tv_name.setText(bean.title);
            // Unlike the list adapter's call, this one passes an extra argument of 2 to the URL
            // helper.
            GlideManager.glideCircleLoader(this, PicUrlPreDealUtils.getSmallUrlByScreenWidth(this,bean.logo_url,2),iv_logo);
        }
    }
}
