package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.NewFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of querying the new followers
 */
public class QueryNewFriendsRequest extends BaseRequest {

    @Expose
    @SerializedName("page")
    private int mPage;

    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    private List<NewFriend> mNewFriends;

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

    public List<NewFriend> getNewFriends() {
        return mNewFriends;
    }

    /**
     * Keeps its own copy, so later changes to the argument do not show here; a null argument throws
     * NullPointerException.
     */
    public void setNewFriends(List<NewFriend> newFriends) {
        mNewFriends = new ArrayList<NewFriend>();
        mNewFriends.addAll(newFriends);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }
}
