/*
 * Declares form-encoded POST endpoints for the report list, filtered by an integer SendObject, and
 * for a report header.
 */
package com.dorsario.commonlibrary.network.api;

import com.dorsario.commonlibrary.entity.PoliceReport;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.ptr.model.PageResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getReportHead sends one field named EmptyParamsKey, the same name listed in
 * RetrofitClient.emptyParamsKeys, because Retrofit rejects a form-encoded method that has no
 * field.
 */
public interface ReportService {
    /**
     * 报告列表
     */
    @FormUrlEncoded
    @POST("ChongQing/Report/Report/ReportList")
    Observable<ApiResponse<PageResult<PoliceReport>>> getReportList(@Field("SendObject") int sendObject);

    /**
     * 报告头信息
     */
    @FormUrlEncoded
    @POST("ChongQing/Report/Report/ReportHead")
    Observable<ApiResponse<PoliceReport>> getReportHead(@Field("EmptyParamsKey") String empty);


}
