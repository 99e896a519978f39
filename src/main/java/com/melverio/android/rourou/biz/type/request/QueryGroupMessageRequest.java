/*
 * Paged request that exposes only page and pageSize to Gson, with no filter such as a group id. A
 * refresh flag and a list of GroupMessage items are held beside them without annotations.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.GroupMessage;

import java.util.ArrayList;
import java.util.List;

public class QueryGroupMessageRequest extends BaseRequest {

    @SerializedName("page")
    @Expose
    private int mPage;

    @SerializedName("pageSize")
    @Expose
    private int mPageSize;

    private boolean mIsRefresh;

    private List<GroupMessage> mListMessage;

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

    public List<GroupMessage> getListMessage() {
        // Returns the internal list itself, so edits made through it affect this request.
        return mListMessage;
    }

    public void setListMessage(List<GroupMessage> listMessage) {
        // Copies into a new list so later changes by the caller are not seen here, while a null
        // argument throws NullPointerException.
        mListMessage = new ArrayList<>();
        mListMessage.addAll(listMessage);
    }


    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setRefresh(boolean refresh) {
        mIsRefresh = refresh;
    }
}
