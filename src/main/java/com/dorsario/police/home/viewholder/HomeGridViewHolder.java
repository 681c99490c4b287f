/*
 * Binds one HomeGridBean to its row: it shows the icon and label, mirrors the bean's selection
 * state and decides what a click does. A click first enforces login, then account verification,
 * and only after both does it launch the item and post the result on the event bus.
 */
package com.dorsario.police.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsario.baselib.event.EventBus;
import com.dorsario.commonlibrary.data.AppPrefs;
import com.dorsario.commonlibrary.session.SessionHelper;
import com.dorsario.component.recycler.holder.BaseViewHolder;
import com.dorsario.police.Login.LoginFragment;
import com.dorsario.police.Login.Operation;
import com.dorsario.police.Login.RegisterFragment;
import com.dorsario.police.R;
import com.dorsario.police.home.bean.HomeGridBean;
import com.dorsario.police.home.event.HomeLaunchEvent;

public class HomeGridViewHolder extends BaseViewHolder<HomeGridBean> {

    private final ImageView icon;
    private final TextView name;

    public HomeGridViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) findView(R.id.iv_icon);
        name = (TextView) findView(R.id.tv_name);
    }

    @Override
    public void onBind(HomeGridBean homeGridBean) {
        bindItem(homeGridBean);
    }

    public void bindItem(HomeGridBean bean) {
        icon.setImageResource(bean.getIconId());
        // Selection is shown through the views' selected state, so selector resources decide the
        // look. The label follows selection only in list rows.
        icon.setSelected(bean.isSelect());
        name.setText(bean.getItemName());
        if (bean.getViewType() == HomeGridBean.LIST) {
            name.setSelected(bean.isSelect());
        }
        // The listener is replaced on every bind, so a recycled view always acts on the bean it
        // currently shows.
        itemView.setOnClickListener(v -> {
            // Login is checked before verification, so a logged-out user tapping an item that
            // needs both is sent to login first.
            if (bean.isNeedLogin() && !SessionHelper.isLoggedIn(itemView.getContext())) {
                LoginFragment.start(itemView.getContext());
            } else if (bean.isNeedVerify() && !AppPrefs.isUserActive(itemView.getContext())) {
                Operation op = new Operation("完善信息", "确定", "");
                op.setType(103);
                RegisterFragment.start(itemView.getContext(), op);
            } else {
                boolean handle = bean.launch(itemView.getContext());
                // The event is posted even when launch returned false, so listeners can still
                // react to items that have no activity binding.
                EventBus.getDefault().post(new HomeLaunchEvent(handle, bean));
            }
        });
    }
}
