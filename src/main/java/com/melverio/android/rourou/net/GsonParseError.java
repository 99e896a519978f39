/*
 * Volley error for a response that could not be turned into the expected type, keeping the
 * response text.
 */
package com.melverio.android.rourou.net;

import com.android.volley.VolleyError;

/**
 * 服务端响应结果无法解析时的错误, 带着原始的响应内容
 */
public class GsonParseError extends VolleyError {

    private final String mJson;

    public GsonParseError(String json, Throwable cause) {
        super(cause);
        mJson = json;
    }

    public String getJson() {
        return mJson;
    }
}
