/*
 * Holds a newest-post query whose page and page size are strings sent under "page" and "pageSize",
 * with an unannotated refresh flag kept alongside.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.SerializedName;

public class QueryNewestPostRequest extends BaseRequest {
	@SerializedName("page")
	private String mPage;
	@SerializedName("pageSize")
	private String mPageSize;
	private boolean mIsRefresh;

	public String getPage() {
		return mPage;
	}

	public void setPage(String page) {
		this.mPage = page;
	}

	public String getPageSize() {
		return mPageSize;
	}

	public void setPageSize(String pageSize) {
		this.mPageSize = pageSize;
	}

	public boolean isRefresh() {
		return mIsRefresh;
	}

	public void setIsRefresh(boolean isRefreshMode) {
		this.mIsRefresh = isRefreshMode;
	}

}
