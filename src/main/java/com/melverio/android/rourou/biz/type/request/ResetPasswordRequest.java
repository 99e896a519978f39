/*
 * Pairs the account's phone number, sent under "mobile", with the new password under "password";
 * both are plain strings stored as given.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of resetting the password
 */
public class ResetPasswordRequest extends BaseRequest {

    @Expose
    @SerializedName("mobile")
    private String mPhone;

    /**
     * Nothing here checks the length or content; the string goes out exactly as set.
     */
    @Expose
    @SerializedName("password")
    private String mPassword;

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }
}
