/*
 * Carries one user's id, nickname, avatar and group fields together with three integer fields,
 * each bound to the JSON key named in its annotation, with plain getters and setters and no logic
 * of its own.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * 用户间的关系
 */
public class Relation {

    @SerializedName("userId")
    private String mUserId;

    /**
     * The JSON key is niceName while the field and its accessors say NickName; renaming the
     * annotation value breaks the binding.
     */
    @SerializedName("niceName")
    private String mNickName;

    @SerializedName("avatar")
    private String mAvatar;

    /**
     * Int fields keep their default of 0 when the JSON lacks the key, so 0 cannot be told apart
     * from a missing value.
     */
    @SerializedName("supervisor")
    private int mOverseer;

    @SerializedName("supervisee")
    private int mWorker;

    /**
     * Raw integer code; RelationEnum.parseRelation can turn it into a constant, giving undefine
     * for any value outside 0 to 4.
     */
    @SerializedName("relation")
    private int mRelation;

    @SerializedName("groupType")
    private String mGroupType;

    @SerializedName("groupRole")
    private String mGroupRole;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public int getOverseer() {
        return mOverseer;
    }

    public void setOverseer(int overseer) {
        mOverseer = overseer;
    }

    public int getWorker() {
        return mWorker;
    }

    public void setWorker(int worker) {
        mWorker = worker;
    }

    public int getRelation() {
        return mRelation;
    }

    public void setRelation(int relation) {
        mRelation = relation;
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
