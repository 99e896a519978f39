/*
 * Paged request for score details, with page and pageSize as the only exposed fields. refresh and
 * listScoreDetails have no @Expose, so in expose-only Gson they are not sent and act as
 * client-side state travelling with the request.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Score;

import java.util.List;

public class QueryScoreRequest extends BaseRequest {
    @Expose
    @SerializedName("page")
    private int page;
    @Expose
    @SerializedName("pageSize")
    private int pageSize;
    private boolean refresh;
    private List<Score> listScoreDetails;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isRefresh() {
        return refresh;
    }

    /**
     * Writes the refresh field despite the isRefresh-style name.
     */
    public void setIsRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public List<Score> getListScoreDetails() {
        return listScoreDetails;
    }

    public void setListScoreDetails(List<Score> listScoreDetails) {
        this.listScoreDetails = listScoreDetails;
    }
}
