/*
 * Looks up three views of ComingDetailActivity by id and puts them in its fields. unbind drops
 * those references and fails if called a second time. No click handlers are set, so there is
 * nothing to detach.
 */
package com.dorsario.police.business.coming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class ComingDetailActivity_ViewBinding implements Unbinder {
  private ComingDetailActivity target;

  @UiThread
  public ComingDetailActivity_ViewBinding(ComingDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComingDetailActivity_ViewBinding(ComingDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws right away, naming the field.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComingDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws at the check above before it touches any field.
    this.target = null;

    target.tv_content = null;
    target.iv_logo = null;
    target.tv_name = null;
  }
}
