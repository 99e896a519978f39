/*
 * Paged request for contents under one label id. The labelId, page and pageSize fields go to Gson,
 * while a refresh flag and a content list sit beside them without annotations. No defaults or
 * bounds are applied, so page and pageSize are 0 if the caller never sets them.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;

import java.util.ArrayList;
import java.util.List;

public class QueryContentsByTagRequest extends BaseRequest {

    @SerializedName("labelId")
    @Expose
    private String mTagId;

    @SerializedName("page")
    @Expose
    private int mPage;

    @SerializedName("pageSize")
    @Expose
    private int mPageSize;

    private boolean mIsRefresh;

    private List<Content> mContents;


    /**
     * setIsRefresh and setRefresh below both write the same mIsRefresh flag.
     */
    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }

    public String getTagId() {
        return mTagId;
    }

    public void setTagId(String tagId) {
        mTagId = tagId;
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

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setRefresh(boolean refresh) {
        mIsRefresh = refresh;
    }

    public List<Content> getContents() {
        return mContents;
    }

    public void setContents(List<Content> contents) {
        // Copies the input into a new list, so an empty list gives an empty copy and passing null
        // throws NullPointerException.
        mContents = new ArrayList<>();
        mContents.addAll(contents);
    }
}
