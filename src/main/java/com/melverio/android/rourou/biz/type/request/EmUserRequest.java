/*
 * Request that carries one string under the JSON key uidString, so the field name and the key are
 * the same.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmUserRequest extends BaseRequest {

    @SerializedName("uidString")
    @Expose
    private String uidString;

    public String getUidString() {
        return uidString;
    }

    public void setUidString(String uidString) {
        this.uidString = uidString;
    }
}
