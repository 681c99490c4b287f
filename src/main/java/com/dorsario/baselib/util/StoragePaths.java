/*
 * Fixes the app's storage root and its subdirectory paths once, when the class is first used, so
 * AppEnv's context must be available by then. The root prefers the app's external files directory,
 * then a Terminus folder on public external storage, then internal app storage. Every path ends in
 * a slash.
 */
package com.dorsario.baselib.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StoragePaths {

    public static final String ROOT_DIR;

    public static final String DOWNLOAD_DIR;

    public static final String LOG_DIR;

    //系统广告地址
    public static final String AD_DIR;


    static {

        String root = null;

        if (StorageUtils.isExternalStorageMounted()) {
            final File sdCard = AppEnv.getContext().getExternalFilesDir("");
            if (sdCard != null) {
                root = sdCard.getAbsolutePath();
            }

            if (TextUtils.isEmpty(root)) {
                root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Terminus";
            }

        }

        if (root == null) {
            root = AppEnv.getContext().getFilesDir().getAbsolutePath();
        }
        // A root of /r gives ROOT_DIR /r/ and DOWNLOAD_DIR /r/downloads/; only strings are built
        // here, and no directory is created.
        ROOT_DIR = root + "/";

        DOWNLOAD_DIR = ROOT_DIR + "downloads/";

        LOG_DIR = ROOT_DIR + "logs/";

        AD_DIR = ROOT_DIR + "ads/";
    }

    public static String getPhotoDir() {
        return ROOT_DIR + "photos/";
    }
}
