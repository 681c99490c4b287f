// Small replacement for Fast Android Networking: why a request failed (HTTP code, or the kind of failure).
package com.androidnetworking.error;

public class ANError extends Exception {

    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String PARSE_ERROR = "parseError";
    public static final String REQUEST_CANCELLED_ERROR = "requestCancelledError";

    private final int errorCode;
    private final String errorDetail;

    /**
     * Keeps only the code and the kind; the library's ANError also keeps the server's error body.
     */
    public ANError(int errorCode, String errorDetail, Throwable cause) {
        super(errorDetail + (errorCode != 0 ? " " + errorCode : ""), cause);
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    /** The HTTP status of a response that was not a success; 0 when no response came. */
    public int getErrorCode() {
        return errorCode;
    }

    /** One of the *_ERROR names above. */
    public String getErrorDetail() {
        return errorDetail;
    }
}
