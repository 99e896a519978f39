package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * A user who followed the current user lately
 */
public class NewFriend {

    /**
     * The user who followed.
     */
    @SerializedName("data")
    private Member mData;

    /**
     * The relation with the current user; RelationEnum.parseRelation reads it.
     */
    @SerializedName("relation")
    private int mRelation;

    /**
     * When the user followed, in seconds.
     */
    @SerializedName("createTime")
    private long mCreateTime;

    public Member getData() {
        return mData;
    }

    public void setData(Member data) {
        mData = data;
    }

    public int getRelation() {
        return mRelation;
    }

    public void setRelation(int relation) {
        mRelation = relation;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }
}
