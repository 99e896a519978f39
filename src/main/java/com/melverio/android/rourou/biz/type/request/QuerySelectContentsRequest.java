/*
 * Holds a paged content query. Page and page size are sent as "page" and "pageSize", while the
 * loaded content list and the refresh flag carry no @Expose and are kept only with the request.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of Querying contents of the lesson tagged with a certain tag
 * 
 */
public class QuerySelectContentsRequest extends BaseRequest {

    @Expose
    @SerializedName("page")
    private int mPage;
    @Expose
    @SerializedName("pageSize")
    private int mPageSize;
    private List<Content> mContents;
    private boolean mIsRefresh;

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setRefresh(boolean isRefresh) {
        this.mIsRefresh = isRefresh;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this request; it is null
     * until setContents runs.
     */
    public List<Content> getContents() {
        return mContents;
    }

    /**
     * Copies into a new ArrayList, so the caller's later edits do not reach here; a null argument
     * throws NullPointerException.
     */
    public void setContents(List<Content> contents) {
        this.mContents = new ArrayList<Content>();
        mContents.addAll(contents);
    }

}
