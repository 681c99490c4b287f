/*
 * Downloads an application package and shows its progress in a notification. Once the file is
 * present and signed like the installed app, it posts a notification whose tap opens the system
 * installer. onStartCommand starts the download with a fresh CountDownLatch before IntentService
 * queues the intent. onHandleIntent then blocks the worker on that latch until the request's
 * onFinally counts it down, keeping the service alive for the transfer. A start flag of false
 * instead cancels requests tagged "download", which also happens in onDestroy.
 */
package com.dorsario.police.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.PtrCLog;
import com.dorsario.police.R;
import com.dorsario.police.app.Config;
import com.dorsario.police.libs.notify.NotifyUtil;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class DownloadService extends BaseIntentService {
    private String url;
    private int currentProgress;
    private final String TAG = getClass().getSimpleName();
    private boolean start = false;
    /**
     * Id of the progress notification. The completion notice uses 18, so it is a separate
     * notification that outlives cancelling this one.
     */
    private int NOTIFICATION_ID = 17;
    /**
     * Volatile because it is set on the main thread in onStartCommand and read on the worker
     * thread in onHandleIntent.
     */
    private volatile CountDownLatch downloadLatch;
    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        NotifyUtil.init(this);
        url = intent.getStringExtra("url");
        start = intent.getBooleanExtra("start", false);
        // The URL from the intent is overwritten here, so every download uses this fixed address.
        url= "http://download.example//soft/chongqing110.apk";
        if (start){
            download(url);
        }else {
            AndroidNetworking.forceCancel("download");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void download(String url) {
        if (!TextUtils.isEmpty(url)) {
            String fileName = "";
            // The file name is everything after the last slash, so ".../soft/app.apk" gives
            // "app.apk". A URL without a slash yields an empty name.
            int index = url.lastIndexOf("/");
            if (index >= 0) {
                fileName = url.substring(index + 1, url.length());
            }
            final String finalFileName = fileName;
            final CountDownLatch latch = new CountDownLatch(1);
            // Published before super.onStartCommand queues the intent, so the worker always finds
            // this download's latch.
            downloadLatch = latch;
            FastNetManager.doDownload(url, "download", Config.apk_path, fileName, new DownloadProgressListener() {

                @Override
                public void onProgress(long bytesDownloaded, long totalBytes) {
                    int progress = (int) (bytesDownloaded / (totalBytes * 1f) * 100);
                    PtrCLog.d("TAG5", "download progress=" + progress);
                    // Notifications change only when the whole percent changes, so repeated
                    // callbacks at the same value do nothing.
                    if (currentProgress != progress) {
                        currentProgress = progress;
                        // At 100 the progress notification is removed rather than updated.
                        if (progress >= 100) {
                            PtrCLog.d("download complete");
                            NotifyUtil.cancel(TAG,NOTIFICATION_ID);
                        } else {
                            NotifyUtil.buildProgress(TAG, NOTIFICATION_ID, R.mipmap.xing_small_icon, "下载中...", progress, 100)
                                    .setSummaryText("下载进度")
                                    .setTicker("下载更新中...")
                                    .show();
                        }
                    }
                }
            }, new NetWorkInterface() {
                @Override
                public void onSuccess(Object t) {
                    File file = new File(Config.apk_path, finalFileName);
                    // The install notice is shown only for an existing file that passes
                    // hasSameSignature; otherwise the download ends silently.
                    if (file.exists() && hasSameSignature(file)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        PendingIntent mPendingIntent = PendingIntent.getActivity(DownloadService.this, 1, intent, 0);
                        NotifyUtil.buildBigText(TAG, 18,R.mipmap.search_icon, "下载完成","点击安装").setContentIntent(mPendingIntent)
                                .setTicker("下载更新中...")
                                .show();
                    }
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onCancel(Exception e) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onPrepare() {

                }

                @Override
                public void onFinally() {
                    // FastNetManager calls this after success, error and cancel alike.
                    latch.countDown();
                }
            });
        }
    }

    private boolean hasSameSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An unreadable archive or missing signature data counts as a mismatch.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            // Both the package name and the full ordered signature arrays must match the running
            // app.
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        CountDownLatch latch = downloadLatch;
        if (latch != null) {
            try {
                // Blocks until onFinally runs for the latest download. An interrupt restores the
                // interrupt flag and lets the worker return early.
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AndroidNetworking.forceCancel("download");
    }
}
