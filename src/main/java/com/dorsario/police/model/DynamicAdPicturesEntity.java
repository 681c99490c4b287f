/*
 * Reply with an int m_istatus, a message and a list of warning picture entries; unlike most
 * replies here, neither class implements Serializable.
 */
package com.dorsario.police.model;

import java.util.List;

public class DynamicAdPicturesEntity {

    /**
     * m_istatus : 200
     * m_strMessage : 查询警告信息成功
     */

    public int m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    /**
     * updateTime is a String here, though the sample value is numeric.
     */
    public static class MObjectBean {
        /**
         * warning_pk : 1
         * warningParent_pk : 1
         * warningTitle : 小区公示
         * updateTime : 1563330528000
         */

        public String warning_pk;
        public String warningParent_pk;
        public String warningTitle;
        public String warningImgUrl;
        public String updateTime;
    }
}
