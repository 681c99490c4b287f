/*
 * Submits a report in the background. Each start intent carries selected media, form parameters
 * and optional files, and these are packed into an UploadTask. When media are present, the files
 * go to OSS one after another, and each object key is written into the matching entry of the ZJLB
 * JSON parameter. After the last file, the parameters are posted. Without media, the parameters
 * and the file map go out in one multipart request. Loading, progress, success and failure are
 * reported by calling refresh with an action name and the task.
 */
package com.dorsario.police.service;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hy.lib.libs.fastnetwork.FastNetManager;
import com.hy.lib.libs.fastnetwork.HttpMethod;
import com.hy.lib.libs.netmanager.interfaces.NetWorkInterface;
import com.hy.lib.utils.PtrCLog;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorsario.police.PoliceApplication;
import com.dorsario.police.base.UserDataUtil;
import com.dorsario.police.model.db.UserData;
import com.dorsario.police.service.task.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class InformService extends BaseIntentService {
    private UserData userData;
    private OSS oss;

    public InformService() {
        super("InformService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userData = UserDataUtil.getUser();
        if (uploadTaskList == null) {
            uploadTaskList = new ConcurrentHashMap<>();
        }
        // upload sends every file through this client, so the application's client must be
        // non-null before the first start intent with media arrives.
        oss = PoliceApplication.getInstance().oss;
        PtrCLog.d("onCreate");
    }

    /**
     * Holds the tasks keyed by their taskTag. It is created in onCreate, and the shown code only
     * writes to it.
     */
    private ConcurrentHashMap<String, UploadTask> uploadTaskList;

    /**
     * 提交上传
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        PtrCLog.d("onStartCommand");
        // Any of the three extras may be absent. A null selectList leaves total and index at 0,
        // which sends the task to commitUpload.
        ArrayList<LocalMedia> selectList = intent.getParcelableArrayListExtra("list");
        HashMap<String, String> paramsMap = (HashMap<String, String>) intent.getSerializableExtra("params");
        HashMap<String, File> fileMap = (HashMap<String, File>) intent.getSerializableExtra("fileparams");

        UploadTask uploadTask = new UploadTask();
        uploadTask.selectList = selectList;
        uploadTask.paramsMap = paramsMap;
        uploadTask.fileMap = fileMap;
        if (selectList != null) {
            uploadTask.total = selectList.size();

            // index counts the files still to upload, so the file being handled sits at position
            // total - index. For example, with total 3 the positions run 0, 1, 2 as index falls 3,
            // 2, 1.
            uploadTask.index = uploadTask.total;
        }
        // A task is registered only when params exist, and paramsMap must then hold WJLSH because
        // ConcurrentHashMap rejects null keys. A later start with the same WJLSH value replaces
        // the earlier entry.
        if (uploadTask.paramsMap != null) {
            uploadTask.taskTag = uploadTask.paramsMap.get("WJLSH");
            uploadTaskList.put(uploadTask.taskTag, uploadTask);
        }

        // Three selected media give index 3, so the serial uploads start. An empty or missing list
        // gives index 0, so one multipart request is sent instead.
        if (uploadTask.index > 0) {
            doUpload(uploadTask);
        } else {
            commitUpload(uploadTask);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Final step after every media file is on OSS. It posts paramsMap alone, whose ZJLB entries
     * now carry the uploaded object keys. onPrepare shows loading, onFinally hides it, and success
     * or error is reported in between.
     */
    private void commit(final UploadTask uploadTask) {
        if (uploadTask != null) {
            FastNetManager.doHttpString(HttpMethod.POST, "https://www.informserver.example/cqPolice/InformController/saveInform.do", this, null, null, uploadTask.paramsMap, new NetWorkInterface<String>() {
                @Override
                public void onPrepare() {
                    refresh("inform_show_loading", uploadTask);
                }

                @Override
                public void onSuccess(String result) {
                    PtrCLog.d("inform result=" + result);
                    // The server body is stored before refresh so that receivers of inform_success
                    // can read it from the task.
                    uploadTask.result = result;
                    refresh("inform_success", uploadTask);
                }

                @Override
                public void onError(Throwable e) {
                    refresh("inform_fail", uploadTask);
                }

                @Override
                public void onCancel(Exception e) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onFinally() {
                    refresh("inform_hide_loading", uploadTask);
                }
            }, this);
        }
    }


    /**
     * Path for tasks without media. It logs the parameters as key=value pairs, each followed by &,
     * and then sends paramsMap and fileMap as one multipart upload. Its progress listener is
     * empty, so no inform_upload_progress events come from this path.
     */
    private void commitUpload(final UploadTask uploadTask) {
        if (uploadTask != null) {
            if (uploadTask.paramsMap != null) {
                StringBuilder logSb = new StringBuilder("");
                for (Map.Entry<String, String> entry : uploadTask.paramsMap.entrySet()) {
                    logSb.append(entry.getKey() + "=" + entry.getValue());
                    logSb.append("&");
                }
                PtrCLog.d("okhttp", logSb.toString());
            }
            if (uploadTask.fileMap != null) {
            }
            FastNetManager.doUpload("https://www.informserver.example/cqPolice/InformController/saveInform.do", this, null, null, uploadTask.paramsMap, uploadTask.fileMap, new UploadProgressListener() {
                @Override
                public void onProgress(long bytesUploaded, long totalBytes) {

                }
            }, new NetWorkInterface<String>() {
                @Override
                public void onPrepare() {
                    refresh("inform_show_loading", uploadTask);
                }

                @Override
                public void onSuccess(String result) {
                    PtrCLog.d("inform result=" + result);
                    uploadTask.result = result;
                    refresh("inform_success", uploadTask);
                }

                @Override
                public void onError(Throwable e) {
                    refresh("inform_fail", uploadTask);
                }

                @Override
                public void onCancel(Exception e) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onFinally() {
                    refresh("inform_hide_loading", uploadTask);
                }
            });
        }
    }


    /**
     * 上传文件
     *
     * @param file
     * @param objectKey
     */
    private void upload(File file, String objectKey, final UploadTask uploadTask) {

        // Puts one file into a fixed bucket under objectKey, reading from the file's absolute
        // path. It reports per-file and overall progress and, on success, moves the task on to the
        // next file or to commit.
        PutObjectRequest put = new PutObjectRequest("cq110", objectKey, file.getAbsolutePath());
        put.setCallbackParam(new HashMap<String, String>() {

        });

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Percent of the current file. For example, 512 of 2048 bytes gives 25.
                int progress = (int) (100 * ((float) currentSize / (1.0f * totalSize)));
                uploadTask.currentProgress = progress;
                // Blends completed files with the current one. For example, total 3, index 2 and
                // progress 50 give (100*1 + 50)/3 = 50. total is at least 1 here, because uploads
                // only start when index > 0.
                uploadTask.currentTotalProgress = (100 * (uploadTask.total - uploadTask.index) + progress) / uploadTask.total;
                PtrCLog.d("TAG5", "upload progress=" + progress);
                PtrCLog.d("TAG5", "bytesUploaded =" + currentSize);
                PtrCLog.d("TAG5", "totalBytes =" + totalSize);
                PtrCLog.d("TAG5", "currentTotalProgress =" + uploadTask.currentTotalProgress);
                refresh("inform_upload_progress", uploadTask);
            }
        });
        // The next doUpload starts only from this success callback, so the files go strictly one
        // at a time and index is never changed by two uploads at once.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                PtrCLog.d("inform upload result=" + result);
                uploadTask.index--;
                uploadTask.currentTotalProgress = 100 * (uploadTask.total - uploadTask.index);
                if (uploadTask.index > 0) {
                    doUpload(uploadTask);
                } else {
                    commit(uploadTask);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure only inform_fail is sent. index is left as it was, and neither
                // further uploads nor commit run.
                refresh("inform_fail", uploadTask);
            }
        });
    }


    /**
     * Handles the file at position total - index. It chooses which local path to send, builds an
     * object key from a media-type folder plus a random UUID name, writes that key into the
     * matching ZJLB entry, and then starts upload.
     */
    private void doUpload(UploadTask uploadTask) {
        if (uploadTask != null) {
            if (uploadTask.selectList != null && uploadTask.selectList.size() > 0) {
                int total = uploadTask.selectList.size();
                LocalMedia media = uploadTask.selectList.get(total - uploadTask.index);
                if (media != null) {
                    String path;
                    // A cut but uncompressed image uses the cut path. Any compressed image,
                    // whether cut or not, uses the compressed path. Everything else uses the
                    // original path.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    File file = new File(path);
                    // If the file does not exist, nothing further happens for this task: there is
                    // no next upload, no commit and no refresh.
                    if (file.exists()) {
                        String parenPath = "";
                        // Mime type 2 goes to the video folder. Type 1 and any other value go to
                        // the image folder.
                        if (media.getMimeType() == 1) {
                            parenPath = "jubao/image";
                        } else if (media.getMimeType() == 2) {
                            parenPath = "jubao/video";
                        } else {
                            parenPath = "jubao/image";
                        }
                        String fileName = "";
                        // The original extension is kept. For example, "a.jpg" becomes
                        // "<uuid>.jpg", while a name with no dot gets the bare UUID.
                        int lastIndex = file.getName().lastIndexOf(".");
                        if (lastIndex >= 0) {
                            fileName = UUID.randomUUID().toString() + file.getName().substring(lastIndex);
                        } else {
                            fileName = UUID.randomUUID().toString();
                        }

                        // 添加url到params
                        String zjlb = uploadTask.paramsMap.get("ZJLB");
                        JsonParser parser = new JsonParser();
                        // ZJLB must be a JSON array with an object at every media position. It is
                        // written back as a string after each file, so later files and the final
                        // commit see every earlier WJDZ value.
                        JsonArray jsonArray = parser.parse(zjlb).getAsJsonArray();
                        if (jsonArray != null) {
                            JsonObject jsonObject = jsonArray.get(total - uploadTask.index).getAsJsonObject();
                            if (jsonObject != null) {
                                jsonObject.addProperty("WJDZ", parenPath + File.separator + fileName);
                                uploadTask.paramsMap.put("ZJLB", jsonArray.toString());
                            }
                        }
                        // 执行具体上传动作
                        upload(file, parenPath + File.separator + fileName, uploadTask);
                    }
                }
            }
        }
    }

}
