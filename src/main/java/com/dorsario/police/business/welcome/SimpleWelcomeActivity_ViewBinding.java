/*
 * Connects SimpleWelcomeActivity's ivWelcome and tvTime fields to views found under a root view,
 * and forwards clicks on the image to onViewClicked. unbind() nulls those fields and removes the
 * click listener. The activity's layout must already be set when this is constructed, since both
 * views are required. A second unbind throws.
 */
package com.dorsario.police.business.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class SimpleWelcomeActivity_ViewBinding implements Unbinder {
  private SimpleWelcomeActivity target;

  private View view_iv_welcome;

  @UiThread
  public SimpleWelcomeActivity_ViewBinding(SimpleWelcomeActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleWelcomeActivity_ViewBinding(final SimpleWelcomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the view is absent, and its message names the field and method
    // that need it.
    view = Utils.findRequiredView(source, R.id.iv_welcome, "field 'ivWelcome' and method 'onViewClicked'");
    target.ivWelcome = Utils.castView(view, R.id.iv_welcome, "field 'ivWelcome'", ImageView.class);
    // Kept so unbind can remove the click listener it sets here.
    view_iv_welcome = view;
    // DebouncingOnClickListener passes each click on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleWelcomeActivity target = this.target;
    // The null target marks the binding as cleared, so a repeated unbind throws here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWelcome = null;
    target.tvTime = null;

    view_iv_welcome.setOnClickListener(null);
    view_iv_welcome = null;
  }
}
