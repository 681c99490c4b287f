/*
 * Fluent holder: each setter stores one value and returns the same instance, so calls chain in any
 * order, and the fields are package-visible so code in this package reads them directly.
 */
package com.hy.lib.business.base;

/**
 * What selectResource and startCamera may pick: how many items, whether a picture is cropped,
 * the kind (0 pictures and videos, 1 pictures, 2 videos) and whether the camera is offered.
 */
public class ResOption {

    /**
     * Defaults to one item; the other fields start as false or 0.
     */
    int maxSelectNum = 1;
    boolean enableCrop;
    int selectType;
    boolean showCamera;

    public ResOption maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public ResOption enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public ResOption selectType(int selectType) {
        this.selectType = selectType;
        return this;
    }

    public ResOption showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }
}
