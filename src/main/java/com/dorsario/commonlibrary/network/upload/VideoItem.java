/*
 * A MediaItem for video that also parcels a preview URL after the parent's fields. It can point
 * uploads at a compressed copy: mLocalZipPath() derives that copy's path beside the original, and
 * once the path is set, getFile returns the copy instead.
 */
package com.dorsario.commonlibrary.network.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class VideoItem extends MediaItem implements Parcelable {

    public VideoItem() {
    }

    protected VideoItem(Parcel in) {
        super(in);
        mPreviewUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mPreviewUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoItem> CREATOR = new Parcelable.Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public String mPreviewUrl;
    /**
     * Not parcelled, so after unparcelling it is empty and is derived again from mLocalPath.
     */
    public String mLocalZipPath;
    public File mZipFile;

    @Override
    public File getFile() {
        // With no zip path this falls back to the original file. Otherwise mFile is overwritten
        // with the zip file, so direct readers of mFile see the copy too.
        if (TextUtils.isEmpty(mLocalZipPath)) {
            return super.getFile();
        } else {
            if (mZipFile == null) {
                mZipFile = new File(mLocalZipPath);
                mFile = mZipFile;
            }
            return mFile;
        }
    }

    @Override
    public String getFileType() {
        return "video/*";
    }

    @Override
    public String mLocalZipPath() {
        if (TextUtils.isEmpty(mLocalZipPath)) {
            // Inserts "_zip" before the last dot; for example, "/v/clip.mp4" becomes
            // "/v/clip_zip.mp4". mLocalPath must contain a dot: otherwise lastIndexOf returns -1
            // and substring throws.
            mLocalZipPath = mLocalPath.substring(0, mLocalPath.lastIndexOf(".")) + "_zip" + mLocalPath.substring(mLocalPath.lastIndexOf("."));
        }
        return mLocalZipPath;
    }
}
