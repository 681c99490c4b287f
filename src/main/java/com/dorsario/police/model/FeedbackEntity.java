/*
 * Reply holding m_istatus, a message and m_object, all as strings.
 */
package com.dorsario.police.model;

public class FeedbackEntity {

    /**
     * m_istatus : 200
     * m_strMessage : 查询用户信息成功
     * m_object : 1
     */

    public String m_istatus;
    public String m_strMessage;
    public String m_object;
}
