package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sends the nickname under the JSON key "niceName", a key set by the annotation rather than by the
 * field name.
 */
public class SaveNickNameRequest extends BaseRequest {

    @Expose
    @SerializedName("niceName")
    private String mNickname;

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }
}
