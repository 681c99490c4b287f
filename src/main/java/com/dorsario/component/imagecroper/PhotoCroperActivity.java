/*
 * Crops the image file named by the "image_path" extra, saves the result to the "output" path and
 * returns it to the caller. Both start overloads put the two paths into the Intent and launch for
 * a result. onCreate reads them back, sets up a circle-mode CropImageView and adds a done button
 * to the title bar. Loading the source begins in onWindowFocusChanged, and the done button runs
 * the crop-and-save chain on an IO thread, with the result handled on the main thread. Back press
 * finishes and clears Glide's caches.
 */
package com.dorsario.component.imagecroper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.isseiaoki.simplecropview.CropImageView;
import com.dorsario.baselib.thread.SchedulerConfig;
import com.dorsario.baselib.log.DebugLog;
import com.dorsario.baselib.util.AppEnv;
import com.dorsario.component.R;
import com.dorsario.component.base.BackPressHandler;
import com.dorsario.component.base.BaseActivity;
import com.dorsario.component.views.AppTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PhotoCroperActivity extends BaseActivity implements View.OnClickListener,BackPressHandler {
    private CropImageView cropImageView;
    private String imagePath;
    private String outputPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_croper);
        // The extra keys match the ones both start overloads write.
        if (getIntent() != null){
            imagePath = getIntent().getStringExtra("image_path");
            outputPath = getIntent().getStringExtra("output");
        }
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setInitialFrameScale(0.75F);
        cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
        AppTitleBar appTitleBar = findViewById(R.id.titlebar);
        appTitleBar.setTitle(getString(R.string.photo_coper_title));
        appTitleBar.setBackPressHandler(this);
        // This activity is the button's click listener, and onClick matches it by the
        // right_nav_bar_item id that createDoneButton assigns.
        Button button = createDoneButton(appTitleBar,this);
        button.setOnClickListener(this);
    }

    public static void start(String image_path ,String output,int requestCode,Activity activity){
        Intent intent = new Intent(activity,PhotoCroperActivity.class);
        intent.putExtra("image_path",image_path);
        intent.putExtra("output",output);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void start(String image_path, String output, int requestCode, Fragment fragment){
        Intent intent = new Intent(fragment.getActivity(),PhotoCroperActivity.class);
        intent.putExtra("image_path",image_path);
        intent.putExtra("output",output);
        fragment.startActivityForResult(intent,requestCode);
    }

    private static Button createDoneButton(AppTitleBar titleBar, Context ctx) {
        // Inflated with a null parent, so layout attributes from the XML root are dropped and set
        // explicitly below.
        Button btn = (Button) LayoutInflater.from(ctx).inflate(R.layout.photo_green_button, null);
        btn.setId(R.id.right_nav_bar_item);
        btn.setText(R.string.ok);
        btn.setEnabled(true);
        // The width wraps the content, and the height uses the standard button dimension, centred
        // vertically.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            ctx.getResources().getDimensionPixelSize(R.dimen.btn_height_normal));
        lp.gravity = Gravity.CENTER_VERTICAL;
        titleBar.addRightView(btn, lp);

        return btn;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs each time the window gains focus, so the chain is subscribed again after every
        // return to this window. It starts from the file URI of imagePath, subscribes on the IO
        // scheduler and observes on the main thread. Completion and errors are only logged.
        if (hasFocus) {
            cropImageView.a(Uri.parse("file://".concat(imagePath)))
                         .a()
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(() -> {
                                 DebugLog.logDebug("loadImage","Completable");
                             },
                             throwable -> DebugLog.logDebug("loadImage", String.valueOf(throwable))
                         );
        }
    }

    @Override
    public boolean handleBackPress() {
        // The activity finishes first; Glide's memory cache is then cleared on this (main) thread
        // and its disk cache through SchedulerConfig, off the main thread as Glide requires.
        finish();
        Glide.get(AppEnv.getContext()).clearMemory();
        SchedulerConfig.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(AppEnv.getContext()).clearDiskCache();
            }
        });
        // Returning true marks the back press as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the done button's id is handled.
        if (v.getId() == R.id.right_nav_bar_item) {
                // The chain starts from the source file URI, and its bitmap result is passed with
                // the output file URI into a second step whose URI reaches the subscriber. The
                // work is subscribed on the IO scheduler and the subscriber runs on the main
                // thread.
                cropImageView
                    .c(Uri.parse("file://".concat(imagePath)))
                    .a()
                    .flatMap(
                        bitmap -> {
                            return cropImageView.a(bitmap , Uri.parse("file://".concat(outputPath))) ;
                        })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uri-> {
                        Intent intent = new Intent();
                        // The caller gets the output path under "croper" and the resulting URI
                        // under "imageUri".
                        intent.putExtra("croper" , outputPath);
                        intent.putExtra("imageUri",uri);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                        }
                        ,throwable -> handleError(throwable));
        }
    }

}
