/*
 * Drawer menu placed in MainActivity's start container. It shows the user's avatar, name and
 * certification badge, plus feature entries that can be toggled between a one-column list and a
 * three-column grid. The two layouts keep separate item lists, each built lazily when first shown,
 * and share one adapter whose items are swapped. The selection mark follows HomeLaunchEvent events
 * through selectedState, and login and logout events refresh or clear the user header. Tapping the
 * avatar closes the drawer, then opens the user center or login depending on the session.
 */
package com.dorsario.police.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.component.base.BaseFragment;
import com.dorsario.police.Login.LoginFragment;
import com.dorsario.police.R;
import com.dorsario.police.car.MoveCarFragment;
import com.dorsario.police.clue.TslClueReportFragment;
import com.dorsario.police.event.LoginEvent;
import com.dorsario.police.event.LogoutEvent;
import com.dorsario.police.event.UserInfoEvent;
import com.dorsario.police.home.adapter.HomeGridAdapter;
import com.dorsario.police.home.bean.HomeGridBean;
import com.dorsario.police.home.event.HomeLaunchEvent;
import com.dorsario.police.location.VisualAlarmFragment;
import com.dorsario.police.mayor.DevelopmentFragment;
import com.dorsario.police.mayor.MayorMailboxFragment;
import com.dorsario.police.news.NewsListFragment;
import com.dorsario.police.user.UserCenterFragment;
import com.dorsario.police.user.UserSettingFragment;

import java.util.ArrayList;
import java.util.List;

public class SlipperyFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private HomeGridAdapter adapter;
    /**
     * Items for the list layout, built once by buildListItems; its first item is the same instance
     * held by the initial selectedState.
     */
    private List<HomeGridBean> primartList = new ArrayList<>();
    /**
     * Items for the grid layout, built once by buildGridItems; it has five entries the list lacks
     * and lacks the list's settings entry.
     */
    private List<HomeGridBean> latterList = new ArrayList<>();
    private ImageView avatarView;
    private TextView userNameView;
    private ImageView certificationView;
    /**
     * Last selection event; markSelected reads it without a null check, so buildListItems must set
     * it before any markSelected call.
     */
    private HomeLaunchEvent selectedState;
    private MainActivity mainActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a MainActivity host; any other host throws ClassCastException.
        this.mainActivity = (MainActivity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        registerEvents();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findView(R.id.recycler_table);
        avatarView = (ImageView) findView(R.id.iv_header);
        userNameView = (TextView) findView(R.id.tv_user_name);
        certificationView = (ImageView) findView(R.id.iv_certification);
        View viewList = findView(R.id.tv_hide);
        View viewGrid = findView(R.id.tv_show);
        // Each toggle keeps a reference to the other one so it can be shown again.
        viewList.setTag(viewGrid);
        viewGrid.setTag(viewList);
        // The list layout is shown first, which builds primartList and sets the initial
        // selectedState that buildGridItems later relies on.
        showListView(viewList);
        avatarView.setOnClickListener(this);
        viewList.setOnClickListener(v -> showListView(v));
        viewGrid.setOnClickListener(v -> showGridView(v));
    }

    private void registerEvents() {
        // The initial header comes from the current session; later changes arrive through the
        // Login and Logout subscriptions below.
        if (SessionHelper.isLoggedIn(getContext())) {
            this.refreshUserInfo();
        } else {
            this.showLoggedOutState();
        }
        subscribeEvent(LoginEvent.class, tip -> onLoginStateChanged());
        subscribeEvent(LogoutEvent.class, tip -> onLogoutStateChanged());
        subscribeEvent(UserInfoEvent.class, tip -> updateCertification(tip));
        subscribeEvent(HomeLaunchEvent.class, tip ->onSelectionChanged(tip));
    }

    private void onLoginStateChanged() {
        this.refreshUserInfo();
    }

    private void onLogoutStateChanged() {
        this.showLoggedOutState();
    }

    private void updateCertification(UserInfoEvent tip) {
        // State 0 hides the badge and any other state shows it, the same rule refreshUserInfo
        // applies.
        if (tip.getUser().getState() == 0) {
            certificationView.setVisibility(View.GONE);
        } else {
            certificationView.setVisibility(View.VISIBLE);
        }
    }

    private void onSelectionChanged(HomeLaunchEvent tip) {
        selectedState = tip;
        // Both lists are updated, not only the visible one, so the selection survives a layout
        // switch. Matching relies on HomeGridBean.equals because list and grid items are separate
        // instances. A launched event changes no flags but still replaces selectedState.
        for (HomeGridBean bean : primartList) {
            if (!tip.isLaunched()) {
                if (bean.equals(tip.getItem())) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
        }
        for (HomeGridBean bean : latterList) {
            if (!tip.isLaunched()) {
                if (bean.equals(tip.getItem())) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
        }
        // adapter is non-null here because initViews creates it before registerEvents subscribes.
        this.adapter.notifyDataSetChanged();
    }

    private void refreshUserInfo() {
        User user = AppPrefs.getUser(getContext());
        // An empty name or photo URL leaves the current text or image as it is.
        String loginName = user.getLoginName();
        if (!TextUtils.isEmpty(loginName)) {
            userNameView.setText(loginName);
        }
        String photoUrl = user.getPhotoUrl();
        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(getContext()).load(photoUrl).apply(RequestOptions.placeholderOf(R.drawable.user_head)).into(avatarView);
        }
        if (user.getState() == 0) {
            certificationView.setVisibility(View.GONE);
        } else {
            certificationView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoggedOutState() {
        userNameView.setText("未登录");
        certificationView.setVisibility(View.GONE);
    }

    private void openDrawer() {
        // Closes the start drawer with animation; used on an avatar tap and after a successful
        // login returns with code 100.
        mainActivity.getDrawerLayout().closeDrawer(Gravity.START);
    }

    private void showListView(View view) {
        // The tapped toggle hides itself and reveals its partner stored in its tag.
        view.setVisibility(View.INVISIBLE);
        ((View)view.getTag()).setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created once and then only gets its items replaced, so both layouts share
        // it.
        if (adapter == null) {
            recyclerView.setAdapter(adapter = new HomeGridAdapter(buildListItems()));
        } else {
            adapter.setItems(buildListItems());
        }
    }

    private List<HomeGridBean> buildListItems() {
        // The entries are built only on the first call; later calls just reapply the selection
        // flags.
        if (primartList.isEmpty()) {
            // The initial selection is a not-launched event wrapping the first entry, the same
            // fragment MainActivity shows at start.
            selectedState = new HomeLaunchEvent(false, new HomeGridBean(R.drawable.call_police_l, "可视化报警",
                    2).setClickLink(VisualAlarmFragment.class));
            primartList.add(selectedState.getItem());
            primartList.add(new HomeGridBean(R.drawable.clue_report_l, "线索举报", 2).setClickLink
                    (TslClueReportFragment.class));
            primartList.add(new HomeGridBean(R.drawable.move_car_l, "挪车服务", 2).setClickLink(MoveCarFragment
                    .class).setNeedLogin(true));
            primartList.add(new HomeGridBean(R.drawable.early_warn_l, "预警播报", 2).setClickLink(NewsListFragment.class)
                    .setNeedLogin(true));
            primartList.add(new HomeGridBean(R.drawable.user_setting, "设置", 2).setClickLink(UserSettingFragment.class));
        }
        markSelected(primartList);
        return primartList;
    }

    private void showGridView(View view) {
        view.setVisibility(View.INVISIBLE);
        ((View)view.getTag()).setVisibility(View.VISIBLE);
        // Three columns, so the nine grid items fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        if (adapter == null) {
            recyclerView.setAdapter(adapter = new HomeGridAdapter(buildGridItems()));
        } else {
            adapter.setItems(buildGridItems());
        }
    }

    private List<HomeGridBean> buildGridItems() {
        if (latterList.isEmpty()) {
            latterList.add(new HomeGridBean(R.drawable.call_police, "可视化报警", 1).setClickLink(VisualAlarmFragment.class)
                    .setSelect(true));
            latterList.add(new HomeGridBean(R.drawable.clue_report, "线索举报", 1).setClickLink(TslClueReportFragment.class));
            latterList.add(new HomeGridBean(R.drawable.move_car, "挪车服务", 1).setClickLink(MoveCarFragment.class).setNeedLogin
                    (true));
            latterList.add(new HomeGridBean(R.drawable.early_warn, "预警播报", 1).setClickLink(NewsListFragment.class).setNeedLogin
                    (true));
            latterList.add(new HomeGridBean(R.drawable.mayor_mailbox, "市长信箱", 1).setClickLink(MayorMailboxFragment.class));
            latterList.add(new HomeGridBean(R.drawable.sunshine_kindergarten, "阳光幼儿园", 1).setClickLink(DevelopmentFragment.class));
            latterList.add(new HomeGridBean(R.drawable.convenience_service, "便民服务", 1).setClickLink(DevelopmentFragment.class));
            latterList.add(new HomeGridBean(R.drawable.traffic_accident, "交通事故处理", 1).setClickLink(DevelopmentFragment.class));
            latterList.add(new HomeGridBean(R.drawable.open_lock, "安全防范", 1).setClickLink(DevelopmentFragment.class));
        }
        // This overrides the selection flag set at construction with the one from the current
        // selectedState.
        markSelected(latterList);
        return latterList;
    }

    private void markSelected(List<HomeGridBean> list) {
        // A launched selection leaves every flag unchanged; otherwise only entries equal to the
        // selected item are marked.
        if (!selectedState.isLaunched()) {
            for (HomeGridBean bean : list) {
                if (bean.equals(selectedState.getItem())) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header:
                openDrawer();
                // Logged-in users go to the user center; others get login with request code 100,
                // which onActivityResult handles.
                if (SessionHelper.isLoggedIn(getContext())) {
                    UserCenterFragment.launch(getContext());
                } else {
                    LoginFragment.start(this, 100);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 100 is the login request from the avatar tap; on RESULT_OK the drawer is closed.
                case 100:
                    openDrawer();
            }
        }
    }
}
