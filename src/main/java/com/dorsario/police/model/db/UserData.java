/*
 * Holds a user's basic profile as flat public string fields on a BaseDbEntity subclass, filled by
 * copying the matching fields from a UserEntity.MObjectBean. AlarmService reads user_pk from an
 * instance obtained through UserDataUtil.
 */
package com.dorsario.police.model.db;

import com.dorsario.police.model.UserEntity;

/**
 * 用戶基本信息
 */
public class UserData extends BaseDbEntity {

    public String userFaceURL;
    public String user_pk;
    public String userAccount;
    public String identity_card_type;
    public String userName;
    public String identity_card;
    public String identity_front_photo;
    public String identity_Back_photo;
    public String district;
    public String areaCode;

    /**
     * Copies all ten fields by plain reference assignment. A null source leaves every current
     * value untouched rather than clearing it.
     */
    public void copy(UserEntity.MObjectBean user){

        if(user!=null){

            userFaceURL=user.userFaceURL;
            user_pk=user.user_pk;
            userAccount = user.userAccount;
            identity_card_type = user.identity_card_type;
            userName = user.userName;
            identity_card = user.identity_card;
            identity_front_photo = user.identity_front_photo;
            identity_Back_photo = user.identity_Back_photo;
            district = user.district;
            areaCode=user.areaCode;
        }
    }

}
