// Stand-in for Fast Android Networking's ANError.
package com.androidnetworking.error;

/**
 * Unlike the library's ANError, this stub keeps no error code or body.
 */
public class ANError extends Exception {
    private final String errorDetail;

    public ANError(String errorDetail, String message, Throwable cause) {
        super(message, cause);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
