package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;

import java.util.List;

/**
 * 根据标签查询内容列表的返回结果. Its Data is the paged-contents payload that several other
 * content responses share.
 */
public class QueryContentsByTagResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * One page of contents: the total under "total", the page under "info" and the title of the
     * tag (or task) under "title". The list is null when its key is absent.
     */
    public static class Data {

        @SerializedName("total")
        private int mTotal;

        @SerializedName("title")
        private String mTitle;

        @SerializedName("info")
        private List<Content> mContents;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public List<Content> getContents() {
            return mContents;
        }

        public void setContents(List<Content> contents) {
            mContents = contents;
        }
    }
}
