/*
 * Holds a result code and a message, filled by Gson from "code" and "message" and carried as a
 * Parcelable with the int written before the string. toString shows both values for logging.
 */
package com.dorsario.commonlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PoliceAlarm implements Parcelable {

    @SerializedName(value = "code")
    private int code;
    @SerializedName(value = "message")
    private String message;

    /**
     * Reads the int before the string, matching writeToParcel. Swapping either order corrupts both
     * fields.
     */
    protected PoliceAlarm(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoliceAlarm> CREATOR = new Creator<PoliceAlarm>() {
        @Override
        public PoliceAlarm createFromParcel(Parcel in) {
            return new PoliceAlarm(in);
        }

        @Override
        public PoliceAlarm[] newArray(int size) {
            return new PoliceAlarm[size];
        }
    };

    @Override
    public String toString() {
        return "PoliceAlarm{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
