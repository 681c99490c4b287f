/*
 * Represents an image for upload, passing all parcel reading and writing to MediaItem and adding
 * only a wildcard image MIME type.
 */
package com.dorsario.commonlibrary.network.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem extends MediaItem implements Parcelable {

    public ImageItem() {
    }

    /**
     * Parcel reading is left wholly to MediaItem, matching writeToParcel, which writes nothing
     * extra, so both sides stay in step.
     */
    protected ImageItem(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    /**
     * Gives a generic image type, not the file's exact subtype.
     */
    @Override
    public String getFileType() {
        return "image/*";
    }
}
