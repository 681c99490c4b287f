/*
 * Declares one multipart POST that uploads a file part to File/Upload and emits the server's
 * ApiResponse carrying a FileUpload.
 */
package com.dorsario.commonlibrary.network.api;

import com.dorsario.commonlibrary.entity.FileUpload;
import com.dorsario.component.bean.ApiResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileUploadService {
    /**
     * 上传文件
     *
     * @param file 表单
     */
    @Multipart
    @POST("File/Upload")
    Observable<ApiResponse<FileUpload>> uploadFile(@Part MultipartBody.Part file);
}
