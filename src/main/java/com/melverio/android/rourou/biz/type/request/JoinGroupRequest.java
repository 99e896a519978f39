/*
 * Request for one group id, serialized as groupId, that also holds a Group object next to it.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Group;

public class JoinGroupRequest extends BaseRequest {

    @SerializedName("groupId")
    @Expose
    private String mGroupId;

    /**
     * Unlike mGroupId, this field has no Gson annotations, so it is given no custom JSON key.
     */
    private Group mGroup;

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public Group getGroup() {
        return mGroup;
    }

    public void setGroup(Group group) {
        mGroup = group;
    }
}
