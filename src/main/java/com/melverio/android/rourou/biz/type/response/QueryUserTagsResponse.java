package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Tag;

import java.util.List;

/**
 * Response of querying the tags of a user
 */
public class QueryUserTagsResponse extends BaseResponse {

    @SerializedName("data")
    private List<Tag> mTags;

    public List<Tag> getTags() {
        return mTags;
    }

    public void setTags(List<Tag> tags) {
        mTags = tags;
    }
}
