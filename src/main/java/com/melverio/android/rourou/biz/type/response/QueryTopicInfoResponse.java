/*
 * Gson-mapped response for one topic's details. The "data" object holds the title, creator name,
 * creator id, icon, creation time and body text. Several Java names differ from their JSON keys
 * ("niceName", "createtime", "content"), so those annotation values must match the server's
 * spelling.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 查询某个帖子详情
 */
public class QueryTopicInfoResponse extends BaseResponse {

    @SerializedName("data")
    private QueryTopicInfoResponse.Data data;

    public QueryTopicInfoResponse.Data getData() {
        return data;
    }

    public void setData(QueryTopicInfoResponse.Data data) {
        this.data = data;
    }

    public static class Data {

        @SerializedName("title")
        private String title;

        /**
         * The creator's display name comes from "niceName", the same key
         * QueryOtherUserInfoResponse reads into its nickname.
         */
        @SerializedName("niceName")
        private String creatorName;

        @SerializedName("userId")
        private String userId;

        @SerializedName("icon")
        private String icon;

        /**
         * The creation time comes from "createtime" as a long; a missing key leaves 0.
         */
        @SerializedName("createtime")
        private long createdTime;

        /**
         * The body text comes from the key "content" and is stored as desc.
         */
        @SerializedName("content")
        private String desc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
