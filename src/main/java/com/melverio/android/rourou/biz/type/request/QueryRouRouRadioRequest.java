package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.RouRouRadio;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of querying the radio messages
 */
public class QueryRouRouRadioRequest extends BaseRequest {

    @Expose
    @SerializedName("page")
    private int mPage;

    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    private List<RouRouRadio> mRouRouRadios;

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

    public List<RouRouRadio> getRouRouRadios() {
        return mRouRouRadios;
    }

    /**
     * Keeps its own copy, so later changes to the argument do not show here; a null argument throws
     * NullPointerException.
     */
    public void setRouRouRadios(List<RouRouRadio> rouRouRadios) {
        mRouRouRadios = new ArrayList<RouRouRadio>();
        mRouRouRadios.addAll(rouRouRadios);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }
}
