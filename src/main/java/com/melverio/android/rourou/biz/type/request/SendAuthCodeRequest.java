/*
 * Carries a phone number and an action string for an auth-code request, under the JSON keys
 * "mobile" and "action".
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of sending user an authentication code
 * 
 */
public class SendAuthCodeRequest extends BaseRequest {

    @Expose
    @SerializedName("mobile")
    private String mPhone;

    /**
     * The action value is sent as given; nothing in this class checks or limits it.
     */
    @Expose
    @SerializedName("action")
    private String mAction;

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        this.mAction = action;
    }
}
