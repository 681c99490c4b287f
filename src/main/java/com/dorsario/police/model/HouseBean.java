/*
 * Pinyin-index item whose target text is its room name field.
 */
package com.dorsario.police.model;

import com.dorsario.police.libs.IndexBar.bean.BaseIndexPinyinBean;

public class HouseBean extends BaseIndexPinyinBean {
    public String name;//房间

    @Override
    public String getTarget() {
        return name;
    }
}
