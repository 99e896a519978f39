/*
 * Request that holds one group id, which Gson serializes under the JSON key groupId through the
 * SerializedName mapping.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyColonelRequest extends BaseRequest {

    @SerializedName("groupId")
    @Expose
    private String mGroupId;

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }
}
