/*
 * Changes the password; getRequestMap yields old_password, new_password and token, omitting any
 * that are null.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 修改密码 (Urls.MODIFY_PASSWORD): the current password and the new one, with the token.
 */
public class ModifyPasswordRequest extends BaseRequest {

    /**
     * The current password, sent as typed.
     */
    @Expose
    @SerializedName("old_password")
    private String oldPassword;

    /**
     * The replacement password; no length or match check happens here.
     */
    @Expose
    @SerializedName("new_password")
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
