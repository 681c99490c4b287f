/*
 * Links the three view fields of `HouseSelectActivity` to their layout views by id, and `unbind`
 * sets them back to null.
 */
package com.dorsario.police.business.traffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;
import com.dorsario.police.libs.IndexBar.widget.IndexBar;

public class HouseSelectActivity_ViewBinding implements Unbinder {
  private HouseSelectActivity target;

  @UiThread
  public HouseSelectActivity_ViewBinding(HouseSelectActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseSelectActivity_ViewBinding(HouseSelectActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is missing or the view is not of the given
    // type.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing `target` first makes a second `unbind` call throw instead of clearing fields twice.
    this.target = null;

    target.rv_list = null;
    target.mIndexBar = null;
    target.mTvSideBarHint = null;
  }
}
