/*
 * Models one posted content item, which Gson fills from JSON and which travels between Android
 * components as a Parcelable. writeToParcel writes the fields one by one, and
 * CREATOR.createFromParcel reads them back through the setters in exactly the same sequence and
 * types, so the two must always be changed together. Fields left out of writeToParcel come back at
 * their Java defaults after a round trip. mChannelId has no setter and is restored by assigning
 * the field directly.
 */
package com.melverio.android.rourou.biz.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 内容数据模型
 */
public class Content implements Parcelable {

    public static final String TYPE_ARTICLE = "article";

    // 内容唯一id
    @SerializedName("id")
    private String mId;

    // The channel (old screens) the content is posted in
    @SerializedName("sid")
    private String mChannelId;

    // 发布这条内容的用户id
    @SerializedName("userId")
    private String mUserId;

    // 内容所属小组id
    @SerializedName("groupId")
    private String mGroupId;

    // 内容所属小组名称
    @SerializedName("groupTitle")
    private String mGroupTitle;

    /**
     * The group number is held as a string and is never parsed as a number.
     */
    @SerializedName("groupNum")
    private String mGroupNum;

    // 内容文字
    @SerializedName("content")
    private String mText;

    // 内容图片
    @SerializedName("images")
    private String mImage;

    // 发布时间
    @SerializedName("createtime")
    private long mCreateTime;

    // 点赞数目
    @SerializedName("like")
    private int mLikeCount;

    //内容标签列表
    @SerializedName("label")
    private List<Tag> mTags;

    /**
     * With no SerializedName annotation, Gson binds this field to the JSON key labels, its own
     * name. It is separate from mTags, which reads label, and it is not parcelled, so a copy
     * rebuilt from a parcel has null here.
     */
    private List<String> labels;

    // 发布这条内容的用户头像
    @SerializedName("avatar")
    private String mAvatar;

    // 发布这条内容的用户昵称
    @SerializedName("niceName")
    private String mNickName;

    // 该用户的等级
    @SerializedName("gradeLevel")
    private int mGradeLevel;

    // 内容类型
    @SerializedName("type")
    private String mType;

    // 0 -- no; 1 -- yes;  已点赞
    @SerializedName("praised")
    private int mLiked;

    // 0 -- no; 1 -- yes;  已收藏
    @SerializedName("collected")
    private int mCollected;

    // 这条内容的最新回复
    @SerializedName("comments")
    private List<Reply> mReplies;

    /**
     * Filled from linkurl, the same key the carousel Article and PointShop payloads use.
     */
    @SerializedName("linkurl")
    private String mUrl;

    // 精华
    @SerializedName("choicely")
    private int mBest;

    // 督导
    @SerializedName("supervisor")
    private int mOverseer;

    // 参与
    @SerializedName("supervisee")
    private int mWorker;

    /**
     * hadToTop is read as a boolean but is not parcelled, so a copy rebuilt by createFromParcel
     * holds false.
     */
    @SerializedName("hadToTop")
    private boolean mHadToTop;

    // 该条内容在 小组中的标签
    @SerializedName("groupRole")
    private String mGroupRole;

    // 该条内容的小组类型
    @SerializedName("groupType")
    private String mGroupType;

    // 任务id
    @SerializedName("task_id")
    private String mTaskId;

    // 是否付费
    @SerializedName("is_fee")
    private int mIsFee;

    // 计划名称
    @SerializedName("plan_name")
    private String mPlanName;

    // 已执行天数
    @SerializedName("executed_days")
    private String mExcutedDays;

    // 计划id
    @SerializedName("plan_id")
    private String mPlanId;

    // 任务类型
    @SerializedName("task_type")
    private String mTaskType;

    /**
     * The video reference is a string and its size a long; both are parcelled right after
     * mExcutedDays.
     */
    @SerializedName("video")
    private String mVideo;

    @SerializedName("video_size")
    private long mVideoSize;

    /**
     * createFromParcel uses this no-argument constructor to start from an empty object before
     * filling it through the setters.
     */
    public Content() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor that needs special marshalling.
        return 0;
    }

    /**
     * executed_days is kept as a string rather than a count, so any arithmetic on it needs parsing
     * by the caller.
     */
    public String getExcutedDays() {
        return mExcutedDays;
    }

    public void setExcutedDays(String excutedDays) {
        mExcutedDays = excutedDays;
    }

    public String getPlanName() {
        return mPlanName;
    }

    public void setPlanName(String planName) {
        mPlanName = planName;
    }

    public String getTaskType() {
        return mTaskType;
    }

    public void setTaskType(String taskType) {
        mTaskType = taskType;
    }

    /**
     * is_fee arrives as an int, and the accessors keep it as an int rather than a boolean; it is
     * parcelled with writeInt.
     */
    public int getIsFee() {
        return mIsFee;
    }

    public void setIsFee(int isFee) {
        mIsFee = isFee;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public void setPlanId(String planId) {
        mPlanId = planId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The read side in CREATOR follows this exact order. Changing the order or type of any
        // call here without the same change there shifts every later read. Swapping two
        // writeString calls would swap those two values, while swapping a writeInt with a
        // writeString would misread the rest of the parcel.
        parcel.writeString(mId);
        parcel.writeString(mUserId);
        parcel.writeString(mGroupId);
        parcel.writeString(mGroupTitle);
        parcel.writeString(mGroupNum);
        parcel.writeString(mText);
        parcel.writeString(mImage);
        parcel.writeLong(mCreateTime);
        parcel.writeInt(mLikeCount);
        // writeList writes each element with Parcel.writeValue, so every element must be a type
        // Parcel can write. A null list is written as a marker and reads back as null.
        parcel.writeList(mTags);
        parcel.writeString(mAvatar);
        parcel.writeString(mNickName);
        parcel.writeString(mType);
        parcel.writeInt(mLiked);
        parcel.writeInt(mCollected);
        parcel.writeList(mReplies);
        parcel.writeString(mUrl);
        parcel.writeInt(mBest);
        parcel.writeInt(mOverseer);
        parcel.writeInt(mWorker);
        parcel.writeString(mGroupRole);
        parcel.writeString(mGroupType);
        parcel.writeString(mTaskId);
        // mGradeLevel is written here, after mTaskId rather than at its declaration position, and
        // the read in createFromParcel takes it at the same point.
        parcel.writeInt(mGradeLevel);
        parcel.writeString(mPlanId);
        parcel.writeInt(mIsFee);
        parcel.writeString(mTaskType);
        parcel.writeString(mPlanName);
        parcel.writeString(mExcutedDays);
        parcel.writeString(mVideo);
        parcel.writeLong(mVideoSize);
        // mChannelId goes last and is also read last.
        parcel.writeString(mChannelId);
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {

        @Override
        public Content[] newArray(int size) {
            // Parcelable.Creator requires this to build typed arrays.
            return new Content[size];
        }

        @Override
        public Content createFromParcel(Parcel source) {
            Content content = new Content();
            content.setId(source.readString());
            content.setUserId(source.readString());
            content.setGroupId(source.readString());
            content.setGroupTitle(source.readString());
            content.setGroupNum(source.readString());
            content.setText(source.readString());
            content.setImage(source.readString());
            content.setCreateTime(source.readLong());
            content.setLikeCount(source.readInt());
            // readArrayList needs the element type's class loader to recreate the list items. The
            // raw ArrayList it returns is passed to the List<Tag> setter unchecked.
            content.setTags(source.readArrayList(Tag.class.getClassLoader()));
            content.setAvatar(source.readString());
            content.setNickName(source.readString());
            content.setType(source.readString());
            content.setLiked(source.readInt());
            content.setCollected(source.readInt());
            // Replies are restored the same way, with Reply's class loader; a list written as null
            // reads back as null.
            content.setReplies(source.readArrayList(Reply.class.getClassLoader()));
            content.setUrl(source.readString());
            content.setBest(source.readInt());
            content.setOverseer(source.readInt());
            content.setWorker(source.readInt());
            content.setGroupRole(source.readString());
            content.setGroupType(source.readString());
            content.setTaskId(source.readString());
            content.setGradeLevel(source.readInt());
            content.setPlanId(source.readString());
            content.setIsFee(source.readInt());
            content.setTaskType(source.readString());
            content.setPlanName(source.readString());
            content.setExcutedDays(source.readString());
            content.setVideo(source.readString());
            content.setVideoSize(source.readLong());
            // mChannelId has no setter, so the field is assigned directly; the anonymous Creator
            // can reach it because it is nested inside Content.
            content.mChannelId = source.readString();
            return content;
        }
    };

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public int getBest() {
        return mBest;
    }

    public void setBest(int best) {
        mBest = best;
    }

    public int getCollected() {
        return mCollected;
    }

    public void setCollected(int collected) {
        mCollected = collected;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public int getLiked() {
        return mLiked;
    }

    public void setLiked(int liked) {
        mLiked = liked;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupNum() {
        return mGroupNum;
    }

    public void setGroupNum(String groupNum) {
        mGroupNum = groupNum;
    }

    public String getGroupTitle() {
        return mGroupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        mGroupTitle = groupTitle;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public int getOverseer() {
        return mOverseer;
    }

    public void setOverseer(int overseer) {
        mOverseer = overseer;
    }

    public List<Reply> getReplies() {
        return mReplies;
    }

    public void setReplies(List<Reply> replies) {
        mReplies = replies;
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public void setTags(List<Tag> tags) {
        mTags = tags;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public int getWorker() {
        return mWorker;
    }

    public void setWorker(int worker) {
        mWorker = worker;
    }

    /**
     * Returns the same static CREATOR instance used for unparcelling.
     */
    public static Creator<Content> getCREATOR() {
        return CREATOR;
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

    /**
     * Returns the constant "article" unchanged.
     */
    public static String getTypeArticle() {
        return TYPE_ARTICLE;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public boolean isHadToTop() {
        return mHadToTop;
    }

    public void setHadToTop(boolean hadToTop) {
        mHadToTop = hadToTop;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public int getGradeLevel() {
        return mGradeLevel;
    }

    public void setGradeLevel(int gradeLevel) {
        mGradeLevel = gradeLevel;
    }

    public String getVideo() {
        return mVideo;
    }

    public void setVideo(String video) {
        mVideo = video;
    }

    public long getVideoSize() {
        return mVideoSize;
    }

    public void setVideoSize(long videoSize) {
        mVideoSize = videoSize;
    }

    /**
     * There is no matching setter; the field is set only by Gson or by createFromParcel.
     */
    public String getChannelId() {
        return mChannelId;
    }
}
