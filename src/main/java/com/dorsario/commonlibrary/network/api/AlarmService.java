package com.dorsario.commonlibrary.network.api;

import com.dorsario.commonlibrary.entity.AlarmDetails;
import com.dorsario.commonlibrary.entity.AlarmItem;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.ptr.model.PageResult;

import io.reactivex.q;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * In saveAlarm, "File" is sent as a plain string, not as file content. getAlarmList sends only
 * UserId with no paging field, even though it returns a PageResult. getAlarmDetails needs both
 * AlarmId and LdId.
 */
public interface AlarmService {
    /**
     * 保存接警
     */
    @e
    @o(a = "ChongQing/Alarm/Alarm/SaveAlarm")
    q<ApiResponse<String>> saveAlarm(
            @c(a = "Name") String name,
            @c(a = "Phone") String phone,
            @c(a = "ICNumber") String icNumber,
            @c(a = "Address") String address,
            @c(a = "Location") String location,
            @c(a = "Describe") String describe,
            @c(a = "File") String filePath);


    /**
     * 接警列表
     */
    @e
    @o(a = "ChongQing/Alarm/Alarm/AlarmList")
    q<ApiResponse<PageResult<AlarmItem>>> getAlarmList(@c(a = "UserId") String userId);

    /**
     * 接警详情
     *
     * @param alarmId AlarmId 接警id
     * @param ldId    LdId
     */
    @e
    @o(a = "ChongQing/Alarm/Alarm/GetAlarmInfo")
    q<ApiResponse<AlarmDetails>> getAlarmDetails(
            @c(a = "AlarmId") String alarmId,
            @c(a = "LdId") String ldId);
}
