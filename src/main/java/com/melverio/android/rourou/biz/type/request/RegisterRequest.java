/*
 * Holds the phone number and password for a new account, sent as "mobile" and "password".
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of registering with a phone number
 */
public class RegisterRequest extends BaseRequest {

    /**
     * The field is named account, but its key is "mobile", the same key the password-reset and
     * code-check requests use for the phone.
     */
    @Expose
    @SerializedName("mobile")
    private String mAccount;

    @Expose
    @SerializedName("password")
    private String mPassword;

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }
}
