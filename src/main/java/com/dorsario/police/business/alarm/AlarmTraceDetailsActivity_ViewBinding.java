/*
 * Looks up each view of the details screen by its resource id and stores it in the matching field
 * of the activity, then clears those fields again on unbind. One constructor uses the activity's
 * decor view as the root to search; the other takes any root view.
 */
package com.dorsario.police.business.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;
import com.dorsario.police.view.NoScrollGridView;

public class AlarmTraceDetailsActivity_ViewBinding implements Unbinder {
  private AlarmTraceDetailsActivity target;

  /**
   * Searches from the window's decor view, which holds all the views of the window.
   */
  @UiThread
  public AlarmTraceDetailsActivity_ViewBinding(AlarmTraceDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmTraceDetailsActivity_ViewBinding(AlarmTraceDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing under the root or
    // the view has another type, so a layout change shows up at bind time rather than as a null
    // later.
    target.tv_trace_detail_accept_state = Utils.findRequiredViewAsType(source, R.id.tv_trace_detail_accept_state, "field 'tv_trace_detail_accept_state'", TextView.class);
    target.tv_trace_detail_accept_time = Utils.findRequiredViewAsType(source, R.id.tv_trace_detail_accept_time, "field 'tv_trace_detail_accept_time'", TextView.class);
    target.tv_trace_detail_describe = Utils.findRequiredViewAsType(source, R.id.tv_trace_detail_describe, "field 'tv_trace_detail_describe'", TextView.class);
    target.tv_trace_detail_alarm_person_name = Utils.findRequiredViewAsType(source, R.id.tv_trace_detail_alarm_person_name, "field 'tv_trace_detail_alarm_person_name'", TextView.class);
    target.tv_trace_detail_alarm_person_phone = Utils.findRequiredViewAsType(source, R.id.tv_trace_detail_alarm_person_phone, "field 'tv_trace_detail_alarm_person_phone'", TextView.class);
    target.tv_trace_detail_alarm_person_addr = Utils.findRequiredViewAsType(source, R.id.tv_trace_detail_alarm_person_addr, "field 'tv_trace_detail_alarm_person_addr'", TextView.class);
    target.tv_trace_detail_process_remark = Utils.findRequiredViewAsType(source, R.id.tv_trace_detail_process_remark, "field 'tv_trace_detail_process_remark'", TextView.class);
    target.tv_trace_detail_alarm_time = Utils.findRequiredViewAsType(source, R.id.tv_trace_detail_alarm_time, "field 'tv_trace_detail_alarm_time'", TextView.class);
    target.gvPic = Utils.findRequiredViewAsType(source, R.id.gv_pic, "field 'gvPic'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmTraceDetailsActivity target = this.target;
    // A second unbind throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tv_trace_detail_accept_state = null;
    target.tv_trace_detail_accept_time = null;
    target.tv_trace_detail_describe = null;
    target.tv_trace_detail_alarm_person_name = null;
    target.tv_trace_detail_alarm_person_phone = null;
    target.tv_trace_detail_alarm_person_addr = null;
    target.tv_trace_detail_process_remark = null;
    target.tv_trace_detail_alarm_time = null;
    target.gvPic = null;
  }
}
