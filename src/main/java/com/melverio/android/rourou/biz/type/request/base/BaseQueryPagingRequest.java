package com.melverio.android.rourou.biz.type.request.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.ui.base.DisplayListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging request base. page and pageSize are the JSON fields, while refresh and a private copy of
 * the content list travel with the request object.
 */
public class BaseQueryPagingRequest extends BaseRequest {

    @Expose
    @SerializedName("pageSize")
    private int pageSize;
    @Expose
    @SerializedName("page")
    private int page;
    private boolean refresh;
    private List<DisplayListItem> contentList;

    public List<DisplayListItem> getContentList() {
        return contentList;
    }

    public void setContentList(List<DisplayListItem> contentList) {
        // Copies into a fresh list, so later changes to the caller's list don't show here. A null
        // argument throws NullPointerException from addAll.
        this.contentList = new ArrayList<DisplayListItem>();
        this.contentList.addAll(contentList);
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setIsRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getPage() {
        return this.page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
