/*
 * Splash screen that reports a launch event and shows a skip countdown. It opens MainActivity
 * after three seconds or when the skip text is tapped. The interval emits 0, 1, 2, 3 one second
 * apart, the first at once, and runs on the computation scheduler. Ticks are delivered on the main
 * thread, so the TextView can be updated, and take(4) ends the stream after the fourth tick. The
 * timer and the click can both reach goToMain, which checks isFinishing first.
 */
package com.dorsario.police.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsario.baselib.reporter.EventNames;
import com.dorsario.baselib.reporter.TSLAnalyticsManager;
import com.dorsario.component.base.AppFragmentActivity;
import com.dorsario.police.R;
import com.dorsario.police.home.MainActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends AppFragmentActivity implements View.OnClickListener {

    private TextView skipText;
    private ImageView loadingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        TSLAnalyticsManager.getInstance(getApplicationContext()).report(EventNames.didLaunch, null, TSLAnalyticsManager.AnalyticsManagerOptions.AnalyticsManagerForce);

        skipText = (TextView) findViewById(R.id.tv_time_down);
        loadingImage = (ImageView) findViewById(R.id.iv_welcome_loading);

        skipText.setOnClickListener(this);

        // Three second countdown, then open the main screen
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .compose((ObservableTransformer<Long, Long>) upstream -> upstream.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()))
                .take(4L)
                .subscribe(aLong -> {
                    // Tick 3 arrives about three seconds after subscribing; earlier ticks only
                    // update the label.
                    if (aLong == 3L) {
                        goToMain();
                    } else {
                        // Shows the seconds left: tick 0 gives 3s, tick 1 gives 2s and tick 2
                        // gives 1s.
                        skipText.setText(String.format(Locale.getDefault(), "跳过\n%ds", 3L - aLong));
                    }
                });
    }

    @Override
    public void onClick(View view) {

        goToMain();
    }

    private void goToMain() {

        // After a tap on skip, finish() has already run, so the later timer tick returns here
        // instead of starting MainActivity a second time.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(getApplication(), MainActivity.class));
        finish();
    }
}
