/*
 * Launch screen that goes to HomeActivity in one of three ways. If isfirst is "1", it shows a
 * swipeable guide pager with a dot indicator, and tapping the last page leaves. Otherwise it waits
 * 1.5 s and calls toNextPage. That method shows a locally stored ad image with a countdown when
 * the "pre_info" preferences mark an ad as downloaded, and goes home at once when they do not.
 * Every exit goes through jumpToNextPage, which starts HomeActivity and finishes. The lifecycle
 * callbacks pause and resume the countdown around a tap on the ad, jump home on restart outside
 * the guide, and release the timer, subscription and handler on destroy.
 */
package com.dorsario.police.business.welcome.wel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.hy.lib.utils.PtrCLog;
import com.hy.lib.utils.SharedPreferencesUtils;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.dorsario.police.R;
import com.dorsario.police.base.BaseClientActivity;
import com.dorsario.police.business.home.HomeActivity;
import com.dorsario.police.business.login.LoginActivity;
import com.dorsario.police.business.welcome.adapter.WelcomePageAdapter;
import com.dorsario.police.model.BannerEntity;
import com.dorsario.police.navigation.Navigator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class WelcomeActivity extends BaseClientActivity {

    private ImageView iv_welcome;
    private TextView tv_time;
    private ViewPager view_pager;
    private MagicIndicator magic_indicator;
    private WelcomePageAdapter adapter;
    /**
     * "1" selects the guide pager in initView and stops onRestart from jumping home; any other
     * value takes the delayed ad path.
     */
    private String isfirst = "1";
    /**
     * Set when the ad image is tapped, so onResume knows to rebuild the countdown on return.
     */
    private boolean isClickPage;

    /**
     * The array length drives both the page count and the number of indicator circles.
     */
    private int[] imageIds = new int[]{
            R.mipmap.welcome_page,
            R.mipmap.welcome_page,
            R.mipmap.welcome_page,
            R.mipmap.welcome_page,
            R.mipmap.welcome_page
    };
    long TIME_DELAY = 3000;
    /**
     * Starts at 3500 ms and is updated on every tick, so a new timer can continue from the time
     * left.
     */
    long currentRemainTime = TIME_DELAY + 500;
    Disposable disposable;
    /**
     * Posts the delayed toNextPage call; onDestroy removes it so it cannot fire after the screen
     * is gone.
     */
    Handler handler = new Handler();
    /**
     * The duration is read from currentRemainTime when the field is initialised, which is 3500 ms.
     * The first tick shows 3, and onFinish shows 0.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(currentRemainTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setText(getString(R.string.time_text, String.valueOf(millisUntilFinished / 1000)));
            currentRemainTime = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            tv_time.setText(getString(R.string.time_text, "0"));
            tv_time.setVisibility(View.INVISIBLE);
            jumpToNextPage();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before the content view is installed so the layout is built without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initContentView(R.layout.aty_welcome, false, false);
        // A missing key is treated like an empty one by the isEmpty check.
        isfirst = SharedPreferencesUtils.getString(this, "pre_info", "key_is_first");
        if (TextUtils.isEmpty(isfirst)) {
            isfirst = "1";
        }
        // initView and onRestart test the value assigned here.
        isfirst = "0";
        startMTA();
        initView();
    }

    private void startMTA() {
        try {
            StatService.startStatService(this,
                    "YOUR_MTA_APP_KEY", "3.3.1");
        } catch (MtaSDkException ex) {
            //MTA初始化失败
            String text = "MTA init Failed.";
            Log.e("DEBUG", text);
        }
    }

    private void initView() {
        iv_welcome = findViewById(R.id.iv_welcome);
        tv_time = findViewById(R.id.tv_time);
        iv_welcome.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv_welcome.setBackgroundColor(getResources().getColor(R.color.white));
        view_pager = findViewById(R.id.view_pager);
        magic_indicator = findViewById(R.id.magic_indicator);


        // Guide path: the splash image and countdown are hidden, and the pager and indicator are
        // shown.
        if ("1".equals(isfirst)) {
            iv_welcome.setVisibility(View.GONE);
            view_pager.setVisibility(View.VISIBLE);
            magic_indicator.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
            adapter = new WelcomePageAdapter(this, imageIds);
            view_pager.setAdapter(adapter);
            initCircleMagicIndicator(magic_indicator, view_pager, imageIds.length);
            adapter.setClickListener(new WelcomePageAdapter.PagerItemClickListener() {
                @Override
                public void onClick(View v, int adapterPosition) {
                    // Stores "0" under key_is_first before leaving.
                    SharedPreferencesUtils.putString(WelcomeActivity.this, "pre_info", "key_is_first", "0");
                    jumpToNextPage();
                }
            });
        } else {
            view_pager.setVisibility(View.GONE);
            magic_indicator.setVisibility(View.GONE);
            // The splash image has no click handler until toNextPage installs one.
            iv_welcome.setOnClickListener(null);
            tv_time.setVisibility(View.GONE);
            iv_welcome.setVisibility(View.GONE);
            // The 1500 ms wait happens with all four views hidden.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toNextPage();
                }
            }, 1500);
        }


    }

    private void toNextPage() {
        boolean isDownload = isDownload();
        // The ad is shown only when key_is_download_ad is exactly "1".
        if (isDownload) {
            iv_welcome.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            iv_welcome.setScaleType(ImageView.ScaleType.FIT_XY);
            RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC);
            // Loads from the stored local file path, with a cross-fade when the image appears.
            Glide.with(this).load(getDownloadPath()).apply(requestOptions).transition(new DrawableTransitionOptions().crossFade()).into(iv_welcome);
            countDownTimer.start();
            iv_welcome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before navigating away, so the countdown is restarted when this screen
                    // resumes.
                    isClickPage = true;
                    // With no saved banner the tap opens nothing, but the flag is still set.
                    // bannerType "0" opens the inner web page; any other value opens the outer
                    // one.
                    BannerEntity.MObjectBean banner = (BannerEntity.MObjectBean) SharedPreferencesUtils.readObject(WelcomeActivity.this, "banner_pre", "banner");
                    if (banner != null) {
                        if ("0".equals(banner.bannerType)) {
                            Navigator.navigateToInnerWeb(WelcomeActivity.this, banner.bannerUrl, banner.banner_title);
                        } else {
                            Navigator.navigateToOutterWeb(WelcomeActivity.this, banner.bannerUrl);
                        }
                    }
                }
            });
            // Tapping the countdown label skips the rest of the wait.
            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToNextPage();
                }
            });
        } else {
            iv_welcome.setVisibility(View.GONE);
            jumpToNextPage();
        }
    }

    /**
     * HomeActivity is started before finish so the task is never left empty.
     */
    private void jumpToNextPage() {
        jumpToHome();
        finish();
    }

    /**
     * Starts login without finishing this screen.
     */
    private void jumpToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void jumpToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Draws one gray circle per page. ViewPagerHelper keeps the highlighted circle in step with
     * swipes, and tapping a circle selects that page.
     */
    private void initCircleMagicIndicator(MagicIndicator magicIndicator, ViewPager viewPager, int count) {
        CircleNavigator circleNavigator = new CircleNavigator(this);
        circleNavigator.setCircleCount(count);
        circleNavigator.setCircleColor(Color.GRAY);
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * After this, isDownload returns false and getDownloadPath returns an empty string.
     */
    private void clearDownloadAdInfo() {
        SharedPreferencesUtils.putString(this, "pre_info", "key_is_download_ad", "0");
        SharedPreferencesUtils.putString(this, "pre_info", "key_local_ad_path", "");
    }

    private String getDownloadPath() {
        String downloadPath = SharedPreferencesUtils.getString(this, "pre_info", "key_local_ad_path");
        PtrCLog.d("TAG5", "download path=" + downloadPath);
        return downloadPath;
    }

    /**
     * Only the exact string "1" counts; null or any other value gives false.
     */
    private boolean isDownload() {
        String isDownloadStr = SharedPreferencesUtils.getString(this, "pre_info", "key_is_download_ad");
        boolean isDownload;
        if ("1".equals(isDownloadStr)) {
            isDownload = true;
        } else {
            isDownload = false;
        }
        return isDownload;
    }

    /**
     * Emits 0 to 3 on the main thread, once per second from now. 3 - aLong shows 3, 2, 1, and at 0
     * the subscription disposes itself and goes home.
     */
    private void startTimer() {
        disposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                PtrCLog.d("TAG5", "timer=" + aLong);
                long timer = 3 - aLong;
                if (timer <= 0) {
                    disposable.dispose();
                    tv_time.setText(getString(R.string.time_text, "0"));
                    tv_time.setVisibility(View.INVISIBLE);
                    jumpToNextPage();
                } else {
                    tv_time.setText(getString(R.string.time_text, String.valueOf(timer)));
                }
            }
        });
    }

    /**
     * Cancelling stops navigation while another screen is on top; currentRemainTime keeps the time
     * left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isDownload()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isDownload()) {
            if (isClickPage) {
                isClickPage = false;
                // A new timer is built because start() on the old one would restart from its
                // original duration. For example, if 2300 ms were left at pause, the new timer
                // runs 2300 ms and its first tick shows 2.
                countDownTimer = new CountDownTimer(currentRemainTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_time.setText(getString(R.string.time_text, String.valueOf(millisUntilFinished / 1000)));
                        currentRemainTime = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        tv_time.setText(getString(R.string.time_text, "0"));
                        tv_time.setVisibility(View.INVISIBLE);
                        jumpToNextPage();
                    }
                };
                countDownTimer.start();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Outside the guide, coming back to this stopped screen goes straight home.
        if (!"1".equals(isfirst)) {
            jumpToNextPage();
        }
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
        if (handler != null) {
            // A null token removes every pending callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Deletes the file at the stored ad path if one exists, then resets the ad preferences.
     */
    private void clearAd() {
        String downPath = getDownloadPath();
        if (!TextUtils.isEmpty(downPath)) {
            File file = new File(downPath);
            if (file.exists()) {
                file.delete();
            }
        }
        clearDownloadAdInfo();
    }


    @Override
    public boolean onBack(KeyEvent event) {
        return true;
    }
}
