/*
 * Holds the page, the page size, the discussions already loaded and a refresh flag; none of these
 * fields has a Gson annotation, and the numbers start at zero.
 */
package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;

import java.util.List;

/**
 * 分页查询我发的和评过的评议
 */
public class QueryMyDiscussionRequest extends BaseRequest {

    private int page;

    private int pageSize;

    private List<QueryDiscussionResponse.Discussion> discussions;

    private boolean refresh;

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

    /**
     * Stores the list passed in, not a copy, so discussions added to it later are seen by
     * getDiscussions.
     */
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
