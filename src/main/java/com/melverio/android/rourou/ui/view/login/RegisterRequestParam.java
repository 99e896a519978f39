/*
 * Carries a phone registration's account, password and SMS code as Gson fields. @SerializedName
 * fixes the JSON keys, so renaming a Java field does not change what is sent.
 */
package com.melverio.android.rourou.ui.view.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.request.BaseRequest;

/**
 * 手机注册请求参数: 手机号、密码、短信验证码
 */
public class RegisterRequestParam extends BaseRequest {

    /**
     * The phone number, sent as "userName" like the login account.
     */
    @Expose
    @SerializedName("userName")
    private String mAccount;

    /**
     * Sent as set; no check is made here.
     */
    @Expose
    @SerializedName("password")
    private String mPassword;

    /**
     * The SMS verification code, sent under the key "code".
     */
    @Expose
    @SerializedName("code")
    private String mCode;

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }
}
