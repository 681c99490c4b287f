/*
 * Binds the alarm list screen's RecyclerView field to the view with id rv_alarm_list and clears
 * that field on unbind; the one-argument constructor searches from the window's decor view.
 */
package com.dorsario.police.business.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class AlarmTraceListActivity_ViewBinding implements Unbinder {
  private AlarmTraceListActivity target;

  @UiThread
  public AlarmTraceListActivity_ViewBinding(AlarmTraceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmTraceListActivity_ViewBinding(AlarmTraceListActivity target, View source) {
    this.target = target;

    target.rv_alarm_list = Utils.findRequiredViewAsType(source, R.id.rv_alarm_list, "field 'rv_alarm_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmTraceListActivity target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call before the field is
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_alarm_list = null;
  }
}
