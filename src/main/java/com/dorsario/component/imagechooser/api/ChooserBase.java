package com.dorsario.component.imagechooser.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;

/**
 * This serves as the parent class of {@link ImageChooserManager}. It just
 * contains fields and methods that are common to choosers.
 */
public abstract class ChooserBase {
    /*---------------- 存储路径设定 ------------*/
    private static String baseDir = null;
    public static String getBaseDir() {
        return baseDir;
    }
    /**
     * Read only when a chooser is constructed, so set this before creating one.
     */
    public static void setBaseDir(String dir) {
        baseDir = dir;
    }
    // 选定的文件存放的路径
    protected String storageDir;
    protected String outputPath;
    protected boolean cropEnabled;
    /*---------------- 同时支持Activity和Fragment调用 ------------*/
    protected Activity activity;
    protected Fragment fragment;
    // 选择完成后传递回来的参数
    protected int requestCode;

    protected Bundle extras;

    public ChooserBase(Fragment fragment, int requestCode, boolean cropEnabled) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.cropEnabled = cropEnabled;
        // The fragment must already be attached, since its activity is used here.
        initStorageDir(fragment.getActivity().getApplicationContext());
    }

    private void initStorageDir(Context context) {
        // This keeps a copy of baseDir, so later setBaseDir calls leave this chooser unchanged.
        storageDir = getBaseDir();
    }

    /**
     * In case the storage directory does not exist, we have to create it.
     */
    protected void ensureStorageDir() {
        File mediaStorageDir = new File(FileUtils.ensureDirectory(storageDir));
        if (!mediaStorageDir.exists()) {
            // A failed mkdirs is only logged, never thrown.
            if (!mediaStorageDir.mkdirs()) {
                Log.e("BChooser", "file mkdirs failure");
            }
        }
    }

    /**
     * Starts the given intent for a result from the activity or the fragment
     *
     * @param intent Intent to start
     */
    @SuppressLint("NewApi")
    protected void launchIntent(Intent intent) {
        // The activity wins when both are set. With neither set, nothing is started and no error
        // is raised.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * @param outputPath Set the file path where the chosen media will be stored
     */
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * path must be non-null.
     */
    protected String normalizePath(String path) {
        String realPath = path;
        if (path.matches("https?://\\w+\\.googleusercontent\\.com/.+")) {
            // Remote Google content paths are kept as they are
        }
        if (path.startsWith("file://")) {
            realPath = path.substring(7);
        }
        return realPath;
    }

    @SuppressLint("NewApi")
    protected Context getContext() {
        // Returns the application context, or null when neither activity nor fragment is set.
        Context context = null;
        if (activity != null) {
            context = activity.getApplicationContext();
        } else if (fragment != null) {
            context = fragment.getActivity().getApplicationContext();
        }
        return context;
    }

    /**
     * Returns null when neither activity nor fragment is set.
     */
    protected Activity getActivity() {
        Activity theActivity = null;
        if (activity != null) {
            theActivity = activity;
        } else if (fragment != null) {
            theActivity = fragment.getActivity();
        }
        return theActivity;
    }

}
