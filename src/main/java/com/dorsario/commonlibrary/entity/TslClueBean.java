/*
 * Holds one clue list entry, filled by Gson through the SerializedName keys and passed between
 * Android components as a Parcelable. Status holds a raw code; getStatus turns it into a display
 * label and getStatusColor picks a text color from the same code.
 */
package com.dorsario.commonlibrary.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TslClueBean implements Parcelable {


    @SerializedName("Describe")
    public String Describe = "在八一隧道南路口附近发生车祸，有人受伤，急需送往医院救治。在八一隧道南路口附近发生车祸，有人受伤，急需送往医院救治。在八一隧道南路口附近发生车祸，有人受伤，急需送往医院救治。";
    @SerializedName("CreateTime")
    public String CreateTime = "2017-12-01 15:20";
    @SerializedName("Status")
    public String Status = "暂无受理";
    @SerializedName("QueryId")
    public String QueryId;
    @SerializedName("ClueId")
    public String ClueId;

    public TslClueBean() {

    }

    /**
     * Reads in exactly the order writeToParcel writes (Describe, CreateTime, QueryId, ClueId,
     * Status), which differs from declaration order; changing one side without the other shifts
     * every value after the change.
     */
    protected TslClueBean(Parcel in) {
        Describe = in.readString();
        CreateTime = in.readString();
        QueryId = in.readString();
        ClueId = in.readString();
        Status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Describe);
        dest.writeString(CreateTime);
        dest.writeString(QueryId);
        dest.writeString(ClueId);
        dest.writeString(Status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the label, not the raw code; read the Status field to get the code itself.
     */
    public String getStatus() {
        return getTextStatus(Status);
    }

    /**
     * Null and any value other than "0", "1" or "2" map to the same unknown-status label, so the
     * result is never null.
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
     * TextUtils.equals tolerates null, so a null Status gets the blue color; only the exact code
     * "0" gets opaque grey #999999.
     */
    public int getStatusColor(){
        return TextUtils.equals("0", Status)?Color.parseColor("#ff999999"):Color.parseColor("#ff0987f9");
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor, so
     * both must stay in step with writeToParcel.
     */
    public static final Creator<TslClueBean> CREATOR = new Creator<TslClueBean>() {
        @Override
        public TslClueBean createFromParcel(Parcel in) {
            return new TslClueBean(in);
        }

        @Override
        public TslClueBean[] newArray(int size) {
            return new TslClueBean[size];
        }
    };
}
