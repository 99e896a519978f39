/*
 * Carries the page, page size, map of topics already loaded and refresh flag; no field has a Gson
 * annotation, and refresh starts false.
 */
package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;

import java.util.HashMap;

/**
 * 分页查询最新话题; topics 为已加载的话题, 结果并入其中
 */
public class QueryNewestTopicRequest extends BaseRequest {

    private int page;

    private int pageSize;

    /**
     * A HashMap holds one topic per key, so putting a second topic under the same key replaces the
     * first.
     */
    private HashMap<String, QueryMyTopicResponse.Topic> topics;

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

    public HashMap<String, QueryMyTopicResponse.Topic> getTopics() {
        return topics;
    }

    public void setTopics(HashMap<String, QueryMyTopicResponse.Topic> topics) {
        this.topics = topics;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
