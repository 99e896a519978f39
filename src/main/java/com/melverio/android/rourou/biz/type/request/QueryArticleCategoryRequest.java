/*
 * Lists the articles of one category. getRequestMap adds categoryId to whatever @Expose fields
 * BaseQueryDisplayItemListRequest and BaseRequest supply.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.request.base.BaseQueryDisplayItemListRequest;

/**
 * Request Object of querying the articles of a category
 */
public class QueryArticleCategoryRequest extends BaseQueryDisplayItemListRequest {

    /**
     * Goes into the map before any parent field, so it wins a clash on the categoryId key.
     */
    @Expose
    @SerializedName("categoryId")
    private String mCategoryId;

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }
}
