/*
 * A plain serializable holder for one submission: its inputs, upload counters, progress values,
 * server result and tag.
 */
package com.dorsario.police.service.task;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传任务
 */
public class UploadTask implements Serializable{
    public HashMap<String, String> paramsMap;
    public HashMap<String, File> fileMap;
    public ArrayList<LocalMedia> selectList;
    /**
     * Counts files still to upload. It starts at total and drops by one after each successful
     * upload.
     */
    public int index=0;
    public int total=0;
    public String result;
    public int currentTotalProgress;
    public int currentProgress;
    public String taskTag;
}
