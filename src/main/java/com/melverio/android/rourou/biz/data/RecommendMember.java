/*
 * Describes a user suggested for a group, parsed from JSON by Gson through the @SerializedName
 * keys. Every accessor just stores and returns, except getManifesto. When the value is null or
 * empty, getManifesto supplies a fixed default slogan and writes it back into the field.
 */
package com.melverio.android.rourou.biz.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RecommendMember {

    @SerializedName("avatar")
    private String mAvatar;  // 头像
    @SerializedName("niceName")
    private String mNickName;  // 昵称
    @SerializedName("time")
    private long mTime;  // 大队时间
    /**
     * Stored as a raw int and not checked against the listed states. A missing key leaves 0, which
     * the comment lists as able to join.
     */
    @SerializedName("relation")
    private int mRelation;  // 关系状态（-1:不能加入；0:可以加入；1:请求加入；2：等待回应）
    @SerializedName("sex")
    private int mSex;  // 性别
    /**
     * The keys "GroupId" and "GroupNu" begin with capitals, unlike the other keys, and Gson
     * matches keys case-sensitively.
     */
    @SerializedName("GroupId")
    private String mGroupId;  // 分组ID
    @SerializedName("GroupNu")
    private String mGroupNu;  // 分组编号
    @SerializedName("userId")
    private String mUserId;  // 用户ID
    @SerializedName("groupRole")
    private String mGroupRole;  // 组内身份
    @SerializedName("manifesto")
    private String mManifesto;  // 用户宣言
    @SerializedName("total_point")
    private String mUserPoints;  // 总积分
    @SerializedName("groupType")
    private String mGroupType;  // 0教官，1队员
    @SerializedName("gradeLevel")
    private int mGradeLevel;  // 等级

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupNu() {
        return mGroupNu;
    }

    public void setGroupNu(String groupNu) {
        mGroupNu = groupNu;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public int getRelation() {
        return mRelation;
    }

    public void setRelation(int relation) {
        mRelation = relation;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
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

    public String getUserPoints() {
        return mUserPoints;
    }

    public void setUserPoints(String userPoints) {
        mUserPoints = userPoints;
    }

    public String getManifesto() {
        // TextUtils.isEmpty is true for both null and "", so either case replaces the field with
        // the default, and later calls see that stored value. A value made only of spaces is kept
        // as it is.
        if(TextUtils.isEmpty(mManifesto)){
            mManifesto = "在肉肉找到更好的自己";
        }
        return mManifesto;
    }

    /**
     * Null or "" may be set here; the next getManifesto call turns it back into the default.
     */
    public void setManifesto(String manifesto) {
        mManifesto = manifesto;
    }

    public int getGradeLevel() {
        return mGradeLevel;
    }

    public void setGradeLevel(int gradeLevel) {
        this.mGradeLevel = gradeLevel;
    }
}
