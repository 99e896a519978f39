package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of logging in; the token and the user id sit at the top level
 */
public class LoginResponse extends BaseResponse {

    @SerializedName("token")
    private String mToken;

    @SerializedName("userId")
    private String mUserId;

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
