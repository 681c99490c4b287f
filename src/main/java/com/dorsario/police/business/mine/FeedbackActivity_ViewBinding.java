/*
 * Binds FeedbackActivity's content box and commit label to its fields. No listener is set here, so
 * taps on the commit label are handled by the activity.
 */
package com.dorsario.police.business.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.edt_feedback_content = Utils.findRequiredViewAsType(source, R.id.edt_feedback_content, "field 'edt_feedback_content'", EditText.class);
    target.tv_commit_btn = Utils.findRequiredViewAsType(source, R.id.tv_commit_btn, "field 'tv_commit_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Only the first unbind clears the fields; a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_feedback_content = null;
    target.tv_commit_btn = null;
  }
}
