// Stand-in for Fast Android Networking's ANError (the library is not served by any registry here).
// Carries the HTTP code (0 when no answer came), the answer's body text and a short detail word.
package com.androidnetworking.error;

/**
 * This stub keeps only the code, body and detail; the library's ANError also exposes the okhttp
 * Response.
 */
public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
