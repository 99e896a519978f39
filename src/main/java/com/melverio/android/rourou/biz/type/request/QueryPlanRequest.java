package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Plan;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of querying the plans
 */
public class QueryPlanRequest extends BaseRequest {

    @Expose
    @SerializedName("page")
    private int mPage;

    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    private List<Plan> mPlans;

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

    public List<Plan> getPlans() {
        return mPlans;
    }

    /**
     * Keeps its own copy, so later changes to the argument do not show here; a null argument throws
     * NullPointerException.
     */
    public void setPlans(List<Plan> plans) {
        mPlans = new ArrayList<Plan>();
        mPlans.addAll(plans);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }
}
