package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of logging in with a social account
 */
public class SocialLoginRequest extends BaseRequest {

    /**
     * The platform of the social account.
     */
    @Expose
    @SerializedName("type")
    private String mType;

    /**
     * The user info the platform handed back, as JSON.
     */
    @Expose
    @SerializedName("data")
    private String mData;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }
}
