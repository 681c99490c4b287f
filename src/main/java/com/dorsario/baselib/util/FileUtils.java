/*
 * Static helpers for closing streams and for finding, sizing and deleting files under the app's
 * cache and files dirs; the folder helpers recurse through subfolders.
 */
package com.dorsario.baselib.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class FileUtils {

    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failed close is ignored, so calling this in a finally block never throws.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The named folder in the app's cache dir, made if missing.
     */
    public static File getCacheDir(Context context, String name) {
        File dir = getCacheFile(context, name);
        // mkdirs also returns false for a folder that already exists; the File is returned either
        // way.
        dir.mkdirs();
        return dir;
    }

    /**
     * The named folder in the app's files dir, made if missing.
     */
    public static File getDirectory(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * The named file in the app's cache dir; nothing is made.
     */
    public static File getCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /**
     * Bytes of all files under the folder; 0 for null or a missing one.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, which counts as an empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes the file or folder with all it holds; null does nothing.
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        // Contents go first because File.delete fails on a folder that is not empty; for a plain
        // file listFiles is null and the loop is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
