/*
 * Paged request for the newest contents, with page and pageSize as its only exposed fields.
 * refresh and the contents list lack @Expose, so a Gson that excludes unexposed fields leaves them
 * out, and they serve only as client-side state kept with the request.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;

import java.util.List;

public class QueryNewestContentsRequest extends BaseRequest {
    @Expose
    @SerializedName("page")
    private int page;
    @Expose
    @SerializedName("pageSize")
    private int pageSize;
    private List<Content> contents;
    private boolean refresh;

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
     * Named setRefresh here, while the group member and score requests use setIsRefresh for the
     * same flag.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }
}
