/*
 * Request that names a message by id, serialized as msgId, together with a setting string,
 * serialized as setting. Both fields are exposed to Gson, and the code puts no limit on which
 * setting values are allowed.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HandleJoinGroupApplicationRequest extends BaseRequest {

    @SerializedName("msgId")
    @Expose
    private String mMessageId;

    @SerializedName("setting")
    @Expose
    private String mSetting;

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public String getSetting() {
        return mSetting;
    }

    public void setSetting(String setting) {
        mSetting = setting;
    }
}
