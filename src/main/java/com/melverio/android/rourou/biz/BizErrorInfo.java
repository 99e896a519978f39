/*
 * Immutable record of a business failure: a code, a message and the response it was derived from,
 * all fixed by the constructor.
 */
package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.BaseResponse;

/**
 * 业务错误信息
 */
public class BizErrorInfo {

    private final int mCode;
    private final String mMessage;
    private final BaseResponse mResponse;

    public BizErrorInfo(int code, String message, BaseResponse response) {
        mCode = code;
        mMessage = message;
        mResponse = response;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public BaseResponse getResponse() {
        return mResponse;
    }
}
