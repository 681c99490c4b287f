/*
 * Fills the activity's view fields: the constructor finds each required view by id under a root
 * view and stores it in the matching field. `findRequiredViewAsType` throws if a view is missing
 * or of the wrong type, and the field name passed in is used in that error. `unbind` clears every
 * field and the stored activity, so a second call throws.
 */
package com.dorsario.police.business.inform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;
import com.dorsario.police.view.NoScrollGridView;

public class InformDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until `unbind`. A null value marks the bindings as already cleared.
   */
  private InformDetailsActivity target;

  @UiThread
  public InformDetailsActivity_ViewBinding(InformDetailsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set. In the
    // activity, `initContentView` runs before `ButterKnife.bind`.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformDetailsActivity_ViewBinding(InformDetailsActivity target, View source) {
    this.target = target;

    target.tv_inform_detail_accept_state = Utils.findRequiredViewAsType(source, R.id.tv_inform_detail_accept_state, "field 'tv_inform_detail_accept_state'", TextView.class);
    target.tv_inform_detail_accept_time = Utils.findRequiredViewAsType(source, R.id.tv_inform_detail_accept_time, "field 'tv_inform_detail_accept_time'", TextView.class);
    target.tv_inform_detail_describe = Utils.findRequiredViewAsType(source, R.id.tv_inform_detail_describe, "field 'tv_inform_detail_describe'", TextView.class);
    target.tv_inform_detail_name = Utils.findRequiredViewAsType(source, R.id.tv_inform_detail_name, "field 'tv_inform_detail_name'", TextView.class);
    target.tv_inform_detail_phone = Utils.findRequiredViewAsType(source, R.id.tv_inform_detail_phone, "field 'tv_inform_detail_phone'", TextView.class);
    target.tv_inform_detail_addr = Utils.findRequiredViewAsType(source, R.id.tv_inform_detail_addr, "field 'tv_inform_detail_addr'", TextView.class);
    target.tv_inform_detail_time = Utils.findRequiredViewAsType(source, R.id.tv_inform_detail_time, "field 'tv_inform_detail_time'", TextView.class);
    target.tv_alarm_trace_feekback = Utils.findRequiredViewAsType(source, R.id.tv_alarm_trace_feekback, "field 'tv_alarm_trace_feekback'", TextView.class);
    target.gv_pic = Utils.findRequiredViewAsType(source, R.id.gv_pic, "field 'gv_pic'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before its fields are nulled, so a later `unbind` fails
    // fast at the check above.
    this.target = null;

    target.tv_inform_detail_accept_state = null;
    target.tv_inform_detail_accept_time = null;
    target.tv_inform_detail_describe = null;
    target.tv_inform_detail_name = null;
    target.tv_inform_detail_phone = null;
    target.tv_inform_detail_addr = null;
    target.tv_inform_detail_time = null;
    target.tv_alarm_trace_feekback = null;
    target.gv_pic = null;
  }
}
