/*
 * Sends a phone number under "mobile" together with the received code under "code".
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of verifying an authentication code
 */
public class VerifyAuthCodeRequest extends BaseRequest {

    @Expose
    @SerializedName("mobile")
    private String mPhone;

    /**
     * The code is held as an int, so leading zeros are lost: a code written as 0123 goes out as
     * 123.
     */
    @Expose
    @SerializedName("code")
    private int mCode;

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }
}
