package com.dorsario.police.model;

public class SmsVerificationEntity {


    /**
     * m_istatus : 200
     * m_strMessage : 发送短信验证码成功
     * m_object : 发送短信验证码成功
     */

    public String m_istatus;
    public String m_strMessage;
    /**
     * m_object is a String that repeats the message text in the sample.
     */
    public String m_object;
}
