package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import java.util.Comparator;
import java.util.List;

/**
 * 查询热门话题
 */
public class QueryHotTopicResponse extends BaseResponse {

    /**
     * Payload from the JSON key "data"; stays null when the server leaves the key out.
     */
    @SerializedName("data")
    private QueryHotTopicResponse.Data data;

    public QueryHotTopicResponse.Data getData() {
        return data;
    }

    public void setData(QueryHotTopicResponse.Data data) {
        this.data = data;
    }

    /**
     * 热门话题比较器
     */
    public static class HotTopicComparator implements Comparator<QueryMyTopicResponse.Topic> {

        @Override
        public int compare(QueryMyTopicResponse.Topic lhsTopic, QueryMyTopicResponse.Topic rhsTopic) {
            // The same id means the same topic and compares equal. Otherwise more followers sort first,
            // and equal follower counts fall back to id order.
            if (lhsTopic.getId().equals(rhsTopic.getId())) {
                return 0;
            } else if (lhsTopic.getFollowNum() != rhsTopic.getFollowNum()) {
                return lhsTopic.getFollowNum() > rhsTopic.getFollowNum() ? -1 : 1;
            } else {
                return String.valueOf(lhsTopic.getId()).compareTo(String.valueOf(rhsTopic.getId()));
            }
        }
    }

    /**
     * One page of hot topics, using the topic shape from the my-topics response.
     */
    public static class Data {

        @SerializedName("total")
        private int total;

        /**
         * Filled from the "info" array; null rather than empty when the key is absent.
         */
        @SerializedName("info")
        private List<QueryMyTopicResponse.Topic> topics;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<QueryMyTopicResponse.Topic> getTopics() {
            return topics;
        }

        public void setTopics(List<QueryMyTopicResponse.Topic> topics) {
            this.topics = topics;
        }
    }
}
