/*
 * Models one report, filled by Gson from the SerializedName keys and carried between components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the eight strings in the same
 * order, starting with reportId and ending with title. Of the shown methods, only setTitle changes
 * a value after the object is deserialized or unparceled.
 */
package com.dorsario.commonlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PoliceReport implements Parcelable {
    @SerializedName(value = "ReportId")
    private String reportId;
    @SerializedName(value = "Desc")
    private String description;
    /**
     * The JSON key "SendObject" fills the field named sendkind, which getSendkind exposes.
     */
    @SerializedName(value = "SendObject")
    private String sendkind;
    @SerializedName(value = "SendTime")
    private String sendTime;
    @SerializedName(value = "SendPerson")
    private String sendPerson;
    @SerializedName(value = "PhotoUrl")
    private String photoUrl;
    /**
     * Read from the "HUrl" key and exposed through getDetailUrl.
     */
    @SerializedName(value = "HUrl")
    private String detailUrl;
    @SerializedName(value = "Title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReportId() {
        return reportId;
    }

    public String getDescription() {
        return description;
    }

    public String getSendkind() {
        return sendkind;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSendPerson() {
        return sendPerson;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor. A field added to
     * one method but not the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reportId);
        dest.writeString(description);
        dest.writeString(sendkind);
        dest.writeString(sendTime);
        dest.writeString(sendPerson);
        dest.writeString(photoUrl);
        dest.writeString(detailUrl);
        dest.writeString(title);
    }

    /**
     * Leaves every field null until setTitle or deserialization fills it.
     */
    public PoliceReport() {
    }

    protected PoliceReport(Parcel in) {
        reportId = in.readString();
        description = in.readString();
        sendkind = in.readString();
        sendTime = in.readString();
        sendPerson = in.readString();
        photoUrl = in.readString();
        detailUrl = in.readString();
        title = in.readString();

    }

    public static final Creator<PoliceReport> CREATOR = new Creator<PoliceReport>() {
        @Override
        public PoliceReport createFromParcel(Parcel source) {
            return new PoliceReport(source);
        }

        @Override
        public PoliceReport[] newArray(int size) {
            return new PoliceReport[size];
        }
    };
}
