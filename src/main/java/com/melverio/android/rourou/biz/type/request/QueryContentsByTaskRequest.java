/*
 * Request with the same paging shape as the tag query, but keyed by task_id instead of a label.
 * The task id, page and pageSize are exposed to Gson, and a refresh flag and a content list are
 * held without annotations. Page values are stored as given with no checks.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;

import java.util.ArrayList;
import java.util.List;

public class QueryContentsByTaskRequest extends BaseRequest {

    @SerializedName("task_id")
    @Expose
    private String mTaskId;

    @SerializedName("page")
    @Expose
    private int mPage;

    @SerializedName("pageSize")
    @Expose
    private int mPageSize;

    private boolean mIsRefresh;

    private List<Content> mContents;


    /**
     * Returns the internal list itself, so edits made through it change this request's state.
     */
    public List<Content> getContents() {
        return mContents;
    }

    public void setContents(List<Content> contents) {
        // Replaces any earlier list with a fresh copy, so the caller's list can change afterwards
        // without affecting this request. A null argument throws NullPointerException.
        mContents = new ArrayList<>();
        mContents.addAll(contents);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.mIsRefresh = isRefresh;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        this.mTaskId = taskId;
    }

}
