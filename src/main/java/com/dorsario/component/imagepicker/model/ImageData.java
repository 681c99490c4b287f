/*
 * Carries an image url between components through a Parcel; the url is its only state, written and
 * read back as one string.
 */
package com.dorsario.component.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image to preview, by its url.
 */
public class ImageData implements Parcelable {
    public String url;

    public ImageData() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; a new field must be added to both at
     * the same position.
     */
    protected ImageData(Parcel in) {
        url = in.readString();
    }

    /**
     * Returns this so calls can be chained.
     */
    public ImageData setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR.
     */
    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };
}
