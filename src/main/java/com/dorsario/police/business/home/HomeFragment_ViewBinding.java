/*
 * Looks up HomeFragment's banner, refresh layout, labels and two news rows in the given root view
 * and stores them in the fragment's fields. It routes taps through debouncing listeners: the two
 * news rows go to onViewClicked and the six entries ll_one to ll_six go to onClick. Every clicked
 * view is also kept here so unbind can detach its listener. unbind must run exactly once; after it
 * the fragment's fields are null and a second call throws.
 */
package com.dorsario.police.business.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorsario.police.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The clicked views are held here apart from the fragment's fields because ll_one to ll_six have
   * no field in the fragment, yet unbind still has to remove their listeners.
   */
  private View view_ll_one;

  private View view_ll_two;

  private View view_ll_three;

  private View view_ll_four;

  private View view_ll_five;

  private View view_ll_six;

  private View view_ll_dynamic_one;

  private View view_ll_dynamic_two;

  /**
   * There is only a fragment form, so the caller passes the inflated root as source. Every lookup
   * is required: a missing id or a view of another class makes binding fail, with the quoted field
   * and method description in the message, instead of leaving a null.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.smart_refresh_layout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smart_refresh_layout'", SmartRefreshLayout.class);
    target.tv_location_name = Utils.findRequiredViewAsType(source, R.id.tv_location_name, "field 'tv_location_name'", TextView.class);
    target.tvDynamicOne = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_one, "field 'tvDynamicOne'", TextView.class);
    // This view is both the field llDynamicOne and a click source, so it is found once, cast for
    // the field and saved in view_ll_dynamic_one before the local view is reused.
    view = Utils.findRequiredView(source, R.id.ll_dynamic_one, "field 'llDynamicOne' and method 'onViewClicked'");
    target.llDynamicOne = Utils.castView(view, R.id.ll_dynamic_one, "field 'llDynamicOne'", LinearLayout.class);
    view_ll_dynamic_one = view;
    // DebouncingOnClickListener drops a rapid second tap, so one quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The second news row repeats the first one's pattern: a field, a saved view and a listener to
    // the same onViewClicked, which has to tell the two rows apart by the view it receives.
    target.tvDynamicTwo = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_two, "field 'tvDynamicTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_dynamic_two, "field 'llDynamicTwo' and method 'onViewClicked'");
    target.llDynamicTwo = Utils.castView(view, R.id.ll_dynamic_two, "field 'llDynamicTwo'", LinearLayout.class);
    view_ll_dynamic_two = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTimeOne = Utils.findRequiredViewAsType(source, R.id.tv_time_one, "field 'tvTimeOne'", TextView.class);
    target.tvTimeTwo = Utils.findRequiredViewAsType(source, R.id.tv_time_two, "field 'tvTimeTwo'", TextView.class);
    // ll_one to ll_six get no field in the fragment; only their taps matter, and all six share
    // onClick, which receives the tapped view to decide what to do.
    view = Utils.findRequiredView(source, R.id.ll_one, "method 'onClick'");
    view_ll_one = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_two, "method 'onClick'");
    view_ll_two = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_three, "method 'onClick'");
    view_ll_three = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_four, "method 'onClick'");
    view_ll_four = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_five, "method 'onClick'");
    view_ll_five = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_six, "method 'onClick'");
    view_ll_six = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first means a second unbind throws before it reaches the view_* fields,
    // which would already be null.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so that the fragment holds no views once its view
    // hierarchy is gone.
    target.convenientBanner = null;
    target.smart_refresh_layout = null;
    target.tv_location_name = null;
    target.tvDynamicOne = null;
    target.llDynamicOne = null;
    target.tvDynamicTwo = null;
    target.llDynamicTwo = null;
    target.tvTimeOne = null;
    target.tvTimeTwo = null;

    // Each anonymous listener holds the fragment, so it is removed before the saved view is
    // dropped, or the views would keep the fragment reachable.
    view_ll_one.setOnClickListener(null);
    view_ll_one = null;

    view_ll_two.setOnClickListener(null);
    view_ll_two = null;

    view_ll_three.setOnClickListener(null);
    view_ll_three = null;

    view_ll_four.setOnClickListener(null);
    view_ll_four = null;

    view_ll_five.setOnClickListener(null);
    view_ll_five = null;

    view_ll_six.setOnClickListener(null);
    view_ll_six = null;

    view_ll_dynamic_one.setOnClickListener(null);
    view_ll_dynamic_one = null;

    view_ll_dynamic_two.setOnClickListener(null);
    view_ll_dynamic_two = null;
  }
}
