/*
 * Binds only InformListActivity's smart_refresh_layout and sets no click handlers, so unbind has
 * just that one field to clear.
 */
package com.dorsario.police.business.inform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InformListActivity_ViewBinding implements Unbinder {
  private InformListActivity target;

  @UiThread
  public InformListActivity_ViewBinding(InformListActivity target) {
    // The lookup runs against the window's decor view, so the layout must be set before this is
    // called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformListActivity_ViewBinding(InformListActivity target, View source) {
    this.target = target;

    target.smart_refresh_layout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smart_refresh_layout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformListActivity target = this.target;
    // The second and later calls throw, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smart_refresh_layout = null;
  }
}
