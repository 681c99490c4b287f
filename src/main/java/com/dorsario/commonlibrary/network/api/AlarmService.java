/*
 * Declares the form-encoded POST endpoints for alarm records: submitting one, listing them for a
 * user, and fetching one record's details. Each method returns an RxJava Observable of
 * ApiResponse, so no request is sent until it is subscribed.
 */
package com.dorsario.commonlibrary.network.api;

import com.dorsario.commonlibrary.entity.AlarmDetails;
import com.dorsario.commonlibrary.entity.AlarmItem;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.ptr.model.PageResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * saveAlarm sends its attachment as a plain string field rather than a multipart part.
 * getAlarmList expects a PageResult but sends only the user id.
 */
public interface AlarmService {
    /**
     * 保存接警
     */
    @FormUrlEncoded
    @POST("ChongQing/Alarm/Alarm/SaveAlarm")
    Observable<ApiResponse<String>> saveAlarm(
            @Field("Name") String name,
            @Field("Phone") String phone,
            @Field("ICNumber") String icNumber,
            @Field("Address") String address,
            @Field("Location") String location,
            @Field("Describe") String describe,
            @Field("File") String filePath);


    /**
     * 接警列表
     */
    @FormUrlEncoded
    @POST("ChongQing/Alarm/Alarm/AlarmList")
    Observable<ApiResponse<PageResult<AlarmItem>>> getAlarmList(@Field("UserId") String userId);

    /**
     * 接警详情
     *
     * @param alarmId AlarmId 接警id
     * @param ldId    LdId
     */
    @FormUrlEncoded
    @POST("ChongQing/Alarm/Alarm/GetAlarmInfo")
    Observable<ApiResponse<AlarmDetails>> getAlarmDetails(
            @Field("AlarmId") String alarmId,
            @Field("LdId") String ldId);
}
