package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of querying the ranking of the members of a group
 */
public class QueryMemberRankRequest extends BaseRequest {

    @Expose
    @SerializedName("groupId")
    private String mGroupId;

    @Expose
    @SerializedName("page")
    private int mPage;

    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    private List<Member> mMembers;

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

    public List<Member> getMembers() {
        return mMembers;
    }

    /**
     * Keeps its own copy, so later changes to the argument do not show here; a null argument throws
     * NullPointerException.
     */
    public void setMembers(List<Member> members) {
        mMembers = new ArrayList<Member>();
        mMembers.addAll(members);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }
}
