/*
 * Holds one message record that Gson parses from JSON. Several Java names differ from their JSON
 * keys: posterId fills mContentId, commenterId fills mReplyId, and the trigger keys fill the user
 * id, nickname and avatar fields. The three int flags and the long timestamp stay 0 when their
 * keys are absent. The class only stores and returns values.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("id")
    private String mId;  // 消息ID
    @SerializedName("posterId")
    private String mContentId;  // 内容ID
    @SerializedName("commenterId")
    private String mReplyId;  // 回复Id
    @SerializedName("triggerId")
    private String mUserId;  // 触发者ID
    @SerializedName("triggerNiceName")
    private String mNickName;  // 触发者昵称
    @SerializedName("triggerAvatar")
    private String mAvatar;  // 触发者头像
    @SerializedName("commText")
    private String mText;  // 文本
    @SerializedName("image")
    private String mImage;  // 图片
    /**
     * Numeric here, unlike the String createTime in GroupMessage, so a value that cannot be read
     * as a long makes Gson's parse fail.
     */
    @SerializedName("createTime")
    private long mCreateTime;  // 创建时间
    /**
     * Kept as a raw int rather than a boolean; the getter returns it unchanged, so callers decide
     * how to read nonzero values.
     */
    @SerializedName("owner")
    private int mOwnContent;  // 是否为请求者发了此条内容
    /**
     * Filled from the "supervisor" key and, like the "supervisee" flag below, left at 0 when the
     * key is absent.
     */
    @SerializedName("supervisor")
    private int mOverseer;  // 内容发布者是否为请求者的大队长或大队长候选人
    @SerializedName("supervisee")
    private int mWorker;  // 内容发布者是否为请求者的大队员
    @SerializedName("reason")
    private String mReason;  // 原因
    @SerializedName("groupRole")
    private String mGroupRole;  // 组内身份
    @SerializedName("groupType")
    private String mGroupType;  // 舵手类型
    /**
     * Kept as a String from the "unread" key, so callers compare text rather than a boolean.
     */
    @SerializedName("unread")
    private String mUnreade;  // 是否已读

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    public String getReplyId() {
        return mReplyId;
    }

    public void setReplyId(String replyId) {
        mReplyId = replyId;
    }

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

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public int getOwnContent() {
        return mOwnContent;
    }

    public void setOwnContent(int ownContent) {
        mOwnContent = ownContent;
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

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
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

    public String getUnreade() {
        return mUnreade;
    }

    public void setUnreade(String unreade) {
        mUnreade = unreade;
    }
}
