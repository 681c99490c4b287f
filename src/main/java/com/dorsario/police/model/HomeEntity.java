/*
 * Serializable reply with a String m_istatus, a message and a list of home news entries.
 */
package com.dorsario.police.model;

import java.io.Serializable;
import java.util.List;

public class HomeEntity implements Serializable {


    /**
     * m_istatus : 200
     * m_strMessage : 查询首页信息数据成功
     */

    public String m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    /**
     * SD_browse is the only int field, so the sample count of 0 is held as the int 0; all keys and
     * times stay strings.
     */
    public static class MObjectBean implements Serializable {
        /**
         * SD_pk : S000000001
         * SD_createTime : 2019-06-27 00:00:00
         * SD_title : 测试数据
         * SD_browse : 0
         * areaName : 深圳市
         * area_pk : 234250665580
         * updateTime : 2019-03-10 00:00:00
         */

        public String SD_pk;
        public String SD_content;
        public String SD_createTime;
        public String SD_title;
        public int SD_browse;
        public String SD_logo;
        public String SD_url;
        public String areaName;
        public String area_pk;
        public String updateTime;
    }


}
