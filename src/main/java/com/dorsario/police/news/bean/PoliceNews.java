/*
 * Parcelable value holding a news message, an image URL and an occurrence time in seconds. It is
 * written to and rebuilt from a Parcel through CREATOR.
 */
package com.dorsario.police.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PoliceNews implements Parcelable {

    private String message, imageUrl;
    private long occurTime;

    public PoliceNews() {
        // Default instances start with a preset message and no image URL; imageUrl stays null
        // until setImageUrl is called.
        message = "新华立交G匝道检测交通诱导信息";
        // Dividing milliseconds by 1000 truncates to whole seconds, e.g. 5,999 ms becomes 5 s.
        occurTime = System.currentTimeMillis() / 1000;
    }

    protected PoliceNews(Parcel in) {
        // The read order must match writeToParcel exactly: message, imageUrl, then occurTime.
        // Reordering either side scrambles the fields.
        message = in.readString();
        imageUrl = in.readString();
        occurTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(imageUrl);
        dest.writeLong(occurTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoliceNews> CREATOR = new Creator<PoliceNews>() {
        @Override
        public PoliceNews createFromParcel(Parcel in) {
            return new PoliceNews(in);
        }

        @Override
        public PoliceNews[] newArray(int size) {
            return new PoliceNews[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }
}
