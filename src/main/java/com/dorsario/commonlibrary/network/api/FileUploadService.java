package com.dorsario.commonlibrary.network.api;

import com.dorsario.commonlibrary.entity.FileUpload;
import com.dorsario.component.bean.ApiResponse;

import io.reactivex.q;

import okhttp3.MultipartBody;

import retrofit2.b.l;
import retrofit2.b.o;

/**
 * The caller sets the part's form field name and content when building the MultipartBody.Part.
 * This interface sends only that single part.
 */
public interface FileUploadService {
    /**
     * 上传文件
     *
     * @param file 表单
     */
    @l
    @o(a = "File/Upload")
    q<ApiResponse<FileUpload>> uploadFile(@retrofit2.b.q MultipartBody.Part file);
}
