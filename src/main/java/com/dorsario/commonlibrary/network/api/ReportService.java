package com.dorsario.commonlibrary.network.api;

import com.dorsario.commonlibrary.entity.PoliceReport;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.ptr.model.PageResult;

import io.reactivex.q;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * The server reads SendObject as an int. getReportHead's single string goes under the key listed
 * in RetrofitClient.emptyParamsKeys.
 */
public interface ReportService {
    /**
     * 报告列表
     */
    @e
    @o(a = "ChongQing/Report/Report/ReportList")
    q<ApiResponse<PageResult<PoliceReport>>> getReportList(@c(a = "SendObject") int sendObject);

    /**
     * 报告头信息
     */
    @e
    @o(a = "ChongQing/Report/Report/ReportHead")
    q<ApiResponse<PoliceReport>> getReportHead(@c(a = "EmptyParamsKey") String empty);


}
