/*
 * Describes one page of a channel's contents: the channel id, page and page size are marked for
 * Gson, while the contents list and the refresh flag carry no Gson annotation.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;
import java.util.List;

/**
 * 查询频道内容列表: one page of a channel's contents; the contents already shown ride along for merging.
 */
public class QueryContentsRequest extends BaseRequest {
    @Expose
    @SerializedName("sid")
    private String mChannelId;
    @Expose
    @SerializedName("page")
    private int mPage;
    @Expose
    @SerializedName("pageSize")
    private int mPageSize;
    private List<Content> mContents;
    private boolean mRefresh;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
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

    public List<Content> getContents() {
        return mContents;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getContents.
     */
    public void setContents(List<Content> contents) {
        mContents = contents;
    }

    public boolean isRefresh() {
        return mRefresh;
    }

    public void setRefresh(boolean refresh) {
        mRefresh = refresh;
    }
}
