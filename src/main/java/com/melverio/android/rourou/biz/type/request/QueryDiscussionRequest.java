/*
 * Describes one page of discussions under a topic, with the discussions already loaded and a
 * refresh flag alongside; no field carries a Gson annotation.
 */
package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;

import java.util.List;

/**
 * 按话题分页查询评议; discussions 为已加载的评议, 加载更多时结果并入其中
 */
public class QueryDiscussionRequest extends BaseRequest {

    private String topicId;

    private int page;

    private int pageSize;

    /**
     * Null until setDiscussions runs; the setter keeps the caller's list itself, so adding to it
     * later also changes what getDiscussions returns.
     */
    private List<QueryDiscussionResponse.Discussion> discussions;

    /**
     * Starts false until setRefresh is called, just as page and pageSize start at zero.
     */
    private boolean refresh;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<QueryDiscussionResponse.Discussion> getDiscussions() {
        return discussions;
    }

    public void setDiscussions(List<QueryDiscussionResponse.Discussion> discussions) {
        this.discussions = discussions;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
