/*
 * Holds the thumbnail, file and original paths and the title of a chosen video. Height and width
 * come from the inherited getHeight and getWidth applied to filePath, not to either other path.
 */
package com.dorsario.component.imagechooser.api;

/**
 * A video chosen i.e. either from Gallery or from camera
 */
public class ChosenVideo extends ChosenMedia {

    // 视频的缩略图
    String thumbnailPath;
    /**
     * Package-private, so code in this package can set it without setFilePath.
     */
    String filePath;
    private String originalPath;
    private String title;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int getMediaHeight() {
        return getHeight(filePath);
    }

    @Override
    public int getMediaWidth() {
        return getWidth(filePath);
    }

}
