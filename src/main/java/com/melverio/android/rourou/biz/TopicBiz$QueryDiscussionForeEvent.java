package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse$Discussion;

import java.util.List;

/**
 * 查询话题讨论
 */
public class TopicBiz$QueryDiscussionForeEvent extends BaseForeEvent {

    /**
     * total is set apart from discussions and defaults to 0. Nothing here keeps it equal to the
     * list size.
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
