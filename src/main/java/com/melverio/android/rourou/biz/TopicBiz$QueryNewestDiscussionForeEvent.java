package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse$Discussion;

import java.util.List;

/**
 * 查询最新话题讨论
 */
public class TopicBiz$QueryNewestDiscussionForeEvent extends BaseForeEvent {

    /**
     * total defaults to 0 and discussions to null until they are set, so readers must handle null
     * before iterating.
     */
    private int total;
    private List<QueryDiscussionResponse$Discussion> discussions;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<QueryDiscussionResponse$Discussion> getDiscussions() {
        return discussions;
    }

    public void setDiscussions(List<QueryDiscussionResponse$Discussion> discussions) {
        this.discussions = discussions;
    }
}
