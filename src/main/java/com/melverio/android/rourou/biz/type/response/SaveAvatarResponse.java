/*
 * Reads the reply's data key as a single string, the avatar value, rather than as a nested object.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 存储头像
 */
public class SaveAvatarResponse extends BaseResponse {

    @SerializedName("data")
    private String mAvatar;


    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

}
