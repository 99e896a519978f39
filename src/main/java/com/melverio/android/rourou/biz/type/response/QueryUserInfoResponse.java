/*
 * Holds a user's profile, parsed from a reply's data key into the static nested Data class. Gson
 * fills each field from the key in its @SerializedName, and many Java names differ from their
 * keys, so trace server fields by key, not by name. Body measures and birth parts arrive as
 * strings and come back unchanged. Counts are ints that read 0 when absent. Only the point getter
 * converts anything: it parses the stored string and writes back a default when that string is
 * empty.
 */
package com.melverio.android.rourou.biz.type.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class QueryUserInfoResponse extends BaseResponse {

    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so it can be instantiated without an outer QueryUserInfoResponse instance.
     */
    public static class Data {

        @SerializedName("name")
        private String mName;
        /**
         * The key niceName feeds mNickName and getNickName; the key must stay spelled as the
         * server sends it.
         */
        @SerializedName("niceName")
        private String mNickName;
        /**
         * The keys post_subject, poster and send_goods feed getTagsNum, getContentsNum and
         * getCollectionsNum in that order, even though the Java names do not follow the keys.
         */
        @SerializedName("post_subject")
        private int mTagsNum;
        @SerializedName("poster")
        private int mContentsNum;
        @SerializedName("send_goods")
        private int mCollectionsNum;
        /**
         * The key days feeds mLastDays and getLastDays.
         */
        @SerializedName("days")
        private int mLastDays;
        @SerializedName("avatar")
        private String mAvatar;
        /**
         * A long, so large numeric values fit. It reads 0 when the key is absent.
         */
        @SerializedName("regTime")
        private long mRegisterTime;
        /**
         * The key supervisor feeds mOverseer, and the key supervisee below feeds mWorker. Both are
         * ints that read 0 when missing.
         */
        @SerializedName("supervisor")
        private int mOverseer;
        @SerializedName("supervisee")
        private int mWorker;
        /**
         * fansCount fills the followers count, while followerCount below fills the followings
         * count. Swapping the two keys would swap the numbers shown by the getters.
         */
        @SerializedName("fansCount")
        private int mFollowersNum;
        @SerializedName("followerCount")
        private int mFollowingsNum;
        @SerializedName("groupType")
        private String mGroupType;
        @SerializedName("area")
        private String mArea;
        /**
         * The key weight feeds mCurrentWeight, while bodyweight further down feeds mTargetWeight.
         * Both are kept as strings.
         */
        @SerializedName("weight")
        private String mCurrentWeight;
        /**
         * The birth date arrives as three separate strings, birth_day, birth_month and birth_year,
         * held in mDay, mMonth and mYear.
         */
        @SerializedName("birth_day")
        private String mDay;
        @SerializedName("height")
        private String mHeight;
        @SerializedName("birth_month")
        private String mMonth;
        @SerializedName("sex")
        private String mSex;
        @SerializedName("bodyweight")
        private String mTargetWeight;
        @SerializedName("birth_year")
        private String mYear;
        /**
         * An int that reads 0 when the key is absent.
         */
        @SerializedName("relation")
        private int mRelation;
        @SerializedName("groupRole")
        private String mGroupRole;
        @SerializedName("manifesto")
        private String mPersonalStatement;
        /**
         * Stored as a String but exposed as an int by getUserPoint and setUserPoint.
         */
        @SerializedName("point")
        private String mUserPoint;
        /**
         * The key imId feeds mWukongOpenId.
         */
        @SerializedName("imId")
        private String mWukongOpenId;
        /**
         * The key GroupId starts with a capital G, unlike the other keys. Gson matches keys
         * case-sensitively, so "groupId" would not fill it.
         */
        @SerializedName("GroupId")
        private String mGroupId;
        @SerializedName("BMI")
        private String mBMI;
        /**
         * The key label feeds mLable, whose accessors are getLable and setLable.
         */
        @SerializedName("label")
        private String mLable;
        @SerializedName("gradeLevel")
        private int gradeLevel;
        /**
         * hx_password and hx_username are stored and returned as plain strings, with no
         * conversion.
         */
        @SerializedName("hx_password")
        private String hxPassword;
        @SerializedName("hx_username")
        private String hxUserName;

        public String getHxPassword() {
            return hxPassword;
        }

        public void setHxPassword(String hxPassword) {
            this.hxPassword = hxPassword;
        }

        public String getHxUserName() {
            return hxUserName;
        }

        public void setHxUserName(String hxUserName) {
            this.hxUserName = hxUserName;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getNickName() {
            return mNickName;
        }

        public void setNickName(String nickname) {
            mNickName = nickname;
        }

        public long getRegisterTime() {
            return mRegisterTime;
        }

        public void setRegisterTime(long registerTime) {
            mRegisterTime = registerTime;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public void setAvatar(String avatar) {
            mAvatar = avatar;
        }

        public int getTagsNum() {
            return mTagsNum;
        }

        public void setTagsNum(int tagsNum) {
            mTagsNum = tagsNum;
        }

        public int getContentsNum() {
            return mContentsNum;
        }

        public void setContentsNum(int contentsNum) {
            mContentsNum = contentsNum;
        }

        public int getCollectionsNum() {
            return mCollectionsNum;
        }

        public void setCollectionsNum(int collectionsNum) {
            mCollectionsNum = collectionsNum;
        }

        public int getLastDays() {
            return mLastDays;
        }

        public void setLastDays(int lastDays) {
            mLastDays = lastDays;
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

        public int getFollowersNum() {
            return mFollowersNum;
        }

        public void setFollowersNum(int followerNum) {
            mFollowersNum = followerNum;
        }

        public int getFollowingsNum() {
            return mFollowingsNum;
        }

        public void setFollowingsNum(int followingNum) {
            mFollowingsNum = followingNum;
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

        public String getPersonalStatement() {
            return mPersonalStatement;
        }

        public void setPersonalStatement(String personalStatement) {
            mPersonalStatement = personalStatement;
        }

        /**
         * Returns 0 for a null or empty string and also writes "0" back into mUserPoint, so the
         * stored value is filled on that read. Otherwise it parses the string; for example, "120"
         * gives 120. Text such as "1.5" or " 3" makes Integer.parseInt throw
         * NumberFormatException.
         */
        public int getUserPoint() {
            if (TextUtils.isEmpty(mUserPoint)) {
                mUserPoint = "0";
                return 0;
            }
            return Integer.parseInt(mUserPoint);
        }

        /**
         * Stores the int as its decimal string, so getUserPoint reads it back unchanged. For
         * example, 42 becomes "42" and -5 becomes "-5".
         */
        public void setUserPoint(int userPoint) {
            mUserPoint = String.valueOf(userPoint);
        }

        public String getGroupType() {
            return mGroupType;
        }

        public void setGroupType(String groupType) {
            mGroupType = groupType;
        }

        public String getArea() {
            return mArea;
        }

        public void setArea(String area) {
            mArea = area;
        }

        public String getCurrentWeight() {
            return mCurrentWeight;
        }

        public void setCurrentWeight(String currentWeight) {
            mCurrentWeight = currentWeight;
        }

        public String getDay() {
            return mDay;
        }

        public void setDay(String day) {
            mDay = day;
        }

        public String getHeight() {
            return mHeight;
        }

        public void setHeight(String height) {
            mHeight = height;
        }

        public String getMonth() {
            return mMonth;
        }

        public void setMonth(String month) {
            mMonth = month;
        }

        public String getSex() {
            return mSex;
        }

        public void setSex(String sex) {
            mSex = sex;
        }

        public String getTargetWeight() {
            return mTargetWeight;
        }

        public void setTargetWeight(String targetWeight) {
            mTargetWeight = targetWeight;
        }

        public String getYear() {
            return mYear;
        }

        public void setYear(String year) {
            mYear = year;
        }

        public String getWukongOpenId() {
            return mWukongOpenId;
        }

        public void setWukongOpenId(String wukongOpenId) {
            mWukongOpenId = wukongOpenId;
        }

        public String getGroupId() {
            return mGroupId;
        }

        /**
         * The parameter shares the field's name, so the this prefix is what makes the assignment
         * reach the field and not the parameter.
         */
        public void setGroupId(String mGroupId) {
            this.mGroupId = mGroupId;
        }

        public String getBMI() {
            return mBMI;
        }

        public void setBMI(String BMI) {
            this.mBMI = BMI;
        }

        public String getLable() {
            return mLable;
        }

        /**
         * As in setGroupId, the parameter shadows the field, so this is needed to store into
         * mLable.
         */
        public void setLable(String mLable) {
            this.mLable = mLable;
        }

        public int getGradeLevel() {
            return gradeLevel;
        }

        public void setGradeLevel(int gradeLevel) {
            this.gradeLevel = gradeLevel;
        }
    }

}
