/*
 * Connects RegisterActivity's annotated fields to views in its layout and later disconnects them.
 * The constructor finds each required view by id under a root view and casts it to the field's
 * type. unbind nulls every field and drops the target, so a binding can be released once only.
 */
package com.dorsario.police.business.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.edt_account = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edt_account'", EditText.class);
    target.edt_sms_validate_code = Utils.findRequiredViewAsType(source, R.id.edt_sms_validate_code, "field 'edt_sms_validate_code'", EditText.class);
    target.tv_get_smc_code = Utils.findRequiredViewAsType(source, R.id.tv_get_smc_code, "field 'tv_get_smc_code'", TextView.class);
    target.edt_account_name = Utils.findRequiredViewAsType(source, R.id.edt_account_name, "field 'edt_account_name'", EditText.class);
    target.edt_pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edt_pwd'", EditText.class);
    target.edt_confirm_pwd = Utils.findRequiredViewAsType(source, R.id.edt_confirm_pwd, "field 'edt_confirm_pwd'", EditText.class);
    target.tv_register_btn = Utils.findRequiredViewAsType(source, R.id.tv_register_btn, "field 'tv_register_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_account = null;
    target.edt_sms_validate_code = null;
    target.tv_get_smc_code = null;
    target.edt_account_name = null;
    target.edt_pwd = null;
    target.edt_confirm_pwd = null;
    target.tv_register_btn = null;
  }
}
