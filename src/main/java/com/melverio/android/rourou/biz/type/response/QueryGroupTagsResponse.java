/*
 * Maps the tags a group may take with Gson: "data" is an object whose "list" array becomes
 * GroupTag entries. Unlike the paged replies, no total is read.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.GroupTag;

import java.util.List;

/**
 * Response of querying the tags a group can take
 */
public class QueryGroupTagsResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        /**
         * Null when "list" is absent.
         */
        @SerializedName("list")
        private List<GroupTag> mGroupTags;

        public List<GroupTag> getGroupTags() {
            return mGroupTags;
        }

        public void setGroupTags(List<GroupTag> groupTags) {
            mGroupTags = groupTags;
        }
    }
}
