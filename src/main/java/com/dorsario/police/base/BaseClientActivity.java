/*
 * Base Activity for the app's screens. It shows a toast when the network drops and reports pause
 * and resume to Tencent statistics. It builds the checksum-signed headers for form-encoded
 * requests. It also guards actions behind a stored login flag, opening LoginActivity when that
 * flag is false.
 */
package com.dorsario.police.base;

import android.content.Intent;

import com.hy.lib.business.base.BasePresenter;
import com.hy.lib.business.base.BaseUIActivity;
import com.hy.lib.utils.ToastUtils;
import com.tencent.stat.StatService;
import com.dorsario.police.business.login.LoginActivity;
import com.dorsario.police.utils.PreferencesUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BaseClientActivity<V, P extends BasePresenter<V>> extends BaseUIActivity<V, P> {

    public final String TAG = getClass().getSimpleName();

    @Override
    public void onBaseNetworkChange(boolean isConnected) {
        super.onBaseNetworkChange(isConnected);
        if (!isConnected) {
            ToastUtils.showShort(this, "暂无网络连接");
        }

    }

    /**
     * 返回一个请求体header
     */
    public Map<String, String> getHeadersMap() {
        Map<String, String> headersMap = new HashMap<>();
        String nonce = "zsga110";
        // CurTime is Unix time in whole seconds, and the same string is passed to the checksum, so
        // the header and the checksum always agree; for example, 12345678 ms becomes "12345".
        String curTime = String.valueOf(new Date().getTime() / 1000);
        String checkSum = CheckSumBuilder.getCheckSum("", nonce, curTime);
        headersMap.put("AppKey", "");
        headersMap.put("Nonce", nonce);
        headersMap.put("CurTime", curTime);
        headersMap.put("checkSum", checkSum);
        headersMap.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        return headersMap;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * 跳转前的检查acitvity
     */
    public boolean isLogin() {
        // When the flag is false, the login screen is started and false is returned, so a caller
        // should stop its own navigation on a false result.
        boolean isAutoLogin = PreferencesUtils.getBoolean(mActivity, "is_auto_login");
        if (!isAutoLogin) {//判断是否登录了的
            baseJumpToLogin();
        }
        return isAutoLogin;
    }

    /**
     * 跳转LoginActivity
     */
    public void baseJumpToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }


}
