/*
 * Models the detail of one clue: text fields, a raw status code and a list of media entries,
 * filled by Gson through the SerializedName keys and passed between components as a Parcelable.
 * The nested ClueMedia type parcels itself and travels as a typed list inside the outer parcel.
 * Status handling matches TslClueBean: getStatus maps the code to a label and getStatusColor picks
 * grey or blue from it.
 */
package com.dorsario.commonlibrary.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页返回信息实体.
 */

public class TslClueDetailBean implements Parcelable {

    @SerializedName("Describe")
    public String Describe;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Phone")
    public String Phone;
    @SerializedName("Location")
    public String Location;//地址
    @SerializedName("CreateTime")
    public String CreateTime;
    @SerializedName("Status")
    public String Status;
    /**
     * The JSON key is "Msg" while the field and getter use Message.
     */
    @SerializedName("Msg")
    public String Message;
    @SerializedName("QueryId")
    public String QueryId;
    /**
     * Filled from JSON key "FileUrl"; each element is an object with BigUrl, SmallUrl and Type
     * fields rather than a plain URL string.
     */
    @SerializedName("FileUrl")
    public List<ClueMedia> PhotoUrls;

    /**
     * Field order must match writeToParcel one for one; PhotoUrls comes last, and
     * createTypedArrayList rebuilds each element through ClueMedia.CREATOR, turning a null list
     * written by writeTypedList back into null.
     */
    protected TslClueDetailBean(Parcel in) {
        Describe = in.readString();
        Name = in.readString();
        Phone = in.readString();
        Location = in.readString();
        CreateTime = in.readString();
        Status = in.readString();
        Message = in.readString();
        QueryId = in.readString();
        PhotoUrls = in.createTypedArrayList(ClueMedia.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Describe);
        dest.writeString(Name);
        dest.writeString(Phone);
        dest.writeString(Location);
        dest.writeString(CreateTime);
        dest.writeString(Status);
        dest.writeString(Message);
        dest.writeString(QueryId);
        dest.writeTypedList(PhotoUrls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TslClueDetailBean> CREATOR = new Creator<TslClueDetailBean>() {
        @Override
        public TslClueDetailBean createFromParcel(Parcel in) {
            return new TslClueDetailBean(in);
        }

        @Override
        public TslClueDetailBean[] newArray(int size) {
            return new TslClueDetailBean[size];
        }
    };

    public String getDescribe() {
        return Describe;
    }

    public String getName() {
        return Name;
    }

    public String getPhone() {
        return Phone;
    }

    public String getLocation() {
        return Location;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    /**
     * Returns the mapped label; the raw code stays in the Status field.
     */
    public String getStatus() {
        return getTextStatus(Status);
    }

    public String getQueryId() {
        return QueryId;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Replaces a null list with an empty one and stores it, so callers can iterate without a null
     * check and items added to the returned list stay in the bean.
     */
    public List<ClueMedia> getPhotoUrls() {
        if (PhotoUrls==null){
            PhotoUrls = new ArrayList<>();
        }
        return PhotoUrls;
    }

    /**
     * Null or any code other than "0", "1" or "2" yields the unknown-status label.
     */
    private String getTextStatus(String status) {
        if (status == null) {
            return "未知状态";
        }
        String state;
        switch (status) {
            case "0":
                state = "暂未受理";
                break;
            case "1":
                state = "受理中";
                break;
            case "2":
                state = "已完结";
                break;
            default:
                state = "未知状态";
                break;
        }
        return state;
    }

    /**
     * A null Status gets blue; only the exact code "0" gets grey.
     */
    public int getStatusColor(){
        return TextUtils.equals("0", Status)?Color.parseColor("#ff999999"):Color.parseColor("#ff0987f9");
    }

    /**
     * 线索媒体文件信息实体
     */
    public static final class ClueMedia implements Parcelable {
        /**
         * Full-size URL from JSON key BigUrl; mPreviewUrl below comes from SmallUrl.
         */
        @SerializedName("BigUrl")
        private String mSrcUrl;
        @SerializedName("SmallUrl")
        private String mPreviewUrl;
        /**
         * Kept as the raw int from the JSON; nothing in this class interprets it.
         */
        @SerializedName("Type")
        private int mType;

        /**
         * Reads mType first, then the source and preview URLs, matching writeToParcel rather than
         * the field declaration order.
         */
        protected ClueMedia(Parcel in) {
            mType = in.readInt();
            mSrcUrl = in.readString();
            mPreviewUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mType);
            dest.writeString(mSrcUrl);
            dest.writeString(mPreviewUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ClueMedia> CREATOR = new Creator<ClueMedia>() {
            @Override
            public ClueMedia createFromParcel(Parcel in) {
                return new ClueMedia(in);
            }

            @Override
            public ClueMedia[] newArray(int size) {
                return new ClueMedia[size];
            }
        };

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
         * Prefers the preview URL and falls back to the source URL only when the preview is null;
         * an empty preview string is returned as is.
         */
        public String getDisplayImage(){
            return mPreviewUrl==null?mSrcUrl:mPreviewUrl;
        }
    }
}
