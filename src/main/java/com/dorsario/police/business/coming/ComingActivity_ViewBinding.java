/*
 * Binds and clears ButterKnife's view binding for ComingActivity. The constructor looks up rv_list
 * in the given view, or by default in the window's decor view, and unbind sets the field back to
 * null.
 */
package com.dorsario.police.business.coming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class ComingActivity_ViewBinding implements Unbinder {
  private ComingActivity target;

  @UiThread
  public ComingActivity_ViewBinding(ComingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComingActivity_ViewBinding(ComingActivity target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComingActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
  }
}
