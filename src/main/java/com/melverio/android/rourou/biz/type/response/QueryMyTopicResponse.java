/*
 * Parses the followed-topics reply and orders it for display. Gson fills Data with two Topic
 * lists, the full list and the pinned list. Pinned topics are flagged with setTop, and
 * MyTopicComparator then sorts so that pinned topics come first and, within each group, a newer
 * time comes first. The comparator reads only isTop and getTime, so sorting before the pinned
 * flags are set orders the topics by time alone.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

/**
 * 查询我关注的话题
 */
public class QueryMyTopicResponse extends BaseResponse {

    @SerializedName("data")
    private QueryMyTopicResponse.Data data;

    public QueryMyTopicResponse.Data getData() {
        return data;
    }

    public void setData(QueryMyTopicResponse.Data data) {
        this.data = data;
    }

    /**
     * All followed topics under "info", and the ones the user has put on top under "top"
     * (TopicBiz marks the matching topics with setTop and copies their time).
     */
    public static class Data {

        @SerializedName("info")
        private List<QueryMyTopicResponse.Topic> topics;

        /**
         * Null when the reply has no "top" key, just as topics is null without "info".
         */
        @SerializedName("top")
        private List<QueryMyTopicResponse.Topic> topTopics;

        public List<QueryMyTopicResponse.Topic> getTopics() {
            return topics;
        }

        public void setTopics(List<QueryMyTopicResponse.Topic> topics) {
            this.topics = topics;
        }

        public List<QueryMyTopicResponse.Topic> getTopTopics() {
            return topTopics;
        }

        public void setTopTopics(List<QueryMyTopicResponse.Topic> topTopics) {
            this.topTopics = topTopics;
        }
    }

    /**
     * 话题; keys as in Channel, the older form of the same thing
     */
    public static class Topic {

        @SerializedName("sid")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("icon")
        private String icon;

        // 话题类型, 如 general; 决定 TopicUtils.in 打开哪个页面
        @SerializedName("type")
        private String type;

        // 话题页面的相对地址
        @SerializedName("callbackurl")
        private String path;

        /**
         * This is MyTopicComparator's second sort key, and larger values sort earlier. Only the
         * order of the values matters here, not their unit.
         */
        @SerializedName("time")
        private long time;

        // 关注人数
        @SerializedName("interest")
        private long followNum;

        // 评议数
        @SerializedName("reply")
        private long discussionNum;

        // 新的评议数
        @SerializedName("newCount")
        private long updateNum;

        /**
         * Not sent by the server inside a topic: TopicBiz sets it for topics that also appear in
         * Data's top list.
         */
        private boolean top;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getFollowNum() {
            return followNum;
        }

        public void setFollowNum(long followNum) {
            this.followNum = followNum;
        }

        public long getDiscussionNum() {
            return discussionNum;
        }

        public void setDiscussionNum(long discussionNum) {
            this.discussionNum = discussionNum;
        }

        public long getUpdateNum() {
            return updateNum;
        }

        public void setUpdateNum(long updateNum) {
            this.updateNum = updateNum;
        }

        public boolean isTop() {
            return top;
        }

        /**
         * Changing this after a sort leaves the list out of order until it is sorted again.
         */
        public void setTop(boolean top) {
            this.top = top;
        }
    }

    /**
     * 我的话题比较器: 置顶的话题在前, 同组内时间新的在前
     */
    public static class MyTopicComparator implements Comparator<QueryMyTopicResponse.Topic> {

        /**
         * Returns a negative number when lhs goes first. Pin state is checked before time, so a
         * pinned topic with time 100 still comes before an unpinned one with time 500.
         */
        @Override
        public int compare(QueryMyTopicResponse.Topic lhsTopic, QueryMyTopicResponse.Topic rhsTopic) {
            if (lhsTopic.isTop() != rhsTopic.isTop()) {
                return lhsTopic.isTop() ? -1 : 1;
            }
            // Equal times return 0, so under a stable sort, tied topics keep their incoming order.
            if (lhsTopic.getTime() == rhsTopic.getTime()) {
                return 0;
            }
            // Compares the longs with > rather than returning their difference, so no subtraction
            // result is cast to int. For two unpinned topics with times 500 and 100, the one with
            // 500 gets -1 and comes first.
            return lhsTopic.getTime() > rhsTopic.getTime() ? -1 : 1;
        }
    }
}
