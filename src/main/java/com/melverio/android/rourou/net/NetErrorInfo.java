/*
 * Carries one failed request's error category, its user-facing message and its cause. The cause is
 * either a Volley error or a throwable with an HTTP status code, depending on the constructor
 * used.
 */
package com.melverio.android.rourou.net;

import com.android.volley.VolleyError;

/**
 * 网络错误信息
 */
public class NetErrorInfo {

    /**
     * Error categories set by NetErrorHelper.generateInfo and switched on by reportError.
     */
    public static final int TYPE_TIMEOUT = 0;
    public static final int TYPE_SERVER_ERROR = 1;
    public static final int TYPE_SERVER_NO_RESPONSE = 2;
    public static final int TYPE_NO_CONNECTION = 3;
    public static final int TYPE_PARSE_ERROR = 4;
    public static final int TYPE_AUTH_FAILURE = 5;
    public static final int TYPE_OTHERS = 6;

    private String mMessage;
    private VolleyError mError;
    private int mType;
    private int mStatusCode;
    private Throwable mThrowable;

    /**
     * Leaves the status code 0 and the throwable null.
     */
    public NetErrorInfo(int type, String message, VolleyError error) {
        mType = type;
        mMessage = message;
        mError = error;
    }

    /**
     * Leaves the Volley error null. NetErrorHelper.reportError uses that to pick this
     * constructor's status code for its log line.
     */
    public NetErrorInfo(int type, String message, int statusCode, Throwable throwable) {
        mType = type;
        mMessage = message;
        mStatusCode = statusCode;
        mThrowable = throwable;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public VolleyError getError() {
        return mError;
    }

    public void setError(VolleyError error) {
        mError = error;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public void setThrowable(Throwable throwable) {
        mThrowable = throwable;
    }

}
