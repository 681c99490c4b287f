/*
 * Builds OSS image-resize URLs scaled to the screen and derives video thumbnail URLs. Widths from
 * the screen helpers pass through getUrlByWidth, which caps them.
 */
package com.dorsario.police.utils;

import android.content.Context;
import android.text.TextUtils;

public class PicUrlPreDealUtils {
    /**
     * Query prefix for the resize request; the width number is appended to it.
     */
    public static final String PIC_PARAM = "x-oss-process=image/resize,w_";
    /**
     * Upper limit for any requested width.
     */
    public static final int DEFAULT_MAX_SIZE = 560;

    /**
     * 图片处理
     *
     * @param picUrl 图片路径
     * @param width  图片宽度
     * @return 重新修订过图片路径
     */
    public static String getUrlByWidth(String picUrl, int width) {
        // For example, width 1080 is capped to 560, giving picUrl +
        // "?x-oss-process=image/resize,w_560". A width at or below 560 is used as is.
        String ret = "";
        int tempMaxSize = DEFAULT_MAX_SIZE;
        if (width > tempMaxSize) {
            width = tempMaxSize;
        }
        ret = picUrl + "?" + PIC_PARAM + width;
        return ret;
    }

    /**
     * 适应屏幕宽度的图片
     *
     * @param mContext
     * @param imgurl
     * @param rate
     * @return
     */
    public static String getSmallUrlByScreenWidth(Context mContext, String imgurl, int rate) {
        int tRate = rate;
        // A rate of zero or less becomes 1 to avoid division by zero. For example, a screen width
        // of 1080 with rate 3 gives 360.
        if (tRate <= 0) {
            tRate = 1;
        }
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int scaleWidth = width / tRate;
        return getUrlByWidth(imgurl, scaleWidth);
    }

    /**
     * 适应屏幕宽度的图片
     *
     * @param mContext
     * @param imgurl
     * @param scale
     * @return
     */
    public static String getBigUrlByScreenWidth(Context mContext, String imgurl, float scale) {
        float tScale = scale;
        // Only a negative scale is replaced with 1.0, so a scale of 0 gives width 0. For example,
        // 1080 × 0.8 = 864, which is then capped to 560.
        if (tScale < 0) {
            tScale = 1.0f;
        }
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        return getUrlByWidth(imgurl, (int) (width * tScale));
    }

    /**
     * 适应屏幕宽度的图片
     *
     * @param mContext
     * @param imgurl
     * @return
     */
    public static String getSmallUrlByScreenWidth(Context mContext, String imgurl) {
        return getSmallUrlByScreenWidth(mContext, imgurl, 3);
    }

    /**
     * 适应屏幕宽度的图片
     *
     * @param mContext
     * @param imgurl
     * @return
     */
    public static String getBigUrlByScreenWidth(Context mContext, String imgurl) {
        return getBigUrlByScreenWidth(mContext, imgurl, 0.8f);
    }

    /**
     * 获取视频缩略图
     *
     * @param videoUrl
     * @return
     */
    public static String getVideoThumbnailUrl(String videoUrl) {
        String result = "";
        if (!TextUtils.isEmpty(videoUrl)) {
            // The text after the last dot is replaced with jpg, so "a/b.mp4" becomes "a/b.jpg". An
            // empty URL or one with no dot returns "".
            int lastInt = videoUrl.lastIndexOf(".");
            if (lastInt >= 0) {
                result = videoUrl.substring(0,lastInt+1)+"jpg";
            }
        }
        return result;
    }
}
