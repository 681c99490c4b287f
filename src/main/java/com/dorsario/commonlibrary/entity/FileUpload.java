/*
 * Holds the key and URL of an uploaded file. Gson fills them from "FileKey" and "FileUrl", the
 * setters can set them by hand, or a Parcel can rebuild them in the same key-then-URL order that
 * writeToParcel uses. isEmpty treats the record as usable only when both values are present.
 */
package com.dorsario.commonlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FileUpload implements Parcelable {
    @SerializedName(value = "FileKey")
    private String mFileKey;
    @SerializedName(value = "FileUrl")
    private String mFileUrl;

    /**
     * Lets an instance be created before the values are known and filled later through the
     * setters.
     */
    public FileUpload() {

    }

    protected FileUpload(Parcel in) {
        mFileKey = in.readString();
        mFileUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFileKey);
        dest.writeString(mFileUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileUpload> CREATOR = new Creator<FileUpload>() {
        @Override
        public FileUpload createFromParcel(Parcel in) {
            return new FileUpload(in);
        }

        @Override
        public FileUpload[] newArray(int size) {
            return new FileUpload[size];
        }
    };

    public String getFileKey() {
        return mFileKey;
    }

    public void setFileKey(String fileKey) {
        this.mFileKey = fileKey;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.mFileUrl = fileUrl;
    }

    @Override
    public String toString() {
        return "FileUpload{" +
                "mFileKey='" + mFileKey + '\'' +
                ", mFileUrl='" + mFileUrl + '\'' +
                '}';
    }

    /**
     * True when either value is null or empty. For example, a key with no URL still counts as
     * empty, so both fields must be set to get false.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mFileKey) || TextUtils.isEmpty(mFileUrl);
    }

}
