/*
 * Holds coordinate-type name constants and a fixed array of float weights, with no methods.
 */
package com.dorsario.police.service;

public class Utils {
    //判断坐标类型
    public static final String CoorType_GCJ02 = "gcj02"; //国测局加密坐标（采用最多），国家测绘局标准
    public static final String CoorType_BD09MC = "bd09"; //百度加密墨卡托坐标
    public static final String CoorType_BD09LL = "bd09ll"; //百度加密经纬度坐标

    public static float[] EARTH_WEIGHT = new float[]{0.1f, 0.2f, 0.4f, 0.6f, 0.8f};
}
