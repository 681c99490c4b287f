/*
 * Describes a local media file for upload. Its URL, path and pixel size travel through a Parcel in
 * a fixed order, and a java.io.File is built lazily from the path. Subclasses extend the parcel by
 * writing their own fields after these, and override the MIME pattern and the path used for
 * upload.
 */
package com.dorsario.commonlibrary.network.upload;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class MediaItem implements Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them. mFile is not parcelled, so
     * getFile rebuilds it from mLocalPath on the receiving side.
     */
    protected MediaItem(Parcel in) {
        mLocalUrl = in.readString();
        mLocalPath = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalUrl);
        dest.writeString(mLocalPath);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public String mLocalUrl;
    public String mLocalPath;
    public File mFile;
    public int width;
    public int height;

    public MediaItem() {
    }

    public File getFile() {
        // The File is cached after the first call, so a later change to mLocalPath is not picked
        // up. A null mLocalPath makes the File constructor throw.
        if (mFile == null) {
            mFile = new File(mLocalPath);
        }
        return mFile;
    }

    /**
     * Returns the pixel dimensions joined by an underscore, not a byte count; for example, width
     * 640 and height 480 give "640_480".
     */
    public String getFileSize() {
        return width + "_" + height;
    }

    public String getFileType() {
        return "*/*";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof MediaItem) {
           return equalTo((MediaItem) o);
        }
        return false;
    }

    /**
     * Two items are equal when width, height, mLocalUrl and mLocalPath all match, with two nulls
     * counting as a match. mFile is ignored, so this agrees with the fields that hashCode mixes.
     */
    private boolean equalTo(MediaItem item) {
        if (width != item.width || height != item.height) {
            return false;
        } else if (mLocalUrl != null ? !mLocalUrl.equals(item.mLocalUrl) : item.mLocalUrl != null) {
            return false;
        } else if (mLocalPath != null ? mLocalPath.equals(item.mLocalPath) : item.mLocalPath == null) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = mLocalUrl != null ? mLocalUrl.hashCode() : 0;
        result = 31 * result + (mLocalPath != null ? mLocalPath.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    public String mLocalZipPath() {
        return mLocalPath;
    }
}
