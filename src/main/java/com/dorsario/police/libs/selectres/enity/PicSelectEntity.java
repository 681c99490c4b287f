/*
 * Serializable holder of one selected item as image, video and type strings.
 */
package com.dorsario.police.libs.selectres.enity;

import java.io.Serializable;

/**
 * 选择图片
 */
public class PicSelectEntity implements Serializable {

    /**
     * image : 图片
     */

    public String image;
    public String video;
    public String type;

}
