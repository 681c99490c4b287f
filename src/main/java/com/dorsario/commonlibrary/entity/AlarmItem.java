/*
 * Models one alarm entry in flat form, parsed from JSON through Gson SerializedName keys and
 * passed between components as a Parcelable. Unlike AlarmDetails, it carries single photo and
 * video URLs instead of a media list. Sixteen strings are written and read in declaration order.
 * Status stays a raw code until getStatus or getStatusColor turns it into a label or a colour.
 */
package com.dorsario.commonlibrary.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AlarmItem implements Parcelable {

    @SerializedName(value = "Id")
    private String id;
    @SerializedName(value = "UserId")
    private String userId;
    @SerializedName(value = "Location")
    private String location;
    @SerializedName(value = "Address")
    private String address;
    @SerializedName(value = "Status")
    private String status;
    @SerializedName(value = "PhotoUrl")
    private String photoUrl;
    /**
     * Gson matches this key literally, so the spelling here, not the field name, decides which
     * JSON property fills the field.
     */
    @SerializedName(value = "VedioUrl")
    private String VideoUrl;
    @SerializedName(value = "QueryId")
    private String queryId;
    @SerializedName(value = "Phone")
    private String phone;
    @SerializedName(value = "Name")
    private String name;
    @SerializedName(value = "AttGroupId")
    private String attGroupId;
    @SerializedName(value = "Msg")
    private String message;
    @SerializedName(value = "LdId")
    private String ldId;
    @SerializedName(value = "AlarmId")
    private String alarmId;
    @SerializedName(value = "Describe")
    private String describe;
    @SerializedName(value = "CreateTime")
    private String createTime;


    /**
     * Must read in the same order that writeToParcel writes. Inserting a field in only one of the
     * two methods shifts every later value into the wrong field.
     */
    protected AlarmItem(Parcel in) {
        id = in.readString();
        userId = in.readString();
        location = in.readString();
        address = in.readString();
        status = in.readString();
        photoUrl = in.readString();
        VideoUrl = in.readString();
        queryId = in.readString();
        phone = in.readString();
        name = in.readString();
        attGroupId = in.readString();
        message = in.readString();
        ldId = in.readString();
        alarmId = in.readString();
        describe = in.readString();
        createTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(location);
        dest.writeString(address);
        dest.writeString(status);
        dest.writeString(photoUrl);
        dest.writeString(VideoUrl);
        dest.writeString(queryId);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(attGroupId);
        dest.writeString(message);
        dest.writeString(ldId);
        dest.writeString(alarmId);
        dest.writeString(describe);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this factory by its name CREATOR and uses it to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<AlarmItem> CREATOR = new Creator<AlarmItem>() {
        @Override
        public AlarmItem createFromParcel(Parcel in) {
            return new AlarmItem(in);
        }

        @Override
        public AlarmItem[] newArray(int size) {
            return new AlarmItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the label from getTextStatus rather than the raw code stored in status.
     */
    public String getStatus() {
        return getTextStatus(status);
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getAttGroupId() {
        return attGroupId;
    }

    public String getMessage() {
        return message;
    }

    public String getLdId() {
        return ldId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getDescribe() {
        return describe;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Uses the same mapping as AlarmDetails: "0", "1" and "2" become fixed labels for not yet
     * accepted, in progress and finished, and anything else becomes an unknown-status label. A
     * null status throws NullPointerException from the String switch, so getStatus needs the field
     * to be set.
     */
    private String getTextStatus(String status) {
        String textStatus;
        switch (status) {
            case "0":
                textStatus = "暂未受理";
                break;
            case "1":
                textStatus = "受理中";
                break;
            case "2":
                textStatus = "已完结";
                break;
            default:
                textStatus = "未知状态";
                break;
        }
        return textStatus;
    }

    /**
     * Gives grey for code "0" and blue for everything else. For example, "2" and a null status
     * both give blue, since TextUtils.equals accepts null.
     */
    public int getStatusColor() {
        return TextUtils.equals("0", status) ? Color.parseColor("#ff999999") : Color.parseColor("#ff0987f9");
    }
}
