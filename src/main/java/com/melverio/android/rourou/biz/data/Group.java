/*
 * Models a group as Gson reads it from JSON, including its leader as a nested Member under the key
 * Leader. Each field takes the key named in its annotation, and the getters and setters only read
 * and write those fields. The boolean pair isFull/setIsFull is the only one not named get/set.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * 小组数据模型
 */
public class Group {
    /**
     * Two ids are kept: id fills mGroupId and sid fills mId, exposed as getGroupId and getId
     * respectively.
     */
    @SerializedName("id")
    private String mGroupId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("icon")
    private String mIcon;

    @SerializedName("desc")
    private String mDesc;

    /**
     * interest is read as a long follower count, while member_count below is a string; they come
     * from different keys and are not reconciled.
     */
    @SerializedName("interest")
    private long mFollowersNum;

    @SerializedName("rule")
    private String mGroupRules;

    @SerializedName("manifesto")
    private String mGroupSlogan;

    @SerializedName("time")
    private long mTime;

    /**
     * Reads the lowercase key bmi; DiscoveryGroup reads BMI, and Gson treats the two as different
     * keys.
     */
    @SerializedName("bmi")
    private String mGroupType;

    // 0 不为我的小组 1 为我的小组
    @SerializedName("myGroup")
    private int mIsMyGroup;

    /**
     * top and level are raw ints with no range checks in this class.
     */
    @SerializedName("top")
    private int mTop;

    @SerializedName("type")
    private String mType;

    // 小组里面的内容数
    @SerializedName("reply")
    private long mContentsNum;

    /**
     * The key Leader is bound to Member here, whereas DiscoveryGroup binds the same key to its own
     * Leader class.
     */
    @SerializedName("Leader")
    private Member mColonel;

    /**
     * GroupNu fills mGroupNum and groupNu fills mGroupCode. The keys differ only in the case of
     * the first letter, so Gson binds them separately, and a payload may set either, both or
     * neither.
     */
    @SerializedName("GroupNu")
    private String mGroupNum;

    @SerializedName("level")
    private int mLevel;

    /**
     * Read from isFull; an absent key leaves false.
     */
    @SerializedName("isFull")
    private boolean mIsFull;

    /**
     * relation is an int whose values this class does not interpret.
     */
    @SerializedName("relation")
    private int mRelation;

    @SerializedName("sid")
    private String mId;

    /**
     * label is one string, as in DiscoveryGroup rather than Content's list.
     */
    @SerializedName("label")
    private String tags;

    @SerializedName("groupNu")
    private String mGroupCode;

    @SerializedName("member_count")
    private String mMemberCount; // 小组成员数量

    public long getContentsNum() {
        return mContentsNum;
    }

    public void setContentsNum(long contentsNum) {
        mContentsNum = contentsNum;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public long getFollowersNum() {
        return mFollowersNum;
    }

    public void setFollowersNum(long followersNum) {
        mFollowersNum = followersNum;
    }

    public String getGroupCode() {
        return mGroupCode;
    }

    public void setGroupCode(String groupCode) {
        mGroupCode = groupCode;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupRules() {
        return mGroupRules;
    }

    public void setGroupRules(String groupRules) {
        mGroupRules = groupRules;
    }

    public String getGroupSlogan() {
        return mGroupSlogan;
    }

    public void setGroupSlogan(String groupSlogan) {
        mGroupSlogan = groupSlogan;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getIsMyGroup() {
        return mIsMyGroup;
    }

    public void setIsMyGroup(int isMyGroup) {
        mIsMyGroup = isMyGroup;
    }

    public int getRelation() {
        return mRelation;
    }

    public void setRelation(int relation) {
        mRelation = relation;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getTop() {
        return mTop;
    }

    public void setTop(int top) {
        mTop = top;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getGroupNum() {
        return mGroupNum;
    }

    public void setGroupNum(String groupNum) {
        mGroupNum = groupNum;
    }

    public Member getColonel() {
        return mColonel;
    }

    public void setColonel(Member colonel) {
        mColonel = colonel;
    }

    public String getGroupType() {
        return mGroupType;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    public boolean isFull() {
        return mIsFull;
    }

    /**
     * The setter is named setIsFull while the getter is isFull.
     */
    public void setIsFull(boolean full) {
        mIsFull = full;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getMemberCount() {
        return mMemberCount;
    }

    public void setMemberCount(String memberCount) {
        mMemberCount = memberCount;
    }
}
