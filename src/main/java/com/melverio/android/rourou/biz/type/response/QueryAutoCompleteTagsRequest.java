/*
 * Carries the keyword to complete as "search"; the class extends BaseRequest though it sits in the
 * response package.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.request.BaseRequest;

/**
 * Request Object of querying the tags that complete a keyword
 */
public class QueryAutoCompleteTagsRequest extends BaseRequest {

    @Expose
    @SerializedName("search")
    private String mSearch;

    public String getSearch() {
        return mSearch;
    }

    public void setSearch(String search) {
        mSearch = search;
    }
}
