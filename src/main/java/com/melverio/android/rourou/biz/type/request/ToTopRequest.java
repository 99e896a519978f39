/*
 * Sends mPid under the JSON key "pid"; the field has package access, so same-package code can set
 * it without calling setPid.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToTopRequest extends BaseRequest{
    @Expose
    @SerializedName("pid")
    String mPid;

    public String getPid() {
        return mPid;
    }

    public void setPid(String pid) {
        mPid = pid;
    }
}
