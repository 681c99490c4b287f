/*
 * Declares the form-encoded POST endpoints for clue reports: submitting one, listing a user's
 * reports, and fetching one report's details. Each returns an RxJava Observable of ApiResponse
 * whose request starts on subscription.
 */
package com.dorsario.commonlibrary.network.api;

import com.dorsario.commonlibrary.entity.TslClueBean;
import com.dorsario.commonlibrary.entity.TslClueDetailBean;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.ptr.model.PageResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * saveClueInfo sends CreateTime and File as plain strings, so the caller formats them.
 * getClueList's path begins with a slash, so Retrofit resolves it from the host root rather than
 * under any path in the base URL. getClueInfo sends its serviceId argument as QueryId.
 */
public interface ClueService {
    /**
     * 发送举报
     */
    @FormUrlEncoded
    @POST("ChongQing/Clue/Clue/SaveClueInfo")
    Observable<ApiResponse<String>> saveClueInfo(
            @Field("Name") String name,
            @Field("Phone") String phone,
            @Field("ICNumber") String icNumber,
            @Field("IP") String IP,
            @Field("Address") String address,
            @Field("Location") String location,
            @Field("Title") String title,
            @Field("Describe") String describe,
            @Field("CreateTime") String createTime,
            @Field("File") String files);

    /**
     * 举报列表
     */
    @FormUrlEncoded
    @POST("/ChongQing/Clue/Clue/ClueList")
    Observable<ApiResponse<PageResult<TslClueBean>>> getClueList(@Field("UserId") String userId);

    /**
     * 举报详情
     */
    @FormUrlEncoded
    @POST("ChongQing/Clue/Clue/GetClueInfo")
    Observable<ApiResponse<TslClueDetailBean>> getClueInfo(
            @Field("QueryId") String serviceId,
            @Field("ClueId") String clueId);


}
