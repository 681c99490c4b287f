/*
 * Serializable reply with an int m_istatus, a message and a list of entries whose twelve fields
 * are all strings.
 */
package com.dorsario.police.model;

import java.io.Serializable;
import java.util.List;

public class InformListEntity implements Serializable{

    /**
     * m_istatus : 200
     * m_strMessage : 获取警情成功
     */

    public int m_istatus;
    public String m_strMessage;
    public List<MObjectBean> m_object;

    /**
     * Serializable, so the list serializes with the parent. LXDZ can be an empty string, as in the
     * sample, so checking only for null doesn't catch a missing value.
     */
    public static class MObjectBean implements Serializable{
        /**
         * JBID : F2000227
         * updateTime : 2019-09-25 11:32:29
         * JBBT : 测试报警平台提交警情接口
         * ID : 201909251132298843
         * LXDZ :
         * BJSJ : 2019-09-25 11:32:29
         * BJNR : 1:00，有人入侵
         * CXBH : D2000118
         */

        public String JBID;
        public String updateTime;
        public String XM;
        public String JBBT;
        public String ZJHM;
        public String ID;
        public String LXDZ;
        public String BJIP;
        public String BJSJ;
        public String BJNR;
        public String LXFS;
        public String CXBH;
    }
}
