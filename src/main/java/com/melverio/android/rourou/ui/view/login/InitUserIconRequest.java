/*
 * Request body for first-time profile setup: avatar bytes, personal statement, nickname and
 * gender. Each field is marked for Gson under the JSON key in its annotation, and the token setter
 * the caller uses comes from BaseRequest.
 */
package com.melverio.android.rourou.ui.view.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.request.BaseRequest;

/**
 * @ClassName: InitUserIconRequest
 * @Description: 上传用户头像接口classes
 */
public class InitUserIconRequest extends BaseRequest {

    @Expose
    @SerializedName("image")
    private byte[] mBytes;

    @Expose
    @SerializedName("manifesto")
    private String mManifesto;

    @Expose
    @SerializedName("nickName")
    private String mNickName;

    @Expose
    @SerializedName("gender")
    private String mGender;

    public byte[] getBytes() {
        return mBytes;
    }

    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }

    public String getManifesto() {
        return mManifesto;
    }

    public void setManifesto(String manifesto) {
        mManifesto = manifesto;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

}
