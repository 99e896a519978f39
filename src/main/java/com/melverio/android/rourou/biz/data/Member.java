/*
 * Carries one group member's profile, filled from JSON by Gson through the @SerializedName keys
 * and passed between Android components as a Parcelable. writeToParcel writes the fourteen fields
 * in a fixed order. CREATOR reads them back through the setters in that same order, so the two
 * lists must always change together. The JSON key, not the Java field or getter name, decides what
 * Gson reads into each field.
 */
package com.melverio.android.rourou.biz.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

// 分组成员信息
public class Member implements Parcelable {

    @SerializedName("avatar")
    private String mAvatar;  // 头像
    /**
     * Read from the JSON key "niceName" but exposed as getNickName and setNickName.
     */
    @SerializedName("niceName")
    private String mNickName;  // 用昵称
    @SerializedName("userId")
    private String mUserId;  // 用户ID
    @SerializedName("groupRole")
    private String mGroupRole;  // 组内身份
    @SerializedName("manifesto")
    private String mManifesto;  // 分组宣言
    @SerializedName("total_point")
    private String mUserPoints;  // 总积分
    /**
     * The only int field; every other value here is kept as a String, including numeric-looking
     * ones such as points, weights and experience.
     */
    @SerializedName("gradeLevel")
    private int mGradeLevel;  // 等级
    @SerializedName("continuous_login")
    private String mContinuousLogin;  // 连续在线
    @SerializedName("experiences")
    private String mExperiences;  // 经验值
    @SerializedName("groupType")
    private String mGroupType;  // 0:教官，1：队员
    @SerializedName("current_weight")
    private String mCurrentWeight;  // 当前体重
    @SerializedName("last_week_weight")
    private String mLastWeekWeight;  // 上周体重
    @SerializedName("target")
    private String mTarget;  // 目标
    @SerializedName("reduce_weight")
    private String mReduceWeight;  // 减重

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

    public String getManifesto() {
        return mManifesto;
    }

    public void setManifesto(String manifesto) {
        mManifesto = manifesto;
    }

    public String getUserPoints() {
        return mUserPoints;
    }

    public void setUserPoints(String userPoints) {
        mUserPoints = userPoints;
    }

    public int getGradeLevel() {
        return mGradeLevel;
    }

    public void setGradeLevel(int gradeLevel) {
        mGradeLevel = gradeLevel;
    }
    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values without names, so this order is the format. Each read in
        // createFromParcel must match it; for example, the single int sits seventh, between
        // mGroupRole and mContinuousLogin.
        dest.writeString(mAvatar);
        dest.writeString(mNickName);
        dest.writeString(mUserId);
        dest.writeString(mManifesto);
        dest.writeString(mUserPoints);
        dest.writeString(mGroupRole);
        dest.writeInt(mGradeLevel);
        dest.writeString(mContinuousLogin);
        dest.writeString(mGroupType);
        dest.writeString(mCurrentWeight);
        dest.writeString(mExperiences);
        dest.writeString(mLastWeekWeight);
        dest.writeString(mReduceWeight);
        dest.writeString(mTarget);
    }
    /**
     * Android uses this static CREATOR to rebuild Members from a Parcel. It makes an empty Member
     * and fills it through the setters.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            // 读取顺序须与 writeToParcel 的写入顺序一致
            Member member= new Member();
            member.setAvatar(source.readString());
            member.setNickName(source.readString());
            member.setUserId(source.readString());
            member.setManifesto(source.readString());
            member.setUserPoints(source.readString());
            member.setGroupRole(source.readString());
            // This readInt pairs with the writeInt for mGradeLevel; swapping it with a
            // neighbouring readString would shift every later field.
            member.setGradeLevel(source.readInt());
            member.setContinuousLogin(source.readString());
            member.setGroupType(source.readString());
            member.setCurrentWeight(source.readString());
            member.setExperiences(source.readString());
            member.setLastWeekWeight(source.readString());
            member.setReduceWeight(source.readString());
            member.setTarget(source.readString());
            return member;
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    public String getGroupType() {
        return mGroupType;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    public String getExperiences() {
        return mExperiences;
    }

    public void setExperiences(String experiences) {
        mExperiences = experiences;
    }

    public String getContinuousLogin() {
        return mContinuousLogin;
    }

    public void setContinuousLogin(String continuousLogin) {
        mContinuousLogin = continuousLogin;
    }


    public String getTarget() {
        return mTarget;
    }

    public void setTarget(String target) {
        this.mTarget = target;
    }

    public String getCurrentWeight() {
        return mCurrentWeight;
    }

    public void setCurrentWeight(String currentWeight) {
        this.mCurrentWeight = currentWeight;
    }

    public String getLastWeekWeight() {
        return mLastWeekWeight;
    }

    public void setLastWeekWeight(String lastWeekWeight) {
        this.mLastWeekWeight = lastWeekWeight;
    }

    public String getReduceWeight() {
        return mReduceWeight;
    }

    public void setReduceWeight(String reduceWeight) {
        this.mReduceWeight = reduceWeight;
    }
}
