/*
 * Drives a settings screen with four actions: change password, clear the image cache, check for
 * upgrades and log out. Clearing the cache is two-step. The click opens a confirm dialog that is
 * given the handler and the dialog_ok code, and the handler's dialog_ok case clears the memory
 * cache at once and the disk cache on a Timer thread. The handler then posts ok_start back to
 * itself so the new size is shown on the handler's thread. The cache-size label and logout
 * visibility are read once in initData after the listeners are set.
 */
package com.dorsario.police.business.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hy.lib.libs.dialogloading.AppDialogUtils;
import com.tencent.bugly.beta.Beta;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.business.modifypassword.ModifyActivity;
import com.dorsario.police.utils.DialogUtil;
import com.dorsario.police.utils.GlideCacheUtil;
import com.dorsario.police.utils.PreferencesUtils;
import com.dorsario.police.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SettingActivity extends BaseClientActivity implements View.OnClickListener {
  @BindView(R.id.lly_modify_pwd) LinearLayout lly_modify_pwd;
  @BindView(R.id.lly_clear_cache) LinearLayout lly_clear_cache;
  @BindView(R.id.lly_current_version) LinearLayout lly_current_version;
  @BindView(R.id.tv_clear_cache) TextView tv_clear_cache;
  @BindView(R.id.tv_logout_btn) TextView tv_logout_btn;
  private final String TAG = SettingActivity.class.getName();
  private Dialog dialog=null;
  private Context context;
  /**
   * These message codes are the only values handleMessage acts on, and any other what is ignored
   * but still reported as handled.
   */
  private static final int dialog_ok = 1;
  private static final int ok_start = 2;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContentView(R.layout.setting_activity);
    ButterKnife.bind(this);
    context = this;
    initTitle();
    initView();
    initEvent();
    initData();
  }

  public void initData() {
    String cacheSize = GlideCacheUtil.getInstance().getCacheSize(context);
    tv_clear_cache.setText(cacheSize);
    boolean is_auto_login =
        PreferencesUtils.getBoolean(context, "is_auto_login");
    // The logout button is shown only while the auto-login preference is true, so a user without
    // that flag has no logout entry here.
    if (is_auto_login) {
      tv_logout_btn.setVisibility(View.VISIBLE);
    } else {
      tv_logout_btn.setVisibility(View.GONE);
    }
  }

  private void initTitle() {
    setTitleText("设置");
  }

  private void initEvent() {
    lly_modify_pwd.setOnClickListener(this);
    tv_logout_btn.setOnClickListener(this);
    lly_clear_cache.setOnClickListener(this);
    lly_current_version.setOnClickListener(this);
  }

  private void initView() {

  }

  /**
   * Built from a field initializer during construction, this handler delivers on the thread that
   * created the activity, which is why UI updates are routed through ok_start.
   */
  private Handler handler=new Handler(new Handler.Callback(){
    @Override public boolean handleMessage(Message msg) {
      switch(msg.what){
      case dialog_ok:
        dialog = AppDialogUtils.showWaitDialog(context, "请稍等...", true, true);
        // The memory cache is cleared here on the handler's thread, while the disk cache clearing
        // below runs after a 500 ms delay on a separate Timer thread.
        GlideCacheUtil.getInstance().clearImageMemoryCache(context);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
          @Override public void run() {
            GlideCacheUtil.getInstance().clearImageDiskCache(context);
            // The timer thread must not touch tv_clear_cache, so it only posts ok_start and the
            // label update runs in the handler.
            handler.sendEmptyMessage(ok_start);
          }
        },500);

        break;
        case ok_start:
          // The size is measured again after both caches were cleared, so the label shows what
          // remains rather than zero.
          String cacheSize = GlideCacheUtil.getInstance().getCacheSize(context);
          AppDialogUtils.closeDialog(dialog);
          tv_clear_cache.setText(cacheSize);
        ToastUtil.show(context, "清除完成");
          break;
      }
      return true;
    }
  } );

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lly_modify_pwd:
        // A user who is not logged in gets no response from this row here.
        boolean isLogin = isLogin();
        if (isLogin) {
          Intent modifyIntent = new Intent(context, ModifyActivity.class);
          startActivity(modifyIntent);
        }
        break;
      case R.id.lly_clear_cache:
        try {
          DialogUtil.ConfirmDialog(context, "请确认是否清除缓存!", "取消", "确认",dialog_ok,handler);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // hideLoadingDialog runs whether or not ConfirmDialog threw, so the screen is never left
          // in a loading state by this row.
          hideLoadingDialog();
        }
        break;
      case R.id.lly_current_version:
        Beta.checkUpgrade();
        break;
      case R.id.tv_logout_btn:
        // The auto-login flag is turned off and the stored user data cleared before refresh
        // broadcasts "logout_success" and the screen closes.
        PreferencesUtils.putBoolean(mActivity, "is_auto_login", false);
        UserDataUtil.clearUserData();
        refresh("logout_success");
        finish();
        break;
    }
  }
}
