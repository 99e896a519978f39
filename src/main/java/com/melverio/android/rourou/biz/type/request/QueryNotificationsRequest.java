/*
 * Holds a paged notification query. Page and page size are sent as "page" and "pageSize", while
 * the refresh flag and notification list carry no @Expose and stay local to the request.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of Querying Notification.
 * 
 */
public class QueryNotificationsRequest extends BaseRequest {

    @Expose
    @SerializedName("page")
    private int mPage;
    @Expose
    @SerializedName("pageSize")
    private int mPageSize;

    private boolean mIsRefresh;
    private List<Notification> mNotifications;

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean mIsRefresh) {
        this.mIsRefresh = mIsRefresh;
    }

    /**
     * Returns the stored list itself rather than a copy; it is null until setNotifications is
     * called.
     */
    public List<Notification> getNotifications() {
        return mNotifications;
    }

    /**
     * Copies into a new ArrayList, so later changes to the caller's list do not show here; passing
     * null throws NullPointerException from addAll.
     */
    public void setNotifications(List<Notification> notifications) {
        this.mNotifications = new ArrayList<Notification>();
        this.mNotifications.addAll(notifications);
    }
}
