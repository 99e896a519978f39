/*
 * Parses the "data" object describing one group: title, icon, slogan, rules, leader as a Member,
 * role, group number, member count, creation time, a dissolved value, a type and tags. Several
 * JSON keys differ from the field names, so the @SerializedName strings, not the Java names, must
 * match the server.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Member;

/**
 * 查询小组信息接口的返回结果
 */

public class QueryGroupInfoResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * Static nested, with most fields protected so that subclasses and same-package code can read
     * them without the getters; the last three are private. Slogan, leader and number come from
     * "manifesto", "leader" and "GroupNu", and keys are case-sensitive, so the capital G must
     * stay.
     */
    public static class Data {
        // 小组名
        @SerializedName("title")
        protected String mTitle;

        // 小组icon
        @SerializedName("icon")
        protected String mIcon;

        // 小组签名
        @SerializedName("manifesto")
        protected String mSlogan;

        // 小组规则
        @SerializedName("rule")
        protected String mRules;

        // 组长信息
        @SerializedName("leader")
        protected Member mColonel;

        // 角色
        @SerializedName("role")
        protected int mRole;

        // 小组编号
        @SerializedName("GroupNu")
        protected String mGroupNo;

        /**
         * The member count comes from "membersTotal"; a missing key leaves 0.
         */
        @SerializedName("membersTotal")
        protected int mMembersNum;

        /**
         * Held as a long read from "time"; absent means 0.
         */
        @SerializedName("time")
        protected long mCreateTime;

        /**
         * Kept as the raw string from "dissolved" rather than a boolean, so callers compare its
         * text themselves.
         */
        @SerializedName("dissolved")
        private String mDissolved;

        /**
         * Read from the "bmi" key despite the field's name, and kept as a plain string.
         */
        @SerializedName("bmi")
        private String mGroupType;

        /**
         * The whole "label" value is held as one string; no splitting into separate tags happens
         * here.
         */
        @SerializedName("label")
        private String tags;

        public int getRole() {
            return mRole;
        }

        public void setRole(int role) {
            mRole = role;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getIcon() {
            return mIcon;
        }

        public void setIcon(String icon) {
            mIcon = icon;
        }

        public String getSlogan() {
            return mSlogan;
        }

        public void setSlogan(String slogan) {
            mSlogan = slogan;
        }

        public String getRules() {
            return mRules;
        }

        public void setRules(String rules) {
            mRules = rules;
        }

        public Member getColonel() {
            return mColonel;
        }

        public void setColonel(Member colonel) {
            mColonel = colonel;
        }

        public String getGroupNo() {
            return mGroupNo;
        }

        public void setGroupNo(String groupNo) {
            mGroupNo = groupNo;
        }

        public int getMembersNum() {
            return mMembersNum;
        }

        public void setMembersNum(int membersNum) {
            mMembersNum = membersNum;
        }

        public long getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(long createTime) {
            mCreateTime = createTime;
        }

        public String getGroupType() {
            return mGroupType;
        }

        public void setGroupType(String groupType) {
            mGroupType = groupType;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getDissolved() {
            return mDissolved;
        }

        public void setDissolved(String dissolved) {
            mDissolved = dissolved;
        }
    }
}
