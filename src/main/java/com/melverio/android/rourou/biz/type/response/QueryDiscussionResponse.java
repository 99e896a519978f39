/*
 * Maps a paged list of discussions under a topic with Gson: "data" holds a total and an "info"
 * array of Discussion, and each Discussion carries its own "comments" array of Tag. Tag is
 * Comparable by creation time, so a discussion's tags can be ordered with Collections.sort.
 * QueryDiscussionDetailResponse reuses Discussion's fields and the Tag type.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询话题下的评议
 */
public class QueryDiscussionResponse extends BaseResponse {

    @SerializedName("data")
    private QueryDiscussionResponse.Data data;

    public QueryDiscussionResponse.Data getData() {
        return data;
    }

    public void setData(QueryDiscussionResponse.Data data) {
        this.data = data;
    }

    /**
     * One page of discussions: the total under "total" and the page under "info".
     */
    public static class Data {

        /**
         * Server-side total, which is separate from the size of this page's list; an absent key
         * leaves 0.
         */
        @SerializedName("total")
        private int total;

        /**
         * Null, not empty, when the reply omits "info"; guard before iterating.
         */
        @SerializedName("info")
        private List<QueryDiscussionResponse.Discussion> discussions;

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
    }

    /**
     * 评议 (一条带图的帖子), 及别人在图上标记的评语
     */
    public static class Discussion {

        /**
         * Discussion id as a string; Tag refers back to it through its "postid" key.
         */
        @SerializedName("id")
        private String id;

        // 所属话题id
        @SerializedName("sid")
        private String topicId;

        // 所属话题的名字
        @SerializedName("title")
        private String topicTitle;

        // 图上的评语, 如 Content 的回复那样放在 "comments" 下
        @SerializedName("comments")
        private List<QueryDiscussionResponse.Tag> tags;

        /**
         * Author of the discussion; the keys "userId", "niceName" and "avatar" match those read by
         * Tag.
         */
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

        /**
         * Seconds, like Tag's createTime, as read from "time"; an absent key leaves 0.
         */
        @SerializedName("time")
        private long createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        /**
         * There is no setter, so the title comes only from the "title" key during deserialization.
         */
        public String getTopicTitle() {
            return topicTitle;
        }

        public List<QueryDiscussionResponse.Tag> getTags() {
            return tags;
        }

        public void setTags(List<QueryDiscussionResponse.Tag> tags) {
            this.tags = tags;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * 标记在评议图片上的一条评语. x and y are percentages of the square image; keys as in Reply.
     * Sorting orders tags by creation time, oldest first.
     */
    public static class Tag implements Comparable<QueryDiscussionResponse.Tag> {

        /**
         * A tag repeats the topic and discussion ids ("sid" and "postid"), so it identifies where
         * it belongs without its parent object.
         */
        @SerializedName("sid")
        private String topicId;

        @SerializedName("postid")
        private String discussionId;

        @SerializedName("userId")
        private String userId;

        @SerializedName("niceName")
        private String nickName;

        @SerializedName("avatar")
        private String avatar;

        @SerializedName("content")
        private String text;

        /**
         * Horizontal position as a percentage of the square image's side, so 50 marks the centre;
         * on a 400 px wide view, 25 maps to 25 * 400 / 100 = 100 px.
         */
        @SerializedName("x")
        private float x;

        /**
         * Vertical percentage, measured the same way as x; because the image is square, the same
         * side length scales both.
         */
        @SerializedName("y")
        private float y;

        // 创建时间, 单位为秒
        @SerializedName("time")
        private long createTime;

        /**
         * Orders by createTime ascending: 100 against 250 gives -1, so the tag made at second 100
         * sorts first. Equal times return 0, so a stable sort such as Collections.sort keeps their
         * list order. Two distinct tags with the same time also compare as 0, so a TreeSet would
         * hold only one of them.
         */
        @Override
        public int compareTo(QueryDiscussionResponse.Tag another) {
            if (createTime == another.createTime) {
                return 0;
            }
            // A ternary is used rather than returning createTime - another.createTime, because
            // narrowing that long difference to int could flip its sign.
            return createTime < another.createTime ? -1 : 1;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getDiscussionId() {
            return discussionId;
        }

        public void setDiscussionId(String discussionId) {
            this.discussionId = discussionId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
