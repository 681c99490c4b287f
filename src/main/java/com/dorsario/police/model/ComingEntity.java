/*
 * Serializable reply with an int m_istatus, a message and a list of entries. Each entry has a key,
 * title, logo URL, plain content, HTML content and a release time, all as strings.
 */
package com.dorsario.police.model;

import java.io.Serializable;
import java.util.List;

public class ComingEntity implements Serializable {

    /**
     * m_istatus : 200
     * m_strMessage : 当前用户没有绑定摄像头设备
     */

    public int m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    public static class MObjectBean implements Serializable{
        /**
         * comingSoon_pk : 201907261046133208
         * title : 2222
         * content : 22
         * content_html : <p>22</p>
         * releaseTime : 2019-07-26 10:46:13
         */

        public String comingSoon_pk;
        public String title;
        public String logo_url;
        public String content;
        public String content_html;
        public String releaseTime;
    }
}
