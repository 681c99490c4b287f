/*
 * Serializable reply listing home banner entries.
 */
package com.dorsario.police.model;

import java.io.Serializable;
import java.util.List;

public class HomeBannerEntity implements Serializable {


    /**
     * m_istatus : 200
     * m_strMessage : 查询警告信息成功
     */

    public int m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    /**
     * updateTime is a long because sample values such as 1563213651000 exceed the int maximum of
     * 2147483647. SD_pk and SD_url can be null, as the sample shows.
     */
    public static class MObjectBean implements Serializable {
        /**
         * index_pk : 201907151800515215
         * indexType : 1
         * warning_pk : 55
         * indexTitle : price
         * updateTime : 1563213651000
         * SD_pk : null
         * SD_url : null
         */

        public String index_pk;
        public int indexType;
        public String warning_pk;
        public String indexTitle;
        public String imageUrl;
        public long updateTime;
        public String SD_pk;
        public String SD_url;

    }
}
