package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.response.QueryWeekPunchListResponse;

import java.util.List;

public class QueryWeekPunchListRequest extends BaseRequest {
	@Expose
	@SerializedName("page")
	private int page;
	@Expose
	@SerializedName("pageSize")
	private int pageSize;
	private List<QueryWeekPunchListResponse.PunchInfo> punchInfos;

	private boolean isRefresh;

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
		return isRefresh;
	}

	public void setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public List<QueryWeekPunchListResponse.PunchInfo> getPunchInfos() {
		return punchInfos;
	}

	/**
	 * Stores the caller's list itself rather than a copy, unlike the list setters of the other
	 * requests here, so the caller's later changes show through; null stays null.
	 */
	public void setPunchInfos(List<QueryWeekPunchListResponse.PunchInfo> punchInfos) {
		this.punchInfos = punchInfos;
	}
}
