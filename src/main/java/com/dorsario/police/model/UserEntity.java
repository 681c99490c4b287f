/*
 * Serializable reply holding an int m_istatus, a message and one user record. Each outer field and
 * most record fields have a getter and setter that touch the same public field, so direct field
 * access and accessor calls stay in step. district and areaCode have no accessors and are reached
 * only through the fields.
 */
package com.dorsario.police.model;

import java.io.Serializable;

/**
 * 查询用户信息
 */

public class UserEntity implements Serializable {


    /**
     * m_istatus : 200
     * m_strMessage : 查询用户信息成功
     */

    public int m_istatus;
    public String m_strMessage;
    public MObjectBean m_object;

    public String getM_strMessage() {
        return m_strMessage;
    }

    public void setM_strMessage(String m_strMessage) {
        this.m_strMessage = m_strMessage;
    }

    public int getM_istatus() {
        return m_istatus;
    }

    public void setM_istatus(int m_istatus) {
        this.m_istatus = m_istatus;
    }

    public MObjectBean getM_object() {
        return m_object;
    }

    public void setM_object(MObjectBean m_object) {
        this.m_object = m_object;
    }

    /**
     * Serializable, so the record serializes with the reply; all ten fields are strings.
     */
    public static class MObjectBean implements Serializable {
        /**
         * user_pk : 1
         * identity_card_type : 身份证
         * identity_front_photo :
         * identity_Back_photo : 111
         */


        public String user_pk;
        public String userAccount;
        public String userName;
        public String identity_card_type;
        public String identity_card;
        public String userFaceURL;
        public String identity_front_photo;
        public String identity_Back_photo;
        public String district;
        public String areaCode;

        /**
         * Returns the field as is; the sample shows it can be an empty string, so a null check
         * alone misses a missing photo.
         */
        public String getIdentity_front_photo() {
            return identity_front_photo;
        }

        public void setIdentity_front_photo(String identity_front_photo) {
            this.identity_front_photo = identity_front_photo;
        }

        /**
         * The accessor names keep the capital B of identity_Back_photo, so renaming the field
         * means renaming both methods.
         */
        public String getIdentity_Back_photo() {
            return identity_Back_photo;
        }

        public void setIdentity_Back_photo(String identity_Back_photo) {
            this.identity_Back_photo = identity_Back_photo;
        }

        public String getUserFaceURL() {
            return userFaceURL;
        }

        public void setUserFaceURL(String userFaceURL) {
            this.userFaceURL = userFaceURL;
        }

        /**
         * user_pk is a String even though the sample value is 1, so compare it as text.
         */
        public String getUser_pk() {
            return user_pk;
        }

        public void setUser_pk(String user_pk) {
            this.user_pk = user_pk;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public void setUserAccount(String userAccount) {
            this.userAccount = userAccount;
        }

        public String getIdentity_card_type() {
            return identity_card_type;
        }

        public void setIdentity_card_type(String identity_card_type) {
            this.identity_card_type = identity_card_type;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Setters do no validation and store any string, empty or null, as given.
         */
        public String getIdentity_card() {
            return identity_card;
        }

        public void setIdentity_card(String identity_card) {
            this.identity_card = identity_card;
        }

    }

}
