/*
 * Paged request with no filter key, where only page and pageSize are exposed to Gson. A refresh
 * flag and a content list are held beside them without annotations. Both page values stay 0 if
 * they are never set.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;

import java.util.ArrayList;
import java.util.List;

public class QueryFollowingContentsRequest extends BaseRequest {

    @SerializedName("page")
    @Expose
    private int mPage;

    @SerializedName("pageSize")
    @Expose
    private int mPageSize;

    private boolean mIsRefresh;

    private List<Content> mContents;

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setRefresh(boolean refresh) {
        mIsRefresh = refresh;
    }

    public List<Content> getContents() {
        // Returns the internal list rather than a copy, so changes made by callers persist in this
        // request.
        return mContents;
    }

    public void setContents(List<Content> contents) {
        // Makes a fresh copy on each call and drops any earlier list, while null throws
        // NullPointerException.
        mContents = new ArrayList<>();
        mContents.addAll(contents);
    }
}
