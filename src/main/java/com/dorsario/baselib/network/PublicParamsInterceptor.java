/*
 * Adds a User-Agent header to every request. For POST requests it also merges a set of common
 * client parameters into the body and appends a SignData digest. Form bodies are always signed.
 * Multipart and other bodies are signed only when the matching constructor flag is set, and the
 * no-argument constructor leaves both flags off. The signature sorts parameter names
 * case-insensitively, joins name=value pairs with &, appends a fixed suffix, lower-cases the text
 * and hashes it with DigestUtils.
 */
package com.dorsario.baselib.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.dorsario.baselib.AppContextHolder;
import com.dorsario.baselib.cache.CacheManager;
import com.dorsario.baselib.cache.Query;
import com.dorsario.baselib.location.TerminusLocation;
import com.dorsario.baselib.log.DebugLog;
import com.dorsario.baselib.network.GsonHolder;
import com.dorsario.baselib.util.AppInfoUtils;
import com.dorsario.baselib.util.ChannelUtils;
import com.dorsario.baselib.util.DigestUtils;
import com.dorsario.baselib.util.ParamLists;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class PublicParamsInterceptor implements Interceptor {
    /**
     * When false, multipart and non-form bodies are sent unchanged.
     */
    private final boolean signMultipart;
    private final boolean signJsonBody;

    public PublicParamsInterceptor() {
        this(false, false);
    }

    public PublicParamsInterceptor(boolean signMultipart, boolean signJsonBody) {
        this.signMultipart = signMultipart;
        this.signJsonBody = signJsonBody;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = prepareRequest(request);
        Response response = chain.proceed(request);
        return passThrough(response);
    }

    private Response passThrough(Response response) {
        return response;
    }

    private Request prepareRequest(Request req) throws IOException {
        String method = req.method();
        Request request = null;
        // header() replaces any User-Agent the caller set.
        if ("GET".equals(method)) {
            request = req.newBuilder()
                    .header("User-Agent", "android")
                    .build();
        } else if ("POST".equals(method)) {
            RequestBody rqBody = req.body();
            if (rqBody instanceof FormBody) {
                rqBody = signFormBody(req, (FormBody) rqBody);
            } else if (rqBody instanceof MultipartBody) {
                rqBody = signMultipartBody(req, (MultipartBody) rqBody, signMultipart);
            } else {
                rqBody = signRequestBody(req, rqBody, signJsonBody);
            }

            // The rebuilt body differs in size from the original, so Content-Length is taken from
            // it.
            long len = rqBody.contentLength();
            request = req.newBuilder()
                    .header("User-Agent", "android")
                    .header("Content-Length", String.valueOf(len))
                    .post(rqBody)
                    .build();
        } else {
            request = req.newBuilder()
                    .header("User-Agent", "android")
                    .build();
        }

        return request;
    }

    private FormBody signFormBody(Request req, FormBody rqBody) {
        String sign = null;
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // Starts from a fresh map of public params. A form field with the same name, such as Lan,
        // overrides the computed value. Names in EXCLUDED_PARAMS are dropped from the body
        // entirely.
        Map<String, String> allParameters = buildPublicParams();

        int size = rqBody.size();
        for (int i = 0; i < size; i++) {
            String name = rqBody.name(i);
            if (!ParamLists.EXCLUDED_PARAMS.contains(name)) {
                allParameters.put(name, rqBody.value(i));
            }
        }
        sign = computeSign(req, allParameters);
        // The HashMap order makes the field order of the body vary, but the signature does not
        // depend on it because computeSign sorts the names.
        for (Map.Entry<String, String> parameter : allParameters.entrySet()) {
            bodyBuilder.add(parameter.getKey(), parameter.getValue());
        }

        // Added after signing, so the digest never covers itself.
        bodyBuilder.add("SignData", sign);
        return bodyBuilder.build();
    }

    private MultipartBody signMultipartBody(Request req, MultipartBody rqBody, boolean doSign) {
        if (doSign) {
            String sign = null;
            // Keeps the original multipart type.
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(rqBody.type());

            Map<String, String> allParameters = buildPublicParams();

            int size = rqBody.size();
            for (int i = 0; i < size; i++) {
                MultipartBody.Part part = rqBody.part(i);
                RequestBody body = part.body();
                // Fields of FormBody parts are merged into the signed params. All other parts,
                // such as files, are copied unchanged ahead of the new form-data parts.
                if (body instanceof FormBody) {
                    FormBody formBody = (FormBody) body;
                    int formBodySize = formBody.size();
                    for (int index = 0; index < formBodySize; index++) {
                        allParameters.put(formBody.name(index), formBody.value(index));
                    }
                } else {
                    bodyBuilder.addPart(part);
                }
            }

            sign = computeSign(req, allParameters);

            for (Map.Entry<String, String> parameter : allParameters.entrySet()) {
                bodyBuilder.addFormDataPart(parameter.getKey(), parameter.getValue());
            }

            bodyBuilder.addFormDataPart("SignData", sign);
            rqBody = bodyBuilder.build();
        }

        return rqBody;
    }

    private RequestBody signRequestBody(Request req, RequestBody rqBody, boolean doSign) {
        if (doSign) {
            String sign = "";
            Map<String, String> allParameters = buildPublicParams();

            // The body is read as UTF-8 and parsed as a JSON object. Non-null values become
            // strings via toString, so a nested object contributes its map form and a Gson number
            // such as 1 becomes "1.0". A JSON null yields an empty map.
            if (rqBody != null) {
                try {
                    Buffer buffer = new Buffer();
                    rqBody.writeTo(buffer); // 将RequestBody的JSON Body写入缓冲区
                    String body = buffer.readUtf8(); //从缓冲区中读取JSON Body

                    Map<String, Object> map = GsonHolder.get().fromJson(body, new TypeToken<HashMap<String, Object>>() {}.getType());
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        Object value = entry.getValue();
                        if (value != null) {
                            allParameters.put(entry.getKey(), value.toString());
                        }
                    }

                } catch (IOException e) {
                    // Only IOException is caught here. A JSON parse error is not.
                    ThrowableExtension.printStackTrace(e);
                }
            }
            sign = computeSign(req, allParameters);
            // The digest is placed in the JSON as its own SignData field.
            allParameters.put("SignData", sign);
            // Rebuild the body as JSON with the public params and the signature.
            rqBody = RequestBody.create(MediaType.parse("application/json"),
                    GsonHolder.get().toJson(allParameters));
        }

        return rqBody;
    }

    /**
     * For example, {b=2, A=1} sorts to A, b and yields "A=1&b=2", followed by the suffix, all
     * lower-cased, then hashed. Empty names are skipped and null values count as "". When the
     * request path is in UNSIGNED_PATHS, every name is excluded and only the suffix is hashed.
     */
    public String computeSign(Request request, Map<String, String> allParameters) {
        String sign = null;
        StringBuilder hashData = new StringBuilder();
        String key;
        String value;
        String[] allParameterNames = new String[allParameters.size()];
        Set<String> allParameterNameSet = allParameters.keySet();
        allParameterNameSet.toArray(allParameterNames);
        Arrays.sort(allParameterNames, (String::compareToIgnoreCase));

        for (String currentName : allParameterNames) {
            if (currentName != null && currentName.length() != 0) {
                value = allParameters.get(currentName);
                if (value == null) {
                    value = "";
                }

                if (!isExcludedParam(request, currentName)) {
                    hashData.append(currentName).append("=").append(value).append("&");
                }
            }
        }

        if (hashData.length() > 0) {
            // Removes the trailing "&".
            hashData = hashData.deleteCharAt(hashData.length() - 1);
        }
        hashData.append("SIGN_SALT_PLACEHOLDER");

        // Lower-casing after joining makes values case-insensitive in the digest too. Locale.ROOT
        // avoids locale-specific case rules.
        String data = hashData.toString().toLowerCase(Locale.ROOT);
        sign = DigestUtils.hash(data);
        if (AppContextHolder.isDebug()) {
            DebugLog.logDebug("PublicParamsInterceptor", "before sign: " + data);
            DebugLog.logDebug("PublicParamsInterceptor", "after  sign: " + sign);
        }

        return sign;
    }

    private boolean isExcludedParam(Request request, final String parameterName) {
        boolean result = false;
        result = "SignData".equalsIgnoreCase(parameterName);
        if (!result) {
            if (request != null) {
                String path = request.url().encodedPath();
                result = ParamLists.UNSIGNED_PATHS.contains(path);
            }
        }

        return result;
    }

    public Map<String, String> buildPublicParams() {
        Context context = AppContextHolder.getContext();
        Map<String, String> allParams = new HashMap<>();

        // 语言 格式如 zh_cn
        allParams.put("Lan", getLocaleTag(context));
        // 版本号
        allParams.put("Version", AppInfoUtils.getVersionName(context));
        // 客户端类型
        allParams.put("ClientType", "0");
        // Seconds since the epoch.
        allParams.put("CurrTime", String.valueOf(System.currentTimeMillis() / 1000));
        allParams.put("ApplicationType", String.valueOf(110));
        allParams.put("UpgradeType", String.valueOf(0));
        allParams.put("EquipmentId", ChannelUtils.getDeviceId(context));
        allParams.put("ChannelId", ChannelUtils.getChannelId(context));

        // UserId and Location are added only when they are non-empty.
        String userId = AppContextHolder.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            allParams.put("UserId", userId);
        }

        // Reads the cached location stored under the class name of TerminusLocation and expects a
        // String.
        String location = (String) new Query<>(CacheManager.getInstance(), TerminusLocation.class.getName()).get();
        if (!TextUtils.isEmpty(location)) {
            allParams.put("Location", location);
        }

        return allParams;
    }

    // Language and region of the current locale in lower case, e.g. zh_cn
    private String getLocaleTag(final Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Lower-cases using the locale itself.
        String languageCode = locale.getLanguage().toLowerCase(locale);
        String regionCode = locale.getCountry().toLowerCase(locale);
        // With no region, only the language is returned, such as "en".
        if (!TextUtils.isEmpty(regionCode)) {
            languageCode = languageCode + "_" + regionCode;
        }
        return languageCode;
    }

}
