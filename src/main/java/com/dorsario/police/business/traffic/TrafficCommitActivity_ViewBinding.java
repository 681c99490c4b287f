/*
 * Binds TrafficCommitActivity's form to the activity's fields: the header image; the name, phone
 * and ID-card boxes; the house, unit, floor and room labels with their selector rows; the tv_know
 * label; and the commit button. Seven of these views send taps through debouncing listeners to the
 * single onViewClicked method: the header image, the four selector rows, tv_know and the commit
 * button. They are also kept in view_* fields so that unbind can remove those listeners. unbind
 * nulls every field and listener and may run only once.
 */
package com.dorsario.police.business.traffic;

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

public class TrafficCommitActivity_ViewBinding implements Unbinder {
  private TrafficCommitActivity target;

  /**
   * These fields exist only to detach listeners in unbind; the activity's own fields for the same
   * views are nulled separately.
   */
  private View view_ll_select_house;

  private View view_ll_select_unit;

  private View view_ll_select_floor;

  private View view_ll_select_room;

  private View view_iv_header_icon;

  private View view_tv_know;

  private View view_btn_commit;

  @UiThread
  public TrafficCommitActivity_ViewBinding(TrafficCommitActivity target) {
    // Binds against the window's decor view, so the activity's layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrafficCommitActivity_ViewBinding(final TrafficCommitActivity target, View source) {
    this.target = target;

    // Each clickable view is found into this shared local, cast for its field, saved in its view_*
    // field and given a listener, in that order. The saving must happen before the next lookup
    // overwrites the local.
    View view;
    // The header image is clickable too and goes to the same onViewClicked as the rows and
    // buttons.
    view = Utils.findRequiredView(source, R.id.iv_header_icon, "field 'ivHeaderIcon' and method 'onViewClicked'");
    target.ivHeaderIcon = Utils.castView(view, R.id.iv_header_icon, "field 'ivHeaderIcon'", ImageView.class);
    view_iv_header_icon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // et_id_card and the other text boxes are field-only; their input is read by the activity.
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'", TextView.class);
    // The selector rows take the taps, while the labels bound next to them are plain fields, so
    // onViewClicked sees the row's id and not the label's.
    view = Utils.findRequiredView(source, R.id.ll_select_house, "field 'llSelectHouse' and method 'onViewClicked'");
    target.llSelectHouse = Utils.castView(view, R.id.ll_select_house, "field 'llSelectHouse'", LinearLayout.class);
    view_ll_select_house = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_unit, "field 'llSelectUnit' and method 'onViewClicked'");
    target.llSelectUnit = Utils.castView(view, R.id.ll_select_unit, "field 'llSelectUnit'", LinearLayout.class);
    view_ll_select_unit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_floor, "field 'llSelectFloor' and method 'onViewClicked'");
    target.llSelectFloor = Utils.castView(view, R.id.ll_select_floor, "field 'llSelectFloor'", LinearLayout.class);
    view_ll_select_floor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_room, "field 'llSelectRoom' and method 'onViewClicked'");
    target.llSelectRoom = Utils.castView(view, R.id.ll_select_room, "field 'llSelectRoom'", LinearLayout.class);
    view_ll_select_room = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_know is both a field and a click source, so it is saved like the rows.
    view = Utils.findRequiredView(source, R.id.tv_know, "field 'tvKnow' and method 'onViewClicked'");
    target.tvKnow = Utils.castView(view, R.id.tv_know, "field 'tvKnow'", TextView.class);
    view_tv_know = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All seven listeners land in onViewClicked, which has to switch on the received view's id.
    // The debouncer keeps a rapid double tap on commit from reaching it twice.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    view_btn_commit = view;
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
    TrafficCommitActivity target = this.target;
    // A null target means unbind already ran; it throws before touching the already-null view_*
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared so that it keeps no views after unbinding.
    target.ivHeaderIcon = null;
    target.etName = null;
    target.etPhone = null;
    target.etIdCard = null;
    target.tvHouse = null;
    target.llSelectHouse = null;
    target.tvUnit = null;
    target.llSelectUnit = null;
    target.tvFloor = null;
    target.llSelectFloor = null;
    target.tvRoom = null;
    target.llSelectRoom = null;
    target.tvKnow = null;
    target.btnCommit = null;

    // Each anonymous listener holds the activity, so every saved view has its listener removed
    // before the reference is dropped; the order among them does not matter.
    view_ll_select_house.setOnClickListener(null);
    view_ll_select_house = null;

    view_ll_select_unit.setOnClickListener(null);
    view_ll_select_unit = null;

    view_ll_select_floor.setOnClickListener(null);
    view_ll_select_floor = null;

    view_ll_select_room.setOnClickListener(null);
    view_ll_select_room = null;

    view_iv_header_icon.setOnClickListener(null);
    view_iv_header_icon = null;

    view_tv_know.setOnClickListener(null);
    view_tv_know = null;

    view_btn_commit.setOnClickListener(null);
    view_btn_commit = null;
  }
}
