package com.dorsario.commonlibrary.network.api;

import com.dorsario.commonlibrary.entity.TslClueBean;
import com.dorsario.commonlibrary.entity.TslClueDetailBean;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.ptr.model.PageResult;

import io.reactivex.q;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * In getClueInfo, the Java parameter serviceId is sent under "QueryId", not a key named after it.
 * saveClueInfo sends all attachments as one string under "File", and CreateTime is a
 * caller-formatted string. getClueList's path is the only one here that starts with a slash.
 */
public interface ClueService {
    /**
     * 发送举报
     */
    @e
    @o(a = "ChongQing/Clue/Clue/SaveClueInfo")
    q<ApiResponse<String>> saveClueInfo(
            @c(a = "Name") String name,
            @c(a = "Phone") String phone,
            @c(a = "ICNumber") String icNumber,
            @c(a = "IP") String IP,
            @c(a = "Address") String address,
            @c(a = "Location") String location,
            @c(a = "Title") String title,
            @c(a = "Describe") String describe,
            @c(a = "CreateTime") String createTime,
            @c(a = "File") String files);

    /**
     * 举报列表
     */
    @e
    @o(a = "/ChongQing/Clue/Clue/ClueList")
    q<ApiResponse<PageResult<TslClueBean>>> getClueList(@c(a = "UserId") String userId);

    /**
     * 举报详情
     */
    @e
    @o(a = "ChongQing/Clue/Clue/GetClueInfo")
    q<ApiResponse<TslClueDetailBean>> getClueInfo(
            @c(a = "QueryId") String serviceId,
            @c(a = "ClueId") String clueId);


}
