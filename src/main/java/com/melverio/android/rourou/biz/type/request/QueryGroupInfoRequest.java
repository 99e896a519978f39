/*
 * Request that names one group by id, which Gson writes under the JSON key groupId, with the value
 * stored unchecked.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryGroupInfoRequest extends BaseRequest {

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
