/*
 * Maps a group's posts with Gson: "data" carries the group title, a "list" array of Content and a
 * "total". The key here is "list", not the "info" key that QueryContentsByTagResponse.Data reads,
 * so that Data type cannot be reused for this reply.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;

import java.util.List;

/**
 * Response of querying the posts of a group
 */
public class QueryGroupContentsResponse extends BaseResponse {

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
         * Arrives in the same "data" object as the posts, so the title needs no separate request.
         */
        @SerializedName("groupTitle")
        private String mGroupTitle;

        @SerializedName("list")
        private List<Content> mContents;

        @SerializedName("total")
        private int mTotal;

        public String getGroupTitle() {
            return mGroupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            mGroupTitle = groupTitle;
        }

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            mContents = contents;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
