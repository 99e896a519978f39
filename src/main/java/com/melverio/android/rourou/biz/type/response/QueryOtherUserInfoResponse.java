/*
 * Gson-mapped response for looking up another user. A single "data" object carries that user's
 * profile fields alongside a list of their discussions, which reuses
 * QueryDiscussionResponse.Discussion. Several Java names differ from their JSON keys, so the
 * @SerializedName values, not the field names, must match the server.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 查询其他用户信息
 */
public class QueryOtherUserInfoResponse extends BaseResponse {

    @SerializedName("data")
    private QueryOtherUserInfoResponse.Data data;

    public QueryOtherUserInfoResponse.Data getData() {
        return data;
    }

    public void setData(QueryOtherUserInfoResponse.Data data) {
        this.data = data;
    }

    public static class Data {

        @SerializedName("total")
        private int total;

        /**
         * Discussions come from the key "info"; total is a separate count sent beside them.
         */
        @SerializedName("info")
        private List<QueryDiscussionResponse.Discussion> discussions;

        /**
         * The JSON key is spelled "niceName"; changing the annotation value would leave nickname
         * null.
         */
        @SerializedName("niceName")
        private String nickname;

        /**
         * The value from "regTime" is held as a long, so a timestamp-sized number fits. Its unit
         * is not fixed here.
         */
        @SerializedName("regTime")
        private long registerTime;

        @SerializedName("avatar")
        private String avatar;

        /**
         * The topic count is read from the key "note" and the discussion count from "poster"
         * below. Swapping these two keys would swap the two counts.
         */
        @SerializedName("note")
        private int topicNum;

        @SerializedName("poster")
        private int discussionNum;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<QueryDiscussionResponse.Discussion> getDiscussions() {
            return discussions;
        }

        public void setDiscussions(List<QueryDiscussionResponse.Discussion> discussions) {
            this.discussions = discussions;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public int getDiscussionNum() {
            return discussionNum;
        }

        public void setDiscussionNum(int discussionNum) {
            this.discussionNum = discussionNum;
        }
    }
}
