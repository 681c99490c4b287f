/*
 * Puts LoginActivity's account and password boxes and its four text views into fields. Taps on
 * login, register and forgot-password go through debouncing listeners to one onClick method, while
 * tv_login_jump is bound as a field only. unbind nulls the fields, removes the three listeners and
 * may run only once.
 */
package com.dorsario.police.business.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These hold the three clickable views only so that unbind can clear their listeners.
   */
  private View view_tv_login_btn;

  private View view_tv_login_register_account;

  private View view_tv_login_forget_Pwd;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the decor view, so the layout must be set before construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.edt_login_account = Utils.findRequiredViewAsType(source, R.id.edt_login_account, "field 'edt_login_account'", EditText.class);
    target.edt_login_pwd = Utils.findRequiredViewAsType(source, R.id.edt_login_pwd, "field 'edt_login_pwd'", EditText.class);
    // Login, register and forgot-password all call onClick, so that method must dispatch on the
    // tapped view's id. The debouncer keeps a fast double tap on login from reaching onClick
    // twice.
    view = Utils.findRequiredView(source, R.id.tv_login_btn, "field 'tv_login_btn' and method 'onClick'");
    target.tv_login_btn = Utils.castView(view, R.id.tv_login_btn, "field 'tv_login_btn'", TextView.class);
    view_tv_login_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_register_account, "field 'tv_login_register_account' and method 'onClick'");
    target.tv_login_register_account = Utils.castView(view, R.id.tv_login_register_account, "field 'tv_login_register_account'", TextView.class);
    view_tv_login_register_account = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forget_Pwd, "field 'tv_login_forget_Pwd' and method 'onClick'");
    target.tv_login_forget_Pwd = Utils.castView(view, R.id.tv_login_forget_Pwd, "field 'tv_login_forget_Pwd'", TextView.class);
    view_tv_login_forget_Pwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_login_jump gets no listener here; any click handling for it has to be set by the activity
    // itself.
    target.tv_login_jump = Utils.findRequiredViewAsType(source, R.id.tv_login_jump, "field 'tv_login_jump'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here, before it could hit the already-null saved views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_login_account = null;
    target.edt_login_pwd = null;
    target.tv_login_btn = null;
    target.tv_login_register_account = null;
    target.tv_login_forget_Pwd = null;
    target.tv_login_jump = null;

    view_tv_login_btn.setOnClickListener(null);
    view_tv_login_btn = null;

    view_tv_login_register_account.setOnClickListener(null);
    view_tv_login_register_account = null;

    view_tv_login_forget_Pwd.setOnClickListener(null);
    view_tv_login_forget_Pwd = null;
  }
}
