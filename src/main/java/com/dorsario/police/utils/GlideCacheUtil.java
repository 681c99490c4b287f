/*
 * Reports the size of Glide's disk cache under the app cache directory as a readable string, and
 * clears Glide's memory or disk cache. One stateless shared instance serves every caller.
 */
package com.dorsario.police.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.dorsario.baselib.util.FileUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of Glide's picture caches.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * Size of the disk cache, e.g. "0.0Byte", "12.5KB", "3.02MB".
     */
    public String getCacheSize(Context context) {
        File dir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        // A cache directory that does not exist yet counts as zero bytes, which shows as
        // "0.0Byte".
        return getFormatSize(dir.exists() ? FileUtils.getFolderSize(dir) : 0);
    }

    /**
     * Main thread only.
     */
    public void clearImageMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Off the main thread only.
     */
    public void clearImageDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /**
     * Each step divides by 1024 and stops at the first unit whose value reaches 1, rounding half
     * up to two places. For example, 1536 bytes is 1.5 KB and prints "1.50KB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 bytes the raw double is printed, e.g. 500 gives "500.0Byte".
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        // GB is the largest unit, so 2048 GB prints "2048.00GB".
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
