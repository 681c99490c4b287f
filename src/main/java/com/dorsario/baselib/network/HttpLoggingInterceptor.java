package com.dorsario.baselib.network;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import com.dorsario.baselib.log.LoggerBridge;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.platform.Platform;

import okio.Buffer;
import okio.BufferedSource;

/**
 * An OkHttp interceptor which logs request and response information.
 */
public final class HttpLoggingInterceptor implements Interceptor {
    /**
     * Receives every log line. It is fixed at construction.
     */
    private final Logger logger;

    public HttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public enum Level {
        /** No logs. */
        NONE,
        /**
         * Logs request and response lines.
         *
         * <p>Example:
         * <pre>{@code
         * --> POST /greeting http/1.1 (3-byte body)
         *
         * <-- 200 OK (22ms, 6-byte body)
         * }</pre>
         */
        BASIC,
        /**
         * Logs request and response lines and their respective headers.
         *
         * <p>Example:
         * <pre>{@code
         * --> POST /greeting http/1.1
         * Host: example.com
         * Content-Type: plain/text
         * Content-Length: 3
         * --> END POST
         *
         * <-- 200 OK (22ms)
         * Content-Type: plain/text
         * Content-Length: 6
         * <-- END HTTP
         * }</pre>
         */
        HEADERS,
        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         *
         * <p>Example:
         * <pre>{@code
         * --> POST /greeting http/1.1
         * Host: example.com
         * Content-Type: plain/text
         * Content-Length: 3
         *
         * Hi?
         * --> END POST
         *
         * <-- 200 OK (22ms)
         * Content-Type: plain/text
         * Content-Length: 6
         *
         * Hello!
         * <-- END HTTP
         * }</pre>
         */
        BODY
    }

    public interface Logger {
        void log(String message);

        /** A {@link HttpLoggingInterceptor.Logger} that writes to the OkHttp platform log. */
        Logger DEFAULT = new Logger() {
            @Override public void log(String message) {
                // Logs at INFO with no throwable attached.
                Platform.get().log(Platform.INFO, message, null);
            }
        };
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Volatile so that a setLevel from another thread is seen by the next call. It starts at NONE,
     * so nothing is logged until a level is set.
     */
    private volatile Level level = Level.NONE;

    /** Change the level at which this interceptor logs. */
    public HttpLoggingInterceptor setLevel(Level level) {
        // Null is rejected here so that intercept never has to handle a missing level.
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        // Copied once so that a concurrent setLevel cannot mix two levels within one exchange.
        Level level = this.level;

        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        // BODY implies headers. BASIC leaves both flags false and logs only the two summary lines.
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        String requestStartMessage = "--> "
                + request.method()
                + ' ' + request.url()
                + (connection != null ? " " + connection.protocol() : "");
        // At BASIC the body size goes on the start line. An unknown length reads as "-1-byte
        // body".
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(requestStartMessage);

        if (logHeaders) {
            // Type and length come from the body object. The same-named entries in the header list
            // are skipped below so that each appears only once.
            if (hasRequestBody) {
                // Log the request body's content headers explicitly.
                if (requestBody.contentType() != null) {
                    logger.log("Content-Type: " + requestBody.contentType());
                }
                // -1 means the length is unknown, so the line is left out.
                if (requestBody.contentLength() != -1) {
                    logger.log("Content-Length: " + requestBody.contentLength());
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(
                        name)) {
                    logger.log(name + ": " + headers.value(i));
                }
            }

            if (!logBody || !hasRequestBody) {
                logger.log("--> END " + request.method());
            } else if (isEncoded(request.headers())) {
                logger.log("--> END " + request.method() + " (encoded body omitted)");
            } else {
                Buffer buffer = new Buffer();
                // Serialises the whole request body into memory.
                requestBody.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // Uses the charset parameter if one is present. For example, "text/plain;
                    // charset=ISO-8859-1" gives ISO-8859-1, and no parameter gives UTF-8.
                    charset = contentType.charset(UTF8);
                }

                logger.log("");
                if (isPrintableType(contentType)) {
                    // Reading drains only the scratch buffer, not the request.
                    String json = buffer.readString(charset);
                    // URL-decoding makes form fields readable. It also applies to JSON, so a
                    // literal '+' is logged as a space. Text that cannot be decoded is logged as is.
                    String decoded;
                    try {
                        decoded = URLDecoder.decode(json, charset.name());
                    } catch (IllegalArgumentException e) {
                        decoded = json;
                    }
                    logger.log(decoded);
                    logger.log("--> END "
                            + request.method()
                            + " ("
                            + requestBody.contentLength()
                            + "-byte body)");
                } else {
                    logger.log("--> END "
                            + request.method()
                            + " (binary "
                            + requestBody.contentLength()
                            + "-byte body omitted)");
                }
            }
        }

        // The timing covers only the rest of the chain, not the request logging above.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The failure is logged and then rethrown unchanged, so callers see the original
            // exception.
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        // -1 from contentLength means unknown and is shown as "unknown-length".
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        logger.log("<-- "
                + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' '
                + response.request().url()
                + " ("
                + tookMs
                + "ms"
                + (!logHeaders ? ", " + bodySize + " body" : "")
                + ')');

        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                logger.log(headers.name(i) + ": " + headers.value(i));
            }

            // hasBody is false for responses such as those to HEAD or with status 204.
            if (!logBody || !HttpHeaders.hasBody(response)) {
                logger.log("<-- END HTTP");
            } else if (isEncoded(response.headers())) {
                logger.log("<-- END HTTP (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                // Reads until the stream ends. After this, buffer.size() is the full body length
                // even when Content-Length was unknown.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                if (!isPrintableType(contentType)) {
                    logger.log("");
                    logger.log("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                    // Returns early so that the closing line is not written twice.
                    return response;
                }

                // Only a declared length of zero skips the text. An unknown length (-1) is still
                // logged.
                if (contentLength != 0) {
                    logger.log("");

                    // Reading from a clone leaves the buffered bytes in place for the caller.
                    String body = buffer.clone().readString(charset);
                    // Replace \\uXXXX escapes with the characters they stand for.
                    int index = body.indexOf("\\u");
                    while (index != -1 && index + 6 <= body.length()) {
                        String toDecode = body.substring(index, index + 6);
                        try {
                            body = body.replace(toDecode, decodeUnicodeEscapes(toDecode));
                            index = body.indexOf("\\u");
                        } catch (NumberFormatException e) {
                            index = body.indexOf("\\u", index + 2);
                        }
                    }

                    // The body is logged as plain text here only when invokeJson returns false.
                    if(!LoggerBridge.invokeJson(body)) {
                        logger.log(body);
                    }
                }

                // The count comes from the buffer, not Content-Length, so it is right even for
                // unknown lengths.
                logger.log("<-- END HTTP (" + buffer.size() + "-byte body)");
            }
        }

        return response;
    }

    /**
     * Returns true for text, JSON and form-encoded media types.
     */
    private boolean isPrintableType(MediaType mediaType) {
        // A body with no media type is treated as binary.
        if (mediaType == null) {
            return false;
        }
        if ("text".equalsIgnoreCase(mediaType.type())) {
            return true;
        }
        if ("application".equalsIgnoreCase(mediaType.type())
                && ("json".equalsIgnoreCase(mediaType.subtype()) ||
                "x-www-form-urlencoded".equalsIgnoreCase(mediaType.subtype()))) {
            return true;
        }

        return false;
    }

    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // An absent header or "identity" means plain bytes. Any other value, such as "gzip",
        // counts as encoded.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private String decodeUnicodeEscapes(String unicodeStr) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i > -1) {
            int length = unicodeStr.length();
            int k = unicodeStr.indexOf("\\u", i + 2);
            String temp = null;
            if (k == -1) {
                temp = unicodeStr.substring(i + 2, length);
            } else {
                temp = unicodeStr.substring(i + 2, k);
            }

            char ch = (char) Integer.parseInt(temp, 16);
            sb.append(Character.toString(ch));
            i = k;
        }
        return sb.toString();
    }
}
