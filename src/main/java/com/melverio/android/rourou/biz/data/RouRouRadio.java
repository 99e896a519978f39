/*
 * Holds one radio broadcast as Gson reads it: title and content text, the publish time, and a
 * nested RadioData with the link and picture.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

/**
 * 肉肉电台(课堂)的一条广播
 */
public class RouRouRadio {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("content")
    private String mContent;

    // 发布时间, 单位为秒
    @SerializedName("createTime")
    private long mCreateTime;

    // 点击后打开的链接和配图
    @SerializedName("data")
    private RadioData mData;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Seconds, so multiply by 1000 before handing it to java.util.Date or Calendar, which count
     * milliseconds: 1,500,000,000 becomes 1,500,000,000,000L.
     */
    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public RadioData getData() {
        return mData;
    }

    public void setData(RadioData data) {
        mData = data;
    }

    /**
     * Maps the nested data object. When that key is absent Gson leaves the outer field null, so
     * check getData before reading the url.
     */
    public static class RadioData {

        // 广播页面地址; 分页去重时也以它区分广播
        @SerializedName("url")
        private String mUrl;

        // 广播配图
        @SerializedName("rimage")
        private String mRimage;

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public String getRimage() {
            return mRimage;
        }

        public void setRimage(String rimage) {
            mRimage = rimage;
        }
    }
}
