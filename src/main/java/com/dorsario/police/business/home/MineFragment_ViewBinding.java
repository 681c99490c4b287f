/*
 * Links MineFragment's @BindView fields to the views in its layout. The constructor looks up each
 * id under the given root view and assigns it to the matching field, casting it when the field has
 * a specific widget type. unbind clears the target and nulls every field, and it may run only
 * once.
 */
package com.dorsario.police.business.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsario.police.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or has
    // the wrong type.
    target.lly_id_number = Utils
        .findRequiredViewAsType(source, R.id.lly_id_number, "field 'lly_id_number'", LinearLayout.class);
    target.lly_id_state = Utils
        .findRequiredViewAsType(source, R.id.lly_id_state, "field 'lly_id_state'", LinearLayout.class);
    target.lly_feedback = Utils
        .findRequiredViewAsType(source, R.id.lly_feedback, "field 'lly_feedback'", LinearLayout.class);
    target.lly_share = Utils.findRequiredViewAsType(source, R.id.lly_share, "field 'lly_share'", LinearLayout.class);
    target.lly_setting = Utils
        .findRequiredViewAsType(source, R.id.lly_setting, "field 'lly_setting'", LinearLayout.class);
    target.iv_head_img = Utils
        .findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhoneNum = Utils
        .findRequiredViewAsType(source, R.id.tv_user_phone_num, "field 'tvUserPhoneNum'", TextView.class);
    target.tv_mine_idcare_number = Utils
        .findRequiredViewAsType(source, R.id.tv_mine_idcare_number, "field 'tv_mine_idcare_number'", TextView.class);
    target.tv_id_authentication_state = Utils
        .findRequiredViewAsType(source, R.id.tv_id_authentication_state, "field 'tv_id_authentication_state'", TextView.class);
    // findRequiredView with no cast, because v_id_care_line is declared as a plain View.
    target.v_id_care_line = Utils.findRequiredView(source, R.id.v_id_care_line, "field 'v_id_care_line'");
    target.lly_about_we = Utils
        .findRequiredViewAsType(source, R.id.lly_about_we, "field 'lly_about_we'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind call throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views it no longer uses.
    target.lly_id_number = null;
    target.lly_id_state = null;
    target.lly_feedback = null;
    target.lly_share = null;
    target.lly_setting = null;
    target.iv_head_img = null;
    target.tvUserName = null;
    target.tvUserPhoneNum = null;
    target.tv_mine_idcare_number = null;
    target.tv_id_authentication_state = null;
    target.v_id_care_line = null;
    target.lly_about_we = null;
  }
}
