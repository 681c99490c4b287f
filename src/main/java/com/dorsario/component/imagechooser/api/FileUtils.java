/*
 * Path helpers that make a directory exist and return its absolute path, or take a file's
 * extension.
 */
package com.dorsario.component.imagechooser.api;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtils {
    /**
     * 使本地目录存在
     */
    public static String ensureDirectory(String dir) {
        File storage;
        // A leading separator marks an absolute path; anything else, such as "pics", goes under
        // external storage. An empty dir makes charAt throw.
        if(dir.charAt(0) == File.separatorChar) {
            storage = new File(dir);
        } else {
            storage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + dir);
        }
        if (!storage.exists()) {
            if(!storage.mkdirs()) {
                Log.e("FileUtils", "file mkdirs failure");
            }
        }
        return storage.getAbsolutePath();
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileExtension(String path) {
        String extension = "";
        try {
            // With no dot, lastIndexOf gives -1, so the whole path is returned.
            extension = path.substring(path.lastIndexOf(".") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extension;
    }
}
