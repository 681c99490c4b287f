/*
 * Splash screen that shows a three-second countdown label, then opens LoginActivity and finishes
 * itself. onCreate binds the views, shows the starting count, starts the MTA statistics service
 * and starts a CountDownTimer. The timer's ticks update the label, and its finish hides the label
 * and navigates. Tapping the welcome image navigates at once. onDestroy cancels the timer and
 * disposes the Rx subscription so neither can navigate after the screen is gone.
 */
package com.dorsario.police.business.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hy.lib.utils.PtrCLog;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.business.login.LoginActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SimpleWelcomeActivity extends BaseClientActivity {

    long TIME_DELAY = 3000;
    Disposable disposable;
    @BindView(R.id.iv_welcome)
    ImageView ivWelcome;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Runs for TIME_DELAY + 500 = 3500 ms with 1000 ms ticks. The first tick sees about 3500, so
     * integer division shows 3, then 2 and 1, and onFinish writes 0. The timer is created with the
     * object but started only in onCreate, after the views are bound.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(TIME_DELAY + 500, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvTime.setText(getString(R.string.time_text, String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            tvTime.setText(getString(R.string.time_text, "0"));
            tvTime.setVisibility(View.INVISIBLE);
            jumpToLogin();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.aty_welcome, false, false);
        // Must run before tvTime is used here or by the timer callbacks.
        ButterKnife.bind(this);
        tvTime.setText(getString(R.string.time_text, String.valueOf(TIME_DELAY / 1000)));
        startMTA();
        countDownTimer.start();
    }

    private void startMTA() {
        try {
            // A failure here is only logged, and the countdown still starts.
            StatService.startStatService(this,
                    "YOUR_MTA_APP_KEY", "3.3.1");
        } catch (MtaSDkException ex) {
            //MTA初始化失败
            String text = "MTA init Failed.";
            Log.e("DEBUG", text);
        }
    }

    private void jumpToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from login does not return to
        // it.
        finish();
    }


    private void startTimer() {
        // Emits 0 to 3 on the main thread, the first at once and then one per second. 3 - aLong
        // gives 3, 2, 1, then 0, and 0 disposes the subscription and navigates.
        disposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                PtrCLog.d("TAG5", "timer=" + aLong);
                long timer = 3 - aLong;
                if (timer <= 0) {
                    disposable.dispose();
                    tvTime.setText(getString(R.string.time_text, "0"));
                    tvTime.setVisibility(View.INVISIBLE);
                    jumpToLogin();
                } else {
                    tvTime.setText(getString(R.string.time_text, String.valueOf(timer)));
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @OnClick(R.id.iv_welcome)
    public void onViewClicked() {
        jumpToLogin();
    }
}
