/*
 * Wires InformCommitActivity's form to its fields: the name, phone and content boxes, the location
 * row, the picture grid, the counter and the header parts. Taps on the commit button and on the
 * location row both go to the single onViewClicked method through debouncing listeners. Both
 * clickable views are also held here so that unbind can detach their listeners after nulling the
 * activity's fields.
 */
package com.dorsario.police.business.inform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsario.police.R;
import com.dorsario.police.view.MyEditText;
import com.dorsario.police.view.NoScrollGridView;

public class InformCommitActivity_ViewBinding implements Unbinder {
  private InformCommitActivity target;

  private View view_ll_location;

  private View view_btn_commit;

  @UiThread
  public InformCommitActivity_ViewBinding(InformCommitActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformCommitActivity_ViewBinding(final InformCommitActivity target, View source) {
    this.target = target;

    View view;
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvLocationName = Utils.findRequiredViewAsType(source, R.id.tv_location_name, "field 'tvLocationName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // et_content is checked against MyEditText, so a plain EditText under this id makes binding
    // fail.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", MyEditText.class);
    // The commit button is both a field and a click source; the debouncer keeps a fast double tap
    // from reaching onViewClicked twice.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    view_btn_commit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvPic = Utils.findRequiredViewAsType(source, R.id.gv_pic, "field 'gvPic'", NoScrollGridView.class);
    // The location row shares onViewClicked with the commit button, so that method has to branch
    // on the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.ll_location, "field 'll_location' and method 'onViewClicked'");
    target.ll_location = Utils.castView(view, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    view_ll_location = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformCommitActivity target = this.target;
    // unbind works once: the first call clears target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_top = null;
    target.tvCount = null;
    target.tvLocationName = null;
    target.etName = null;
    target.etPhone = null;
    target.etContent = null;
    target.btnCommit = null;
    target.gvPic = null;
    target.ll_location = null;
    target.imageView2 = null;

    // Each anonymous listener holds the activity, so removing the listeners stops the views from
    // keeping it reachable.
    view_ll_location.setOnClickListener(null);
    view_ll_location = null;

    view_btn_commit.setOnClickListener(null);
    view_btn_commit = null;
  }
}
