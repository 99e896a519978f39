/*
 * Describes one page of more channels: page and pageSize are marked for Gson, while the channel
 * list and refresh flag carry no annotation.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Channel;
import java.util.List;

/**
 * 查询更多(热门)频道: one page; the channels already shown ride along for merging.
 */
public class QueryMoreChannelsRequest extends BaseRequest {
    @Expose
    @SerializedName("page")
    private int mPage;
    @Expose
    @SerializedName("pageSize")
    private int mPageSize;
    private List<Channel> mChannels;
    private boolean mRefresh;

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

    public List<Channel> getChannels() {
        return mChannels;
    }

    /**
     * Keeps the caller's list, not a copy, so later edits to it also show through getChannels.
     */
    public void setChannels(List<Channel> channels) {
        mChannels = channels;
    }

    public boolean isRefresh() {
        return mRefresh;
    }

    public void setRefresh(boolean refresh) {
        mRefresh = refresh;
    }
}
