/*
 * Holds a user id, page, page size, the loaded discussions and a refresh flag; none has a Gson
 * annotation, and userId and the list start null.
 */
package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;

import java.util.List;

/**
 * 查询其他用户信息及其评议(分页)
 */
public class QueryOtherUserInfoRequest extends BaseRequest {

    private String userId;

    /**
     * page and pageSize start at zero until set; nothing here checks that they are positive.
     */
    private int page;

    private int pageSize;

    private List<QueryDiscussionResponse.Discussion> discussions;

    private boolean refresh;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    /**
     * Stores the caller's list itself, so later additions by the caller show through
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
