/*
 * Keeps a list of entries of the response's nested Tag type alongside the request; the class has
 * no JSON-annotated fields of its own.
 */
package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.type.response.QuerySelectTagsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Object of Querying recommended tags for creating a post
 * 
 */
public class QuerySelectTagsRequest extends BaseRequest {

    private List<QuerySelectTagsResponse.Tag> mTags;

    public List<QuerySelectTagsResponse.Tag> getTags() {
        return mTags;
    }

    /**
     * Copies the given tags into a new list, so later caller edits do not show here; null throws
     * NullPointerException.
     */
    public void setTags(List<QuerySelectTagsResponse.Tag> tags) {
        this.mTags = new ArrayList<QuerySelectTagsResponse.Tag>();
        mTags.addAll(tags);
    }
}
