package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse$Discussion;

import java.util.List;

/**
 * 查询我的话题讨论的前台事件
 */
public class TopicBiz$QueryMyDiscussionForeEvent extends BaseForeEvent {

    private int total;
    private List<QueryDiscussionResponse$Discussion> discussions;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the list the setter stored, not a copy, so any change a reader makes also shows in
     * this event.
     */
    public List<QueryDiscussionResponse$Discussion> getDiscussions() {
        return discussions;
    }

    public void setDiscussions(List<QueryDiscussionResponse$Discussion> discussions) {
        this.discussions = discussions;
    }

}
