/*
 * Binds eight LinearLayout rows of ComingSoonActivity, from ll_one to ll_eight, into its fields
 * and sends a click on any of them to the one onViewClicked. That method gets the clicked view and
 * must tell the rows apart by its id. unbind clears the eight fields, detaches the eight
 * listeners, and can run only once.
 */
package com.dorsario.police.business.coming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class ComingSoonActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws on seeing null.
   */
  private ComingSoonActivity target;

  /**
   * Each row is also held here, apart from the target's field, because unbind still needs the row
   * to remove its listener after it has nulled that field.
   */
  private View view_ll_one;

  private View view_ll_two;

  private View view_ll_three;

  private View view_ll_four;

  private View view_ll_five;

  private View view_ll_six;

  private View view_ll_seven;

  private View view_ll_eight;

  @UiThread
  public ComingSoonActivity_ViewBinding(ComingSoonActivity target) {
    // The one-argument form binds against the decor view, so setContentView must have run before
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComingSoonActivity_ViewBinding(final ComingSoonActivity target, View source) {
    this.target = target;

    View view;
    // Each row follows the same four steps: find it, cast it into the field, remember it, and
    // attach a click listener. A missing id or a non-LinearLayout view fails right away, naming
    // the field.
    view = Utils.findRequiredView(source, R.id.ll_one, "field 'llOne' and method 'onViewClicked'");
    target.llOne = Utils.castView(view, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    view_ll_one = view;
    // The debouncing listener drops a repeat click that comes in quick succession, so a double tap
    // opens one screen and not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_two, "field 'llTwo' and method 'onViewClicked'");
    target.llTwo = Utils.castView(view, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
    view_ll_two = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_three, "field 'llThree' and method 'onViewClicked'");
    target.llThree = Utils.castView(view, R.id.ll_three, "field 'llThree'", LinearLayout.class);
    view_ll_three = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_four, "field 'llFour' and method 'onViewClicked'");
    target.llFour = Utils.castView(view, R.id.ll_four, "field 'llFour'", LinearLayout.class);
    view_ll_four = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_five, "field 'llFive' and method 'onViewClicked'");
    target.llFive = Utils.castView(view, R.id.ll_five, "field 'llFive'", LinearLayout.class);
    view_ll_five = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_six, "field 'llSix' and method 'onViewClicked'");
    target.llSix = Utils.castView(view, R.id.ll_six, "field 'llSix'", LinearLayout.class);
    view_ll_six = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_seven, "field 'llSeven' and method 'onViewClicked'");
    target.llSeven = Utils.castView(view, R.id.ll_seven, "field 'llSeven'", LinearLayout.class);
    view_ll_seven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_eight, "field 'llEight' and method 'onViewClicked'");
    target.llEight = Utils.castView(view, R.id.ll_eight, "field 'llEight'", LinearLayout.class);
    view_ll_eight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComingSoonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes unbind fail fast on a repeat call, so it never
    // dereferences the already-nulled row fields below.
    this.target = null;

    target.llOne = null;
    target.llTwo = null;
    target.llThree = null;
    target.llFour = null;
    target.llFive = null;
    target.llSix = null;
    target.llSeven = null;
    target.llEight = null;

    // Clearing each listener drops its reference to the activity, so a destroyed activity is not
    // held by views that outlive it.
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

    view_ll_seven.setOnClickListener(null);
    view_ll_seven = null;

    view_ll_eight.setOnClickListener(null);
    view_ll_eight = null;
  }
}
