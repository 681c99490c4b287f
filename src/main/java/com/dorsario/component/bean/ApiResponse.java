/*
 * Models one server reply deserialized by Gson, judges success by its error code and uses its
 * refresh time to track how far the server clock is from the device clock.
 */
package com.dorsario.component.bean;

public class ApiResponse<Data> {
    private static long timeOffset;

    @com.google.gson.annotations.SerializedName("ErrorCode")
    public int errorCode;
    @com.google.gson.annotations.SerializedName("Message")
    public String message;
    @com.google.gson.annotations.SerializedName("Data")
    public Data data;
    @com.google.gson.annotations.SerializedName("RefreshTime")
    public long refreshTime;


    public boolean isSuccess() {
        // Zero and positive codes both count as success; only negative codes are failures.
        return errorCode >= 0;
    }

    public void syncServerTime() {
        // Refresh time is taken as seconds; zero or a negative value leaves the earlier offset
        // untouched.
        if (refreshTime > 0) {
            timeOffset = refreshTime * 1000 - System.currentTimeMillis();
        }
    }
}
