/*
 * One analytics event. It is both the row read back from tsl_reporter and the element that Gson
 * serialises into the upload's Items field, and the annotations give its JSON key names.
 */
package com.dorsario.baselib.reporter;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public class ReportRecord {

    @SerializedName("Id")
    public int id;

    @SerializedName("CurrentTime")
    public long currentTime;

    @SerializedName("Longitude")
    public double longitude;

    @SerializedName("Latitude")
    public double latitude;

    @SerializedName("UserId")
    public String userId;

    @SerializedName("Event")
    public String event;

    @SerializedName("EventTag")
    public String eventTag;

    @SerializedName("Attribute")
    public JsonObject attribute;
}
