/*
 * Serializable reply holding an int m_istatus, a message and m_object as a plain string.
 */
package com.dorsario.police.model;

import java.io.Serializable;

public class AuthenticationEntity implements Serializable {

    /**
     * m_istatus : 200
     * m_strMessage : 查询用户信息成功
     * m_object : 1
     */

    public int m_istatus;
    public String m_strMessage;
    public String m_object;
}
