/*
 * Submits an alarm report. Each start carries a list of selected media files and a form parameter
 * map, wrapped together in an UploadTask. The files are uploaded one at a time in list order, each
 * success starting the next, and only after the last file does commit post the form parameters to
 * the save endpoint. With no files the form is committed at once. Progress, failure, success and
 * loading state are broadcast through refresh as EventBus messages carrying the task, and a failed
 * or missing file stops the chain before commit.
 */
package com.dorsario.police.service;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.androidnetworking.interfaces.UploadProgressListener;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.PtrCLog;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.service.task.UploadTask;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AlarmService extends BaseIntentService {
    /**
     * Read once in onCreate. Its user_pk is attached to every file upload, and is omitted when no
     * user is stored.
     */
    private UserData userData;
    /**
     * Tasks keyed by their att_group_id. A second start with the same group id replaces the
     * earlier entry.
     */
    private ConcurrentHashMap<String, UploadTask> uploadTaskList;
    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userData = UserDataUtil.getUser();
        if(uploadTaskList==null){
            uploadTaskList= new ConcurrentHashMap<>();
        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        ArrayList<LocalMedia> selectList = intent.getParcelableArrayListExtra("list");
        HashMap<String, String> paramsMap = (HashMap<String, String>) intent.getSerializableExtra("params");

        UploadTask uploadTask = new UploadTask();
        uploadTask.selectList = selectList;
        uploadTask.paramsMap = paramsMap;

        if(selectList!=null){
            uploadTask.total=selectList.size();
            // index counts the files still to upload, so it starts equal to total and reaches zero
            // after the last success.
            uploadTask.index=uploadTask.total;
        }

        if(uploadTask.paramsMap !=null){
            uploadTask.taskTag = uploadTask.paramsMap.get("att_group_id");
            uploadTaskList.put(uploadTask.taskTag, uploadTask );
        }

        // A null or empty list leaves index at 0, which sends the task straight to commit.
        if(uploadTask.index>0){
            doUpload(uploadTask);
        }else {
            commit(uploadTask);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void upload(File file, String type, final UploadTask uploadTask) {
        Map<String, String> paramsMap = new HashMap<>();
        if(this.userData!=null){
            paramsMap.put("user_pk", this.userData.user_pk);
        }
        if(uploadTask.paramsMap!=null){
            paramsMap.put("att_group_id", uploadTask.paramsMap.get("att_group_id"));
        }
        paramsMap.put("att_type", type);

        Timestamp timestamp = new Timestamp(Calendar.getInstance().getTimeInMillis());
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("upfile", file);

        FastNetManager.doUpload("http://api.example/cqPolice/alarmController/upload.do", this, null, null, paramsMap, fileMap, new UploadProgressListener() {
            @Override
            public void onProgress(long bytesUploaded, long totalBytes) {
                // Per-file percent from the byte counts. The float multiply keeps the division
                // from truncating to 0.
                int progress=(int)(bytesUploaded/(totalBytes*1f)*100);
                uploadTask.currentProgress=progress;
                // Overall percent counts each finished file as 100. With total 3 and index 2 (one
                // file done) at 50%, temp is 150 and currentTotalProgress is 50.
                int temp=(uploadTask.total-uploadTask.index)*100+progress;
                uploadTask.currentTotalProgress=temp/uploadTask.total;
                PtrCLog.d("TAG5","upload progress="+progress);
                PtrCLog.d("TAG5","bytesUploaded ="+bytesUploaded);
                PtrCLog.d("TAG5","totalBytes ="+totalBytes);
                PtrCLog.d("TAG5","currentTotalProgress ="+uploadTask.currentTotalProgress);
                refresh("alarm_upload_progress",uploadTask);
            }
        }, new NetWorkInterface<String>() {
            @Override
            public void onSuccess(String t) {
                PtrCLog.d("alarm upload result="+t);
                // Marks this file as done, then either uploads the next one or, after the last,
                // submits the form.
                uploadTask.index--;
                uploadTask.currentProgress=(uploadTask.total-uploadTask.index)*100;
                if(uploadTask.index>0){
                    doUpload(uploadTask);
                }else {
                    commit(uploadTask);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Broadcasts failure and stops. Neither the remaining files nor commit run after
                // an upload error.
                refresh("alarm_fail",uploadTask);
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
        });
    }

    @Override
    protected void onRefresh(String tag, Object data) {
        super.onRefresh(tag, data);
    }

    private void commit(final UploadTask uploadTask){
        if (uploadTask!=null){
            // A missing or empty user_idcard is replaced by a single space, so the request always
            // sends a non-empty value for it.
            if (TextUtils.isEmpty(uploadTask.paramsMap.get("user_idcard"))){
                uploadTask.paramsMap.put("user_idcard"," ");
            }
            FastNetManager.doHttpJSONObject(HttpMethod.POST, "http://api.example/cqPolice/alarmController/saveAlarm.do", this, null, null, uploadTask.paramsMap,new NetWorkInterface<JSONObject>() {

                @Override
                public void onSuccess(JSONObject t) {
                    // The raw JSON response is stored on the task so receivers of alarm_success
                    // can read it.
                    uploadTask.result=t.toString();

                    refresh("alarm_success",uploadTask);
                }

                @Override
                public void onError(Throwable throwable) {
                    refresh("alarm_fail",uploadTask);
                }

                @Override
                public void onCancel(Exception e) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onPrepare() {
                    // onPrepare and onFinally bracket the request with show-loading and
                    // hide-loading broadcasts.
                    refresh("alarm_show_loading",uploadTask);
                }

                @Override
                public void onFinally() {
                    refresh("alarm_hide_loading",uploadTask);
                }
            },this);
        }
    }

    private void doUpload(UploadTask uploadTask){
        if(uploadTask!=null&&uploadTask.selectList!=null&&uploadTask.selectList.size()>0){

            // Because index counts remaining files, size minus index picks the next unsent one.
            // For 3 files, index 3, 2 and 1 select positions 0, 1 and 2.
            LocalMedia localMedia=uploadTask.selectList.get(uploadTask.selectList.size()-uploadTask.index);
            if(localMedia!=null){
                String path="";
                if (localMedia.isCut()&&!localMedia.isCompressed()) {
                    // 裁剪过
                    path = localMedia.getCutPath();
                } else if(localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())){
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = localMedia.getCompressPath();
                } else {
                    // 原图
                    path = localMedia.getPath();
                }

                File file=new File(path);
                if(file.exists()){
                    String type;
                    // Any media kind other than 1 or 2 is sent as type 2.
                    if(localMedia.getMimeType()==1){
                        type="1"; //图片

                    }else if(localMedia.getMimeType()==2){
                        type="3"; //视频
                    }else {
                        type="2"; //音频
                    }

                    upload(file, type,uploadTask);
                }else {
                    // A missing file is reported as a failure and ends the chain without commit.
                    refresh("alarm_fail",uploadTask);
                }
            }
        }
    }
}
