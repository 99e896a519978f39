/*
 * Holds a user's id, avatar, display name and group role and type as read from JSON through Gson
 * key names, with plain getters and setters and no logic.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

public class RecommendUser {

    /**
     * Bound from the JSON key _id, whereas Relation and Reply read the user id from userId.
     */
    @SerializedName("_id")
    private String mUserId;

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("niceName")
    private String mNiceName;

    /**
     * Snake-case keys here (group_role, group_type) differ from the camel-case groupRole and
     * groupType that Relation and Reply use, so the same JSON will not fill both kinds of model.
     */
    @SerializedName("group_role")
    private String mGroupRole;

    @SerializedName("group_type")
    private String mGroupType;

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getNiceName() {
        return mNiceName;
    }

    public void setNiceName(String niceName) {
        mNiceName = niceName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getGroupRole() {
        return mGroupRole;
    }

    public void setGroupRole(String groupRole) {
        mGroupRole = groupRole;
    }

    public String getGroupType() {
        return mGroupType;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }
}
