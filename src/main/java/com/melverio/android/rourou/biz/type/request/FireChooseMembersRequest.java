package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of firing a chosen kind of members from a group
 */
public class FireChooseMembersRequest extends BaseRequest {

    @Expose
    @SerializedName("groupId")
    private String mGroupId;

    /**
     * The kind of members to fire, as the index of the chosen reason.
     */
    @Expose
    @SerializedName("type")
    private String mType;

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
