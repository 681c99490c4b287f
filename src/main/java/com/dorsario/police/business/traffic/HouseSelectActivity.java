/*
 * Shows a list of ten sample compounds with a sticky-group decoration, a divider and a side index
 * bar, and returns the tapped compound to the screen that listens for the "select_house" tag. The
 * list `datas`, the adapter, the decoration and the index bar all work from the same list
 * instance, and the index bar and RecyclerView share one layout manager. `onCreate` must run
 * `initData`, then `initView`, then `initEvent`, because each step uses objects the step before it
 * created.
 */
package com.dorsario.police.business.traffic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.business.traffic.adapter.HouseSelectAdapter;
import com.dorsario.police.libs.IndexBar.widget.IndexBar;
import com.dorsario.police.libs.suspension.SuspensionDecoration;
import com.dorsario.police.model.HouseBean;
import com.dorsario.police.view.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HouseSelectActivity extends BaseClientActivity {

    /**
     * The one list instance handed to the decoration, the adapter and the index bar, so it must be
     * filled before `initView` builds them.
     */
    List<HouseBean> datas;
    SuspensionDecoration mDecoration;
    HouseSelectAdapter adapter;
    /**
     * The same manager instance goes to both the RecyclerView and the index bar.
     */
    LinearLayoutManager mManager;

    @BindView(R.id.rv_list) RecyclerView rv_list;
    @BindView(R.id.indexBar) IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint) TextView mTvSideBarHint;//HintTextView

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.aty_house_select);
        ButterKnife.bind(this);
        // Order matters: `initView` reads `datas`, and `initEvent` needs the adapter that
        // `initView` creates.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        if (datas == null) {
            datas = new ArrayList<>();
        }

        // Adds ten entries whose names end in the digits 0 to 9.
        for (int i = 0; i < 10; i++) {
            HouseBean houseBean = new HouseBean();
            houseBean.name = "巴国御景" + i;
            datas.add(houseBean);
        }
    }

    private void initView() {
        setTitleText("小区选择");
        setTitleShow(true, false, false, false);

        //使用indexBar
        mDecoration = new SuspensionDecoration(this, datas);
        //初始化
        mManager = new LinearLayoutManager(this);
        adapter = new HouseSelectAdapter(R.layout.item_house, datas);

        /* 如果add两个，那么按照先后顺序，依次渲染。 */
        rv_list.setLayoutManager(mManager);
        rv_list.setAdapter(adapter);
        rv_list.addItemDecoration(mDecoration);
        rv_list.addItemDecoration(new DividerItemDecoration(this, 1));

        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//设置是否需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        // The index bar gets the same list as the adapter, and `invalidate` redraws it with that
        // data.
        mIndexBar.setmSourceDatas(datas)//设置数据
                .invalidate();
    }

    private void initEvent() {
        // The chosen compound goes out under the "select_house" tag, and the screen closes.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // `position` indexes `datas` directly; this works because the adapter was built
                // over this same list.
                refresh("select_house", datas.get(position));
                finish();
            }
        });
    }
}
