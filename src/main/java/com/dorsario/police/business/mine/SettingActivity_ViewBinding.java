/*
 * Binds SettingActivity's three setting rows and its tv_clear_cache and tv_logout_btn labels to
 * fields. No listeners are attached here, so their taps are wired up by the activity.
 */
package com.dorsario.police.business.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Looks up views under the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Every id is required: if the layout lacks one, or it is not the stated class, binding fails
    // with the quoted field name instead of leaving a null field.
    target.lly_modify_pwd = Utils.findRequiredViewAsType(source, R.id.lly_modify_pwd, "field 'lly_modify_pwd'", LinearLayout.class);
    target.lly_clear_cache = Utils.findRequiredViewAsType(source, R.id.lly_clear_cache, "field 'lly_clear_cache'", LinearLayout.class);
    target.lly_current_version = Utils.findRequiredViewAsType(source, R.id.lly_current_version, "field 'lly_current_version'", LinearLayout.class);
    target.tv_clear_cache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tv_clear_cache'", TextView.class);
    target.tv_logout_btn = Utils.findRequiredViewAsType(source, R.id.tv_logout_btn, "field 'tv_logout_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // unbind is single-use; target is cleared on the first call, so the next one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lly_modify_pwd = null;
    target.lly_clear_cache = null;
    target.lly_current_version = null;
    target.tv_clear_cache = null;
    target.tv_logout_btn = null;
  }
}
