/*
 * Serializable reply listing areas. Each area extends BaseIndexPinyinBean and supplies its
 * areaName as the target text for that base class. The sample repeats one areaName with two
 * different area_pk values, so area_pk, not the name, tells areas apart.
 */
package com.dorsario.police.model;

import com.dorsario.police.libs.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取区域集合
 */

public class LocationEntity implements Serializable {


    /**
     * m_istatus : 200
     * m_strMessage : 获取区域信息成功
     * m_object : [{"areaName":"宝安区","area_pk":"100000060338"},{"areaName":"福田区","area_pk":"100000060477"},{"areaName":"罗湖区","area_pk":"100000060545"},{"areaName":"光明新区","area_pk":"100000060612"},{"areaName":"龙华新区","area_pk":"100000060613"},{"areaName":"盐田区","area_pk":"100000060904"},{"areaName":"惠城区","area_pk":"100000067720"},{"areaName":"龙岗区","area_pk":"100000103635"},{"areaName":"南山区","area_pk":"100000120579"},{"areaName":"顺德区","area_pk":"100000219818"},{"areaName":"坪山新区","area_pk":"100000274484"},{"areaName":"龙岗区","area_pk":"201805161203256114"},{"areaName":"大鹏新区","area_pk":"201805161536586059"}]
     */

    public String m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    public static class MObjectBean extends BaseIndexPinyinBean implements Serializable {
        /**
         * areaName : 宝安区
         * area_pk : 100000060338
         */

        public String areaName;
        public String area_pk;

        /**
         * Returns areaName unchanged, so a null name is returned as null.
         */
        @Override
        public String getTarget() {
            return areaName;
        }
    }
}
