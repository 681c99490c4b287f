/*
 * Reply with an int m_istatus, a message and a list of area news entries whose fields are all
 * strings.
 */
package com.dorsario.police.model;

import java.util.List;

public class DynamicAreaNewsEntity {


    /**
     * m_istatus : 200
     * m_strMessage : 获取指定区域信息成功
     */

    public int m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    /**
     * SD_browse is a String here, while HomeEntity.MObjectBean holds the same key as an int.
     */
    public static class MObjectBean {
        /**
         * SD_pk : 201911120843374921
         * SD_createTime : 2019-06-14 18:11:41
         * areaName : 福田区
         * area_pk : 999923206000
         * updateTime : 2019-11-12 00:00:00
         * SD_browse : 162
         */

        public String SD_pk;
        public String SD_content;
        public String SD_createTime;
        public String SD_title;
        public String SD_logo;
        public String SD_url;
        public String areaName;
        public String area_pk;
        public String updateTime;
        public String SD_browse;
    }
}
