/*
 * Stores PropertyAlarmTrendFragment's tv_top label and LineChart, found under the root view passed
 * in by the caller. There are no listeners, so unbind only nulls these two fields.
 */
package com.dorsario.police.business.property;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;
import com.github.mikephil.charting.charts.LineChart;

public class PropertyAlarmTrendFragment_ViewBinding implements Unbinder {
  private PropertyAlarmTrendFragment target;

  @UiThread
  public PropertyAlarmTrendFragment_ViewBinding(PropertyAlarmTrendFragment target, View source) {
    this.target = target;

    target.tv_top = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tv_top'", TextView.class);
    // The cast is checked, so the chart id must name a LineChart in the layout.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyAlarmTrendFragment target = this.target;
    // Calling unbind again after it has run throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_top = null;
    target.chart = null;
  }
}
