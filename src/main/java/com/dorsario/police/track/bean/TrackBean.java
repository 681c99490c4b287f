/*
 * Holds one track record's content, time and status as strings that can be passed between Android
 * components in a Parcel; the fields start with fixed default text, and the Parcel constructor
 * replaces all three.
 */
package com.dorsario.police.track.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackBean implements Parcelable {

    private String content = "在八一隧道南路口附近发生车祸，有人受伤，急需送往医院救治。在八一隧道南路口附近发生车祸，有人受伤，急需送往医院救治。在八一隧道南路口附近发生车祸，有人受伤，急需送往医院救治。";
    private String time = "2017-12-01 15:20";
    private String status = "暂无受理";

    public TrackBean() {

    }

    /**
     * Writes content, then time, then status; the Parcel constructor reads them back in this same
     * order, and changing one order without the other would swap the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(time);
        dest.writeString(status);
    }

    protected TrackBean(Parcel in) {
        content = in.readString();
        time = in.readString();
        status = in.readString();
    }

    /**
     * Lets the platform rebuild TrackBean objects and arrays from a Parcel when it unpacks extras
     * or saved state.
     */
    public static final Creator<TrackBean> CREATOR = new Creator<TrackBean>() {
        @Override
        public TrackBean createFromParcel(Parcel source) {
            return new TrackBean(source);
        }

        @Override
        public TrackBean[] newArray(int size) {
            return new TrackBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
