package com.dorsario.commonlibrary.network.api;

import com.dorsario.commonlibrary.entity.FileUpload;
import com.dorsario.commonlibrary.entity.User;
import com.dorsario.component.bean.ApiResponse;

import io.reactivex.q;

import okhttp3.MultipartBody;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.l;
import retrofit2.b.o;

/**
 * login sends CountryCode and register does not. requestPasswordValidCode and checkValidCode both
 * carry Type, so a check should use the same Type value as the request that sent the code.
 * updatePassword sends only the login name and the new password, with no old password or code.
 * resetPassword also sends Password, even though only loginName is documented. authenticate sends
 * its image as a plain string under "File", while uploadPhoto sends actual file content as one
 * multipart part.
 */
public interface UserService {
    /**
     * 登录
     */
    @e
    @o(a = "ChongQing/User/User/Login")
    q<ApiResponse<User>> login(
            @c(a = "LoginName") String loginName,
            @c(a = "Password") String password,
            @c(a = "CountryCode") String countryCode,
            @c(a = "RegistrationId") String registrationId);

    /**
     * 退出登录
     */
    @e
    @o(a = "ChongQing/User/User/LoginOut")
    q<ApiResponse<Object>> logout(@c(a = "UserId") String userId);

    /**
     * 注册账号
     */
    @e
    @o(a = "ChongQing/User/User/Register")
    q<ApiResponse<User>> register(
            @c(a = "LoginName") String loginName,
            @c(a = "Password") String password,
            @c(a = "RegistrationId") String registrationId);

    /**
     * 校验Token
     *
     * @param accessToken accessToken
     */
    @e
    @o(a = "ChongQing/User/User/CheckToken")
    q<ApiResponse<Object>> checkToken(
            @c(a = "Token") String accessToken,
            @c(a = "RegistrationId") String registrationId);

    /**
     * 更新密码
     *
     * @param loginName 登录名
     * @param password  新密码
     */
    @e
    @o(a = "ChongQing/User/User/PasswdUpate")
    q<ApiResponse<Object>> updatePassword(
            @c(a = "LoginName") String loginName,
            @c(a = "Password") String password);

    /**
     * 重置密码
     *
     * @param loginName 登录名
     */
    @e
    @o(a = "ChongQing/User/User/PasswdReset")
    q<ApiResponse<Object>> resetPassword(@c(a = "LoginName") String loginName, @c(a = "Password") String password);

    /**
     * 获取验证码
     *
     * @param loginName 登录名
     */
    @e
    @o(a = "ChongQing/User/User/PasswdValicode")
    q<ApiResponse<Object>> requestPasswordValidCode(@c(a = "LoginName") String loginName, @c(a = "Type") int type);

    /**
     * 校验验证码
     *
     * @param loginName 登录名
     * @param authCode  验证码
     */
    @e
    @o(a = "ChongQing/User/User/CheckValidCode")
    q<ApiResponse<Object>> checkValidCode(@c(a = "LoginName") String loginName, @c(a = "ValidCode") String authCode, @c(a = "Type") int type);

    /**
     * 设置个人信息
     *
     * @param name     姓名
     * @param icNumber 身份证号码
     */
    @e
    @o(a = "ChongQing/User/User/ProvideInfo")
    q<ApiResponse<User>> provideInfo(@c(a = "Name") String name, @c(a = "ICNumber") String icNumber);

    /**
     * 身份认证
     *
     * @param name     名字
     * @param icNumber 身份证
     * @param image    文件
     */
    @e
    @o(a = "ChongQing/User/User/Authentication")
    q<ApiResponse<User>> authenticate(@c(a = "Name") String name, @c(a = "ICNumber") String icNumber, @c(a = "File") String image);

    /**
     * 上传头像
     *
     * @param file 表单
     */
    @l
    @o(a = "ChongQing/User/User/UploadPhoto")
    q<ApiResponse<FileUpload>> uploadPhoto(@retrofit2.b.q MultipartBody.Part file);
}
