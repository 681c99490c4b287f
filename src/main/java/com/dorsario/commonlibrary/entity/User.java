/*
 * A Gson-mapped user record: from parses JSON with the shared Gson and toString writes it back, so
 * the two round-trip. Plain getters and setters expose every field.
 */
package com.dorsario.commonlibrary.entity;

import android.text.TextUtils;

import com.dorsario.baselib.network.GsonHolder;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user: filled by Gson from the user API, kept in the USER table by UserDao and
 * kept in AppPrefs as the JSON that toString writes and from reads.
 */
public class User {
    /**
     * Local row id of the USER table; the server does not send it.
     */
    private Long id;
    /**
     * Gson reads and writes the key UserId, not the field name; the other annotated fields map the
     * same way.
     */
    @SerializedName(value = "UserId")
    private String userId;
    @SerializedName(value = "LoginName")
    private String loginName;
    @SerializedName(value = "Name")
    private String userName;
    @SerializedName(value = "Token")
    private String userToken;
    @SerializedName(value = "Phone")
    private String userPhone;
    @SerializedName(value = "ICNumber")
    private String idNumber;
    /**
     * When absent from the JSON, status and state stay 0.
     */
    @SerializedName(value = "Status")
    private int status;
    @SerializedName(value = "State")
    private int state;
    @SerializedName(value = "PhotoUrl")
    private String photoUrl;
    @SerializedName(value = "Cipher")
    private String cipher;
    @SerializedName(value = "EquipmentId")
    private String equipmentId;

    /**
     * Returns null for an empty string, the default of the stored user data.
     */
    public static User from(String json) {
        // TextUtils.isEmpty covers null as well as "".
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Malformed JSON makes Gson throw JsonSyntaxException rather than return null.
        return GsonHolder.getGson().fromJson(json, User.class);
    }

    @Override
    public String toString() {
        // id has no SerializedName, so it is written under "id"; the default Gson leaves null
        // fields out, so a user with no row id has no id key.
        return GsonHolder.getGson().toJson(this);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCipher() {
        return cipher;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }
}
