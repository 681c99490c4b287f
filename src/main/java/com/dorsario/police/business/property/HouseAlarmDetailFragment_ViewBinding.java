/*
 * Binds the three views of HouseAlarmDetailFragment by id when constructed and clears them again
 * in unbind.
 */
package com.dorsario.police.business.property;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class HouseAlarmDetailFragment_ViewBinding implements Unbinder {
  private HouseAlarmDetailFragment target;

  @UiThread
  public HouseAlarmDetailFragment_ViewBinding(HouseAlarmDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, naming the field in the
    // message.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.tv_reminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tv_reminder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseAlarmDetailFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.ll_no_data = null;
    target.tv_reminder = null;
  }
}
