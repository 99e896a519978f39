/*
 * Holds a paged group query. The group id, page and page size are sent as "sid", "page" and
 * "pageSize", while the group list and refresh flag carry no @Expose and stay with the request as
 * local state.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of Querying joined groups
 *
 */
public class QueryGroupsRequest extends BaseRequest {

    @Expose
    @SerializedName("sid")
    private String mGroupId;
    @Expose
    @SerializedName("page")
    private int mPage;
    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    private List<Group> mGroups;

    private boolean mIsRefresh;

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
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

    public List<Group> getGroups() {
        return mGroups;
    }

    /**
     * Copies the items into a new ArrayList, so later changes to the caller's list do not show
     * here; a null argument makes addAll throw NullPointerException.
     */
    public void setGroups(List<Group> groups) {
        mGroups = new ArrayList<Group>();
        mGroups.addAll(groups);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setRefresh(boolean isRefresh) {
        this.mIsRefresh = isRefresh;
    }
}
