/*
 * Copies nine views of the authentication layout into the activity's fields by ID, and nulls those
 * fields again on unbind. The one-argument constructor searches the activity's whole window, while
 * the two-argument one takes any root view to search under. Each binding object can be unbound
 * exactly once.
 */
package com.dorsario.police.business.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  private AuthenticationActivity target;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    // The decor view is the root of the window, so every view in the content layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the ID is not under source or the view is not
    // of the given class, so a layout missing any of these nine IDs fails here rather than later
    // with a null field.
    target.edt_id_name = Utils.findRequiredViewAsType(source, R.id.edt_id_name, "field 'edt_id_name'", EditText.class);
    target.edt_id_number = Utils.findRequiredViewAsType(source, R.id.edt_id_number, "field 'edt_id_number'", EditText.class);
    target.fly_id_face = Utils.findRequiredViewAsType(source, R.id.fly_id_face, "field 'fly_id_face'", FrameLayout.class);
    target.iv_id_face_img = Utils.findRequiredViewAsType(source, R.id.iv_id_face_img, "field 'iv_id_face_img'", ImageView.class);
    target.tv_id_face_hint = Utils.findRequiredViewAsType(source, R.id.tv_id_face_hint, "field 'tv_id_face_hint'", TextView.class);
    target.fly_id_opposite = Utils.findRequiredViewAsType(source, R.id.fly_id_opposite, "field 'fly_id_opposite'", FrameLayout.class);
    target.iv_id_opposite_img = Utils.findRequiredViewAsType(source, R.id.iv_id_opposite_img, "field 'iv_id_opposite_img'", ImageView.class);
    target.tv_id_opposite_hint = Utils.findRequiredViewAsType(source, R.id.tv_id_opposite_hint, "field 'tv_id_opposite_hint'", TextView.class);
    target.tv_commit_btn = Utils.findRequiredViewAsType(source, R.id.tv_commit_btn, "field 'tv_commit_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationActivity target = this.target;
    // Reading target and then nulling it before the fields are cleared makes a second unbind call
    // throw here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_id_name = null;
    target.edt_id_number = null;
    target.fly_id_face = null;
    target.iv_id_face_img = null;
    target.tv_id_face_hint = null;
    target.fly_id_opposite = null;
    target.iv_id_opposite_img = null;
    target.tv_id_opposite_hint = null;
    target.tv_commit_btn = null;
  }
}
