/*
 * Connects SelectLocationActivity's district list, index bar, side hint and current-location label
 * to its fields. Taps on the label go to onViewClicked through a debouncing listener, and unbind
 * undoes all of this once.
 */
package com.dorsario.police.business.home.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsario.police.R;
import com.dorsario.police.libs.IndexBar.widget.IndexBar;

public class SelectLocationActivity_ViewBinding implements Unbinder {
  private SelectLocationActivity target;

  private View view_tv_location_name;

  @UiThread
  public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
    // This form binds against the window's decor view, so the content view must already be set
    // when it is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLocationActivity_ViewBinding(final SelectLocationActivity target, View source) {
    this.target = target;

    View view;
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    // The location label is both a field and a click source, so the found view is saved in
    // view_tv_location_name to have its listener detached in unbind.
    view = Utils.findRequiredView(source, R.id.tv_location_name, "field 'tvLocationName' and method 'onViewClicked'");
    target.tvLocationName = Utils.castView(view, R.id.tv_location_name, "field 'tvLocationName'", TextView.class);
    view_tv_location_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The index bar and the side-bar hint are bound as fields only; any link between them is set
    // up by the activity.
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLocationActivity target = this.target;
    // A null target means unbind already ran, and it throws here instead of failing on the
    // already-null saved view below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.tvLocationName = null;
    target.mIndexBar = null;
    target.mTvSideBarHint = null;

    view_tv_location_name.setOnClickListener(null);
    view_tv_location_name = null;
  }
}
