/*
 * Reply holding m_istatus, a message and m_object, each as a String.
 */
package com.dorsario.police.model;

public class ModifyEntity {

    /**
     * m_istatus : 200
     * m_strMessage : 注册成功
     * m_object : 123456
     */

    public String m_istatus;
    public String m_strMessage;
    public String m_object;
}
