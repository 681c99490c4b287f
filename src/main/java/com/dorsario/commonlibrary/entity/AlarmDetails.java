/*
 * Models one alarm record parsed from JSON through the Gson SerializedName keys and passed between
 * Android components as a Parcelable, with a nested list of AlarmMedia attachments. The Parcel
 * constructor and writeToParcel handle the same fourteen strings and then the typed media list, in
 * one fixed order, so the two must change together. Status is stored as a raw code. It becomes a
 * display label and colour only when read, through getStatus and getStatusColor.
 */
package com.dorsario.commonlibrary.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AlarmDetails implements Parcelable {
    @SerializedName("Id") private String id;
    @SerializedName("UserId") private String userId;
    @SerializedName("QueryId") private String queryId;
    @SerializedName("AlarmId") private String alarmId;
    @SerializedName("AttGroupId") private String attGroupId;
    @SerializedName("LdId") private String ldId;

    @SerializedName("Name") private String name;
    @SerializedName("Phone") private String phone;
    @SerializedName("Describe") private String describe;
    @SerializedName("Location") private String location;
    @SerializedName("Address") private String address;
    @SerializedName("CreateTime") private String createTime;
    @SerializedName("Msg") private String message;

    @SerializedName("Status") private String status;

    /**
     * Filled from the JSON "FileUrl" array. It stays null when that key is absent, which
     * getAlarmMedias covers.
     */
    @SerializedName("FileUrl") private List<AlarmMedia> alarmMedias;

    /**
     * Reads fields in exactly the order writeToParcel writes them. That order differs from the
     * declaration order, so a new field must go into the same slot in both methods, or every later
     * value shifts into the wrong field.
     */
    protected AlarmDetails(Parcel in) {
        id = in.readString();
        userId = in.readString();
        address = in.readString();
        queryId = in.readString();
        attGroupId = in.readString();
        message = in.readString();
        ldId = in.readString();
        alarmId = in.readString();
        name = in.readString();
        phone = in.readString();
        describe = in.readString();
        location = in.readString();
        createTime = in.readString();
        status = in.readString();
        // A list written as null comes back as null here, so the lazy fallback in getAlarmMedias
        // also applies after unparceling.
        alarmMedias = in.createTypedArrayList(AlarmMedia.CREATOR);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(address);
        dest.writeString(queryId);
        dest.writeString(attGroupId);
        dest.writeString(message);
        dest.writeString(ldId);
        dest.writeString(alarmId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(describe);
        dest.writeString(location);
        dest.writeString(createTime);
        dest.writeString(status);
        dest.writeTypedList(alarmMedias);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmDetails> CREATOR = new Creator<AlarmDetails>() {
        @Override public AlarmDetails createFromParcel(Parcel in) {
            return new AlarmDetails(in);
        }

        @Override public AlarmDetails[] newArray(int size) {
            return new AlarmDetails[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getAddress() {
        return address;
    }

    public String getQueryId() {
        return queryId;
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

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescribe() {
        return describe;
    }

    public String getLocation() {
        return location;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the display label from getTextStatus, not the raw code kept in status.
     */
    public String getStatus() {
        return getTextStatus(status);
    }

    /**
     * Code "0" gives grey, and every other value gives blue, null included. TextUtils.equals
     * accepts null, unlike the switch in getTextStatus.
     */
    public int getStatusColor() {
        return TextUtils.equals("0", status) ? Color.parseColor("#ff999999") : Color.parseColor("#ff0987f9");
    }

    /**
     * Replaces a null list with an empty one and keeps it. Callers can iterate without null
     * checks, and later calls return the same instance.
     */
    public List<AlarmMedia> getAlarmMedias() {
        if (alarmMedias == null) {
            alarmMedias = new ArrayList<>();
        }
        return alarmMedias;
    }

    /**
     * Maps "0", "1" and "2" to fixed Chinese labels for not yet accepted, in progress and
     * finished, and maps any other code to an unknown-status label. The argument must be non-null,
     * because switching on a null String throws NullPointerException.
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
     * One attachment of an alarm: an integer type plus a full-size URL and a preview URL,
     * parcelled as the int followed by the two strings.
     */
    public static final class AlarmMedia implements Parcelable {
        @SerializedName("Type") private int mType;
        @SerializedName("BigUrl") private String mSrcUrl;
        @SerializedName("SmallUrl") private String mPreviewUrl;

        protected AlarmMedia(Parcel in) {
            mType = in.readInt();
            mSrcUrl = in.readString();
            mPreviewUrl = in.readString();
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mType);
            dest.writeString(mSrcUrl);
            dest.writeString(mPreviewUrl);
        }

        @Override public int describeContents() {
            return 0;
        }

        public int getType() {
            return mType;
        }

        public String getSrcUrl() {
            return mSrcUrl;
        }

        public String getPreviewUrl() {
            return mPreviewUrl;
        }

        /**
         * Falls back to the full-size URL only when the preview is null. An empty preview string
         * is still returned as it is.
         */
        public String getDisplayImage() {
            return mPreviewUrl == null ? mSrcUrl : mPreviewUrl;
        }

        public static final Creator<AlarmMedia> CREATOR = new Creator<AlarmMedia>() {
            @Override public AlarmMedia createFromParcel(Parcel in) {
                return new AlarmMedia(in);
            }

            @Override public AlarmMedia[] newArray(int size) {
                return new AlarmMedia[size];
            }
        };
    }
}
