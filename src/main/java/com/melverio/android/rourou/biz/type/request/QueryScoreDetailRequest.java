/*
 * Carries the page number and page size of a score-detail query as Gson-annotated fields. It also
 * holds the score entries already loaded and a refresh flag; these two have no @Expose, so a Gson
 * that keeps only exposed fields leaves them out of the JSON.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.response.QueryScoreDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of querying the score details
 */
public class QueryScoreDetailRequest extends BaseRequest {

    /**
     * An unset int goes out as 0; for example, setPage(2) with setPageSize(20) gives
     * "page":2,"pageSize":20.
     */
    @Expose
    @SerializedName("page")
    private int mPage;

    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    /**
     * Null until setListScoreDetails runs; the getter returns this same list, so edits made
     * through it change the stored copy.
     */
    private List<QueryScoreDetailResponse.Info> mListScoreDetails;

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

    public List<QueryScoreDetailResponse.Info> getListScoreDetails() {
        return mListScoreDetails;
    }

    /**
     * Keeps its own copy, so later changes to the argument do not show here; a null argument throws
     * NullPointerException.
     */
    public void setListScoreDetails(List<QueryScoreDetailResponse.Info> listScoreDetails) {
        // Each call starts a new list, so earlier entries are replaced rather than appended to.
        mListScoreDetails = new ArrayList<QueryScoreDetailResponse.Info>();
        mListScoreDetails.addAll(listScoreDetails);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }
}
