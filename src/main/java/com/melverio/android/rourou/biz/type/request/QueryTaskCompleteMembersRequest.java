/*
 * Names a task by its id and asks for one page of the members who finished it, using the keys
 * "task_id", "page" and "pageSize".
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request Object of querying the members who finished a task
 */
public class QueryTaskCompleteMembersRequest extends BaseRequest {

    @Expose
    @SerializedName("task_id")
    private String mTaskId;

    /**
     * If left unset, the page and the page size are sent as 0.
     */
    @Expose
    @SerializedName("page")
    private int mPage;

    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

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
}
