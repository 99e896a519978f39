/*
 * Carries one discussion and its image comments, either deserialized by Gson from "data" or copied
 * in from a list entry through setDiscussion. Data mirrors the fields of
 * QueryDiscussionResponse.Discussion without the id and topic fields. Besides setDiscussion, only
 * tags has a setter, so the other fields are set only by Gson or by that copy.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询评议详情
 */
public class QueryDiscussionDetailResponse extends BaseResponse {

    @SerializedName("data")
    private QueryDiscussionDetailResponse.Data data;

    public QueryDiscussionDetailResponse.Data getData() {
        return data;
    }

    public void setData(QueryDiscussionDetailResponse.Data data) {
        this.data = data;
    }

    /**
     * 一条评议及其评语; keys as in QueryDiscussionResponse.Discussion.
     */
    public static class Data {

        @SerializedName("userId")
        private String userId;

        @SerializedName("niceName")
        private String nickName;

        @SerializedName("avatar")
        private String avatar;

        @SerializedName("content")
        private String text;

        @SerializedName("image")
        private String image;

        // 发布时间, 单位为秒
        @SerializedName("time")
        private long createTime;

        /**
         * The "comments" array maps to QueryDiscussionResponse.Tag, the same type the list
         * response uses, so tag lists pass between the two without conversion.
         */
        @SerializedName("comments")
        private List<QueryDiscussionResponse.Tag> tags;

        /**
         * Fills this detail from a discussion already loaded in a list.
         */
        public void setDiscussion(QueryDiscussionResponse.Discussion discussion) {
            userId = discussion.getUserId();
            nickName = discussion.getNickName();
            avatar = discussion.getAvatar();
            text = discussion.getText();
            image = discussion.getImage();
            createTime = discussion.getCreateTime();
            // The list reference is shared, not copied, so later changes to it through either
            // object show in both.
            tags = discussion.getTags();
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public long getCreateTime() {
            return createTime;
        }

        public List<QueryDiscussionResponse.Tag> getTags() {
            return tags;
        }

        public void setTags(List<QueryDiscussionResponse.Tag> tags) {
            this.tags = tags;
        }
    }
}
