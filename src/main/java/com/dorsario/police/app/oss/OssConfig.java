/*
 * Holds the fixed storage settings for the OSS upload code: the bucket name, the service, token
 * and callback endpoints, and the key prefixes for report images, report videos, user avatars and
 * ID-card photos.
 */
package com.dorsario.police.app.oss;

public class OssConfig {
    public static final String bucket = "cq110";
    public static final String endpoint = "http://oss-cn-shenzhen.aliyuncs.com";
    public static final String cq110_endpoint = "http://cq110.oss-cn-shenzhen.aliyuncs.com";
    public static final String STSSERVER = "http://203.0.113.1:3070/token";
    public static final String callbackAddress = "http://oss-demo.aliyuncs.com:23450";

    // 图片前缀
    public static final String jubao_image_prefix = "jubao/image";
    // 视频前缀
    public static final String jubao_video_prefix = "jubao/video";
    // 用户头像前缀
    public static final String avt = "avt";
    /**
     * 身份证照片
     */
    public static final String idcard_prefix = "idcard";

}
