/*
 * Fetches the current banner from the server each time the service is started, stores the banner
 * object in shared preferences and downloads its image into the external cache directory. The
 * response flows from loadAd through setEntity to download. The download outcome is recorded as
 * two preference values: a downloaded flag and a local path. Both are cleared before each download
 * begins and set only when the file exists after a successful transfer, so readers see either the
 * new path or none. The cancelable field is the only state kept between starts.
 */
package com.dorsario.police.service;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.SharedPreferencesUtils;
import com.dorsario.police.PoliceApplication;
import com.dorsario.police.model.BannerEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdService extends BaseIntentService {
    /**
     * The most recent xUtils image request. download cancels it if it is still running, so only
     * the latest banner image is fetched.
     */
    private Callback.Cancelable cancelable;
    public AdService() {
        super("AdService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Starts the network request before handing the intent to IntentService. The work
        // continues in asynchronous callbacks, not in onHandleIntent.
        loadAd();
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadAd() {
        Map<String, String> paramsMap = new HashMap<>();
        // Asks the banner endpoint for type 2. Errors and cancellations are ignored, so nothing is
        // stored and earlier preferences stay as they were.
        paramsMap.put("type","2");

        FastNetManager.doHttpObject(HttpMethod.POST, "http://api.example/cqPolice/bannerController/getNowBanner.do", this, null, null, paramsMap, BannerEntity.class, new NetWorkInterface<BannerEntity>() {
            @Override
            public void onSuccess(BannerEntity t) {
                setEntity(t);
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

            }
        }, this);
    }

    private void clearDownloadAdInfo(){
        SharedPreferencesUtils.putString(PoliceApplication.getContext(), "pre_info", "key_is_download_ad","0");
        SharedPreferencesUtils.putString(PoliceApplication.getContext(), "pre_info", "key_local_ad_path","");
    }

    private void setEntity(BannerEntity t) {
        // Acts only on a status of "1" with a non-null payload. Any other response leaves the
        // saved banner and the download flags unchanged.
        if(t!=null && "1".equals(t.m_istatus) && t.m_object!=null){
            SharedPreferencesUtils.saveObject(this, "banner_pre", "banner", t.m_object);
            download(t.m_object.bannerImgUrl);
        }
    }

    private void download(String url){
        // Rejects empty URLs and anything not beginning with http, so no preferences are cleared
        // for those.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")){
            if(cancelable!=null && !cancelable.isCancelled()){
                cancelable.cancel();
            }

            final String path= PoliceApplication.getContext().getExternalCacheDir().getPath();
            String fileName;
            // Takes the extension from the last dot in the URL. For example ".../banner/a.png"
            // yields a name like "<uuid>.png", and a URL with no dot gets a bare UUID.
            int index=url.lastIndexOf(".");
            if(index>=0){
                fileName=UUID.randomUUID().toString()+url.substring(index);
            }else {
                fileName=UUID.randomUUID().toString();
            }

            final String finalFileName = fileName;
            File file = new File(path, fileName);
            if(file.exists()){
                file.delete();
            }

            // Resetting the flag to "0" and the path to empty before the request means a failed or
            // cancelled download leaves no stale path pointing at an older image.
            clearDownloadAdInfo();

            RequestParams requestParams = new RequestParams(url);
            requestParams.setSaveFilePath(path+ File.separator+ fileName);

            cancelable = x.http().get(requestParams, new Callback.ProgressCallback<File>() {

                @Override
                public void onSuccess(File result) {
                    File file = new File(path, finalFileName);
                    // Records the path only if the file is actually present. The error, cancel and
                    // progress callbacks do nothing.
                    if(file.exists()){
                        SharedPreferencesUtils.putString(PoliceApplication.getContext(), "pre_info", "key_is_download_ad","1");
                        SharedPreferencesUtils.putString(PoliceApplication.getContext(), "pre_info", "key_local_ad_path",file.getAbsolutePath());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cancelledException) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                }
            });
        }
    }
}
