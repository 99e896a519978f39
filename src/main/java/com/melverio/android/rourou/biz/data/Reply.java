/*
 * Models one reply that Gson binds from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the
 * same order and with the same types, because a Parcel is read back by position. compareTo orders
 * replies by their time field, so sorting a list puts the earliest first.
 */
package com.melverio.android.rourou.biz.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Reply implements Parcelable, Comparable<Reply> {

    @SerializedName("id")
    private String mId;

    @SerializedName("postid")
    private String mContentId;

    @SerializedName("userId")
    private String mUserId;

    @SerializedName("niceName")
    private String mNickName;

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("content")
    private String mText;

    /**
     * Kept as the raw long from JSON with no unit conversion, and compared directly in compareTo.
     */
    @SerializedName("time")
    private long mCreateTime;

    /**
     * Float coordinates travel with the reply and sit eighth and ninth in the parcel, after the
     * time value.
     */
    @SerializedName("x")
    private float mX;

    @SerializedName("y")
    private float mY;

    @SerializedName("supervisor")
    private int mOverseer;

    @SerializedName("supervisee")
    private int mWorker;

    @SerializedName("groupType")
    private String mGroupType;

    @SerializedName("groupRole")
    private String mGroupRole;

    @SerializedName("gradeLevel")
    private int mGradeLevel;

    @SerializedName("sid")
    private String mChannelId;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fifteen values go out in a fixed order; a new field must be added at the same position
        // here and in createFromParcel, or every later read shifts and returns wrong data.
        dest.writeString(mId);
        dest.writeString(mContentId);
        dest.writeString(mUserId);
        dest.writeString(mNickName);
        dest.writeString(mAvatar);
        dest.writeString(mText);
        dest.writeLong(mCreateTime);
        dest.writeFloat(mX);
        dest.writeFloat(mY);
        dest.writeInt(mOverseer);
        dest.writeInt(mWorker);
        // Role is written before type, the reverse of the declaration order, and createFromParcel
        // reads them in the same role-then-type order.
        dest.writeString(mGroupRole);
        dest.writeString(mGroupType);
        dest.writeInt(mGradeLevel);
        dest.writeString(mChannelId);
    }

    public static final Creator<Reply> CREATOR = new Creator<Reply>() {

        @Override
        public Reply createFromParcel(Parcel source) {
            // Starts from the implicit no-argument constructor and fills each field by setter in
            // the order they were written.
            Reply reply = new Reply();
            reply.setId(source.readString());
            reply.setContentId(source.readString());
            reply.setUserId(source.readString());
            reply.setNickName(source.readString());
            reply.setAvatar(source.readString());
            reply.setText(source.readString());
            reply.setCreateTime(source.readLong());
            reply.setX(source.readFloat());
            reply.setY(source.readFloat());
            reply.setOverseer(source.readInt());
            reply.setWorker(source.readInt());
            reply.setGroupRole(source.readString());
            reply.setGroupType(source.readString());
            reply.setGradeLevel(source.readInt());
            reply.setChannelId(source.readString());

            return reply;
        }

        @Override
        public Reply[] newArray(int size) {
            // Array for the platform to fill; its slots start as null.
            return new Reply[size];
        }
    };

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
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

    public int getGradeLevel() {
        return mGradeLevel;
    }

    public void setGradeLevel(int gradeLevel) {
        mGradeLevel = gradeLevel;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    // 按回复时间先后排序
    @Override
    public int compareTo(Reply another) {
        // Long.compare avoids the overflow that subtracting two longs and casting to int could
        // cause, and returns 0 for equal times. Example: times 100 and 250 give a negative result,
        // so the reply at 100 sorts first.
        return Long.compare(mCreateTime, another.mCreateTime);
    }
}
