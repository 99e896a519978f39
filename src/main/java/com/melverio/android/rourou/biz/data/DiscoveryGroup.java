/*
 * Holds a group shown in a discovery listing as Gson parses it from JSON, with its leader nested
 * as a Leader object under the key Leader. Each field takes the key in its annotation, and the
 * accessors are plain reads and writes.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * 发现的小组数据模型
 */
public class DiscoveryGroup {
    @SerializedName("icon")
    private String mIcon;

    /**
     * The group id comes from _id, unlike Group, which reads id.
     */
    @SerializedName("_id")
    private String mGroupId;

    /**
     * member_count is kept as a string, so any numeric use needs parsing by the caller.
     */
    @SerializedName("member_count")
    private String mMemberCount;

    /**
     * manifesto fills mSubTitle here, while Group stores the same key as its slogan.
     */
    @SerializedName("manifesto")
    private String mSubTitle;

    @SerializedName("title")
    private String mTitle;

    /**
     * The group type is read from the uppercase key BMI. Gson matches keys case-sensitively, so a
     * payload using bmi, the key Group reads, would leave this null.
     */
    @SerializedName("BMI")
    private String mGroupType;

    @SerializedName("rule")
    private String mGroupRule;

    @SerializedName("Leader")
    private Leader mLeader;

    /**
     * label is a single string here, not a list of tag objects as in Content.
     */
    @SerializedName("label")
    private String tags;

    @SerializedName("recommended")
    private String mRecommeded;

    public String getGroupType() {
        return mGroupType;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getMemberCount() {
        return mMemberCount;
    }

    public void setMemberCount(String memberCount) {
        mMemberCount = memberCount;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Leader getLeader() {
        return mLeader;
    }

    public void setLeader(Leader leader) {
        mLeader = leader;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getRecommeded() {
        return mRecommeded;
    }

    public void setRecommeded(String recommeded) {
        mRecommeded = recommeded;
    }

    public String getGroupRule() {
        return mGroupRule;
    }

    public void setGroupRule(String groupRule) {
        mGroupRule = groupRule;
    }

    public static class Leader {
        @SerializedName("avatar")
        private String mAvatar;

        @SerializedName("niceName")
        private String mNiceName;

        /**
         * The leader's id also comes from _id, and gradeLevel is read as an int, so a missing
         * level stays 0.
         */
        @SerializedName("_id")
        private String mUserId;

        @SerializedName("gradeLevel")
        private int mGradeLevel;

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

        public int getGradeLevel() {
            return mGradeLevel;
        }

        public void setGradeLevel(int gradeLevel) {
            mGradeLevel = gradeLevel;
        }
    }
}
