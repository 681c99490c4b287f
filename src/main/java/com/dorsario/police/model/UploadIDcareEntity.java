/*
 * Serializable reply for an upload: an int m_istatus, a message and one m_object carrying the
 * original file name and a url. Each field is public and also has a getter and setter that read
 * and write that same field, so both routes see the same value.
 */
package com.dorsario.police.model;

import java.io.Serializable;

/**
 * 上传身份证
 */

public class UploadIDcareEntity implements Serializable {


    /**
     * m_istatus : 200
     * m_strMessage : 查询用户信息成功
     */

    public int m_istatus;
    public String m_strMessage;
    public MObjectBean m_object;

    public int getM_istatus() {
        return m_istatus;
    }

    public void setM_istatus(int m_istatus) {
        this.m_istatus = m_istatus;
    }

    public String getM_strMessage() {
        return m_strMessage;
    }

    public void setM_strMessage(String m_strMessage) {
        this.m_strMessage = m_strMessage;
    }

    public MObjectBean getM_object() {
        return m_object;
    }

    public void setM_object(MObjectBean m_object) {
        this.m_object = m_object;
    }

    /**
     * Serializable, so the nested result serializes with the reply; both strings stay null until
     * set.
     */
    public static class MObjectBean implements Serializable {
        /**
         * originalFileName : u=2968198456,295903982&fm=26&fmt=auto&gp=0.jpg
         */

        public String originalFileName;
        public String url;

        public String getOriginalFileName() {
            return originalFileName;
        }

        public void setOriginalFileName(String originalFileName) {
            this.originalFileName = originalFileName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
