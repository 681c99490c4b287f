/*
 * Sends an upload batch as a form POST and returns the raw response body as text. The client is
 * built from the shared NetworkClient client with GzipUploadInterceptor added as a network
 * interceptor, so the form body goes out compressed.
 */
package com.dorsario.baselib.reporter;

import android.content.Context;

import com.dorsario.baselib.network.NetworkClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReportUploader {

    private String uploadUrl;
    private Context context;
    private OkHttpClient httpClient;

    public ReportUploader(String serverBaseUrl, Context context) {
        uploadUrl = serverBaseUrl + "ChongQing/User/User/Upload";
        this.context = context.getApplicationContext();
        this.httpClient = createHttpClient();
    }

    public String upload(Map<String, String> params) throws IOException {


        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (String key : params.keySet()) {
            formBodyBuilder.add(key, params.get(key));
        }

        RequestBody body = formBodyBuilder.build();

        Request request = new Request.Builder()
                .url(uploadUrl)
                .post(body)
                .build();

        Response response = httpClient.newCall(request).execute();

        // TODO 这里假设都是Success
        return readStream(response.body().byteStream());
    }

    private OkHttpClient createHttpClient() {
        return NetworkClient.getInstance().getClient()
                .newBuilder()
                .addNetworkInterceptor(new GzipUploadInterceptor())
                .build();

    }

    public String readStream(InputStream in) throws IOException {
        StringWriter writer = new StringWriter(1024);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        int character;
        // Reads one character at a time, in the platform default charset, until the end of the
        // stream.
        while ((character = reader.read()) != -1) {
            writer.write(character);
        }

        return writer.toString();
    }
}
