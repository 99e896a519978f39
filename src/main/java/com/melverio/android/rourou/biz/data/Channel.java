/*
 * Holds one channel as Gson fills it from JSON: each field is bound to the key in its
 * SerializedName annotation, and the getters and setters only read and write those fields, with no
 * checks or conversion.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * 频道数据模型
 */
public class Channel {
    /**
     * The id comes from the key sid, not id.
     */
    @SerializedName("sid")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    /**
     * The follower count is read from the key interest as a long.
     */
    @SerializedName("interest")
    private long mFollowersNum;

    @SerializedName("time")
    private long mTime;

    @SerializedName("icon")
    private String mIcon;

    /**
     * top is kept as a raw int; this class gives its values no meaning.
     */
    @SerializedName("top")
    private int mTop;

    /**
     * reply supplies the number of contents, count the user's own contents and newCount the new
     * ones; all three are longs, so an absent key leaves 0.
     */
    @SerializedName("reply")
    private long mContentsNum;

    /**
     * type is a free string and is not parsed into any enum here.
     */
    @SerializedName("type")
    private String mType;

    // 通过该 字段 跳页面
    @SerializedName("callbackurl")
    private String mPath;

    @SerializedName("newCount")
    private long mNewCountsNum;

    @SerializedName("count")
    private long mUserContentsNum;

    @SerializedName("desc")
    private String mDesc;

    /**
     * myGroup is a plain int here; this class does not check it against any set of values.
     */
    @SerializedName("myGroup")
    private int mMember;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public long getFollowersNum() {
        return mFollowersNum;
    }

    public void setFollowersNum(long followersNum) {
        mFollowersNum = followersNum;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public int getTop() {
        return mTop;
    }

    public void setTop(int top) {
        mTop = top;
    }

    public long getContentsNum() {
        return mContentsNum;
    }

    public void setContentsNum(long contentsNum) {
        mContentsNum = contentsNum;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public long getNewCountsNum() {
        return mNewCountsNum;
    }

    public void setNewCountsNum(long newCountsNum) {
        mNewCountsNum = newCountsNum;
    }

    public long getUserContentsNum() {
        return mUserContentsNum;
    }

    public void setUserContentsNum(long userContentsNum) {
        mUserContentsNum = userContentsNum;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public int getMember() {
        return mMember;
    }

    public void setMember(int member) {
        mMember = member;
    }
}
