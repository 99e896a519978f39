/*
 * Describes one page of recommended users: page and page size are marked for Gson as page and
 * pageSize, while the member list and refresh flag carry no annotation.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.RecommendMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of querying the recommended users
 */
public class QueryRecommendMembersRequest extends BaseRequest {

    @Expose
    @SerializedName("page")
    private int mPage;

    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    private List<RecommendMember> mRecommendMembers;

    /**
     * Starts false until setIsRefresh is called.
     */
    private boolean mIsRefresh;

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

    /**
     * Returns the internal list, which is null before setRecommendMembers; changes made through it
     * alter the request.
     */
    public List<RecommendMember> getRecommendMembers() {
        return mRecommendMembers;
    }

    /**
     * Keeps its own copy, so later changes to the argument do not show here; a null argument throws
     * NullPointerException.
     */
    public void setRecommendMembers(List<RecommendMember> recommendMembers) {
        // Building a new list drops what was held before, so setting six members and then three
        // leaves three.
        mRecommendMembers = new ArrayList<RecommendMember>();
        mRecommendMembers.addAll(recommendMembers);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }
}
