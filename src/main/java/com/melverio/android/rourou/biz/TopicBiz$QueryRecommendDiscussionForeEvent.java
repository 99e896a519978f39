package com.melverio.android.rourou.biz;

import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse$Discussion;

import java.util.List;

/**
 * 查询为你推荐话题讨论的前台事件
 */
public class TopicBiz$QueryRecommendDiscussionForeEvent extends BaseForeEvent {

    private int total;
    private List<QueryDiscussionResponse$Discussion> discussions;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, and it is null until setDiscussions is called.
     */
    public List<QueryDiscussionResponse$Discussion> getDiscussions() {
        return discussions;
    }

    public void setDiscussions(List<QueryDiscussionResponse$Discussion> discussions) {
        this.discussions = discussions;
    }

}
