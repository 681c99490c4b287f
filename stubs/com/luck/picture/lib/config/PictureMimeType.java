// Small replacement for PictureSelector's PictureMimeType (served only for androidx): media kinds and the video test on a MIME type.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** LocalMedia.getMimeType() of a photo. */
    public static int ofImage() {
        return 1;
    }

    /** LocalMedia.getMimeType() of a video. */
    public static int ofVideo() {
        return 2;
    }

    /** Whether a MIME type such as "video/mp4" names a video. */
    public static boolean isVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video");
    }
}
