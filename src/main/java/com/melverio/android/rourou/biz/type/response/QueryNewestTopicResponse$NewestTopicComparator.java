package com.melverio.android.rourou.biz.type.response;

import java.util.Comparator;

/**
 * 最新帖子比较器
 */
public class QueryNewestTopicResponse$NewestTopicComparator implements Comparator<QueryMyTopicResponse$Topic> {

    @Override
    public int compare(QueryMyTopicResponse$Topic lhsTopic, QueryMyTopicResponse$Topic rhsTopic) {
        // The same id means the same topic and compares equal. Otherwise the larger time sorts
        // first, e.g. 200 before 100.
        if (lhsTopic.getId().equals(rhsTopic.getId())) {
            return 0;
        } else {
            return lhsTopic.getTime() >= rhsTopic.getTime() ? -1 : 1;
        }
    }
}
