/*
 * Holds a parsed search result under the JSON key "data", split into three independent sections:
 * groups under "group", tags under "label" and users under "user". Each section pairs an "info"
 * list of items with an int "total". The two are read separately, so nothing here ties total to
 * the list size. A section absent from the JSON stays null and an absent total reads as 0, so
 * callers check each section before use.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Group;
import com.melverio.android.rourou.biz.data.RecommendMember;
import com.melverio.android.rourou.biz.data.Tag;

import java.util.List;

public class SearchResponse extends BaseResponse{
    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        this.mData = data;
    }

    public static class Data {

        @SerializedName("group")
        private Groups mGroups;

        /**
         * The JSON key is "label", not "tag", so renaming the field keeps working only while this
         * annotation stays.
         */
        @SerializedName("label")
        private Tags mTags;

        @SerializedName("user")
        private Users mUsers;

        public Groups getGroups() {

            return mGroups;
        }

        public void setGroups(Groups groups) {
            this.mGroups = groups;
        }

        public Tags getTags() {
            return mTags;
        }

        public void setTags(Tags tags) {
            this.mTags = tags;
        }

        public Users getUsers() {
            return mUsers;
        }

        public void setUsers(Users users) {
            this.mUsers = users;
        }
    }

    public static class Tags {
        @SerializedName("info")
        private List<Tag> mInfo;

        /**
         * Read independently of mInfo, so code that pages through results cannot assume it equals
         * mInfo.size().
         */
        @SerializedName("total")
        private int mTotal;

        public List<Tag> getInfo() {
            return mInfo;
        }

        public void setInfo(List<Tag> info) {
            this.mInfo = info;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }
    }

    public static class Groups {
        @SerializedName("info")
        private List<Group> mInfo;

        @SerializedName("total")
        private int mTotal;

        public List<Group> getInfo() {
            return mInfo;
        }

        public void setInfo(List<Group> info) {
            this.mInfo = info;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }
    }

    public static class Users {

        @SerializedName("total")
        private int mTotal;

        /**
         * User hits are parsed into RecommendMember objects rather than into a type of their own.
         */
        @SerializedName("info")
        private List<RecommendMember> mInfo;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            this.mTotal = total;
        }

        public List<RecommendMember> getInfo() {
            return mInfo;
        }

        public void setInfo(List<RecommendMember> info) {
            this.mInfo = info;
        }
    }
}
