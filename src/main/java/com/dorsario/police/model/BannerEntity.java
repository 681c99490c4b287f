/*
 * Serializable reply whose m_object is a single banner rather than a list, with m_istatus held as
 * a String.
 */
package com.dorsario.police.model;

import java.io.Serializable;

public class BannerEntity implements Serializable {

    /**
     * m_istatus : 200
     * m_strMessage : 当前用户没有绑定摄像头设备
     */

    public String m_istatus;
    public String m_strMessage;
    public MObjectBean m_object;

    /**
     * Serializable, so a whole BannerEntity serializes; all five banner fields are strings.
     */
    public static class MObjectBean  implements Serializable{
        /**
         * bannner_pk : 201907221149545880
         * bannerType : 1
         */

        public String bannner_pk;
        public String bannerType;
        public String bannerImgUrl;
        public String banner_title;
        public String bannerUrl;

    }
}
