/*
 * Holds the code and message that the responses here share; Gson fills them from the keys "code"
 * and "message".
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 响应基类: code 为 0 表示业务成功, 否则 message 是服务端的说明
 */
public class BaseResponse {

    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String toJson() {
        // A new default Gson reflects on the runtime class, so a subclass's fields are written
        // too, and null fields are dropped: code 0 with no message gives {"code":0}.
        return new Gson().toJson(this);
    }
}
