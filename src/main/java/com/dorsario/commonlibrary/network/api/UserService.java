/*
 * Declares the account endpoints: login, logout, registration, token check, password update and
 * reset, verification codes, personal details, identity check, and avatar upload. Every method
 * except uploadPhoto is a form-encoded POST; uploadPhoto sends a multipart part. Each returns an
 * RxJava Observable of ApiResponse, and calls whose payload the caller does not read use
 * ApiResponse<Object>.
 */
package com.dorsario.commonlibrary.network.api;

import com.dorsario.commonlibrary.entity.FileUpload;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.component.bean.ApiResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * login, register and checkToken all send a RegistrationId string along with the credentials or
 * token. requestPasswordValidCode and checkValidCode both carry an int Type field beside
 * LoginName. resetPassword sends a Password field as well as the login name. authenticate passes
 * its image as a string File field, while uploadPhoto sends the file itself as multipart.
 */
public interface UserService {
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("ChongQing/User/User/Login")
    Observable<ApiResponse<User>> login(
            @Field("LoginName") String loginName,
            @Field("Password") String password,
            @Field("CountryCode") String countryCode,
            @Field("RegistrationId") String registrationId);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("ChongQing/User/User/LoginOut")
    Observable<ApiResponse<Object>> logout(@Field("UserId") String userId);

    /**
     * 注册账号
     */
    @FormUrlEncoded
    @POST("ChongQing/User/User/Register")
    Observable<ApiResponse<User>> register(
            @Field("LoginName") String loginName,
            @Field("Password") String password,
            @Field("RegistrationId") String registrationId);

    /**
     * 校验Token
     *
     * @param accessToken accessToken
     */
    @FormUrlEncoded
    @POST("ChongQing/User/User/CheckToken")
    Observable<ApiResponse<Object>> checkToken(
            @Field("Token") String accessToken,
            @Field("RegistrationId") String registrationId);

    /**
     * 更新密码
     *
     * @param loginName 登录名
     * @param password  新密码
     */
    @FormUrlEncoded
    @POST("ChongQing/User/User/PasswdUpate")
    Observable<ApiResponse<Object>> updatePassword(
            @Field("LoginName") String loginName,
            @Field("Password") String password);

    /**
     * 重置密码
     *
     * @param loginName 登录名
     */
    @FormUrlEncoded
    @POST("ChongQing/User/User/PasswdReset")
    Observable<ApiResponse<Object>> resetPassword(@Field("LoginName") String loginName, @Field("Password") String password);

    /**
     * 获取验证码
     *
     * @param loginName 登录名
     */
    @FormUrlEncoded
    @POST("ChongQing/User/User/PasswdValicode")
    Observable<ApiResponse<Object>> requestPasswordValidCode(@Field("LoginName") String loginName, @Field("Type") int type);

    /**
     * 校验验证码
     *
     * @param loginName 登录名
     * @param authCode  验证码
     */
    @FormUrlEncoded
    @POST("ChongQing/User/User/CheckValidCode")
    Observable<ApiResponse<Object>> checkValidCode(@Field("LoginName") String loginName, @Field("ValidCode") String authCode, @Field("Type") int type);

    /**
     * 设置个人信息
     *
     * @param name     姓名
     * @param icNumber 身份证号码
     */
    @FormUrlEncoded
    @POST("ChongQing/User/User/ProvideInfo")
    Observable<ApiResponse<User>> provideInfo(@Field("Name") String name, @Field("ICNumber") String icNumber);

    /**
     * 身份认证
     *
     * @param name     名字
     * @param icNumber 身份证
     * @param image    文件
     */
    @FormUrlEncoded
    @POST("ChongQing/User/User/Authentication")
    Observable<ApiResponse<User>> authenticate(@Field("Name") String name, @Field("ICNumber") String icNumber, @Field("File") String image);

    /**
     * 上传头像
     *
     * @param file 表单
     */
    @Multipart
    @POST("ChongQing/User/User/UploadPhoto")
    Observable<ApiResponse<FileUpload>> uploadPhoto(@Part MultipartBody.Part file);
}
