/*
 * Fills PropertySafetyFragment's three view fields from a source view and clears them on unbind.
 * The constructor fails if an id is missing or has the wrong type.
 */
package com.dorsario.police.business.property;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class PropertySafetyFragment_ViewBinding implements Unbinder {
  private PropertySafetyFragment target;

  @UiThread
  public PropertySafetyFragment_ViewBinding(PropertySafetyFragment target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.tv_reminder = Utils.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tv_reminder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertySafetyFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the bound views.
    target.rv_list = null;
    target.ll_no_data = null;
    target.tv_reminder = null;
  }
}
