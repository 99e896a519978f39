/*
 * Maps a channel-info reply with Gson: the object under "data" becomes the nested Data, and each
 * of its fields is bound to a JSON key by annotation. Callers reach the channel's details through
 * getData() and then Data's getters.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * 频道简介: the channel's title, icon, its creator (id and nick name), creation time (PHP seconds) and description.
 */
public class QueryChannelInfoResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("title")
        private String mTitle;

        @SerializedName("icon")
        private String mIcon;

        @SerializedName("userId")
        private String mUserId;

        /**
         * The JSON key is spelled "niceName"; changing the annotation value to match the field
         * name would leave this field null.
         */
        @SerializedName("niceName")
        private String mNickName;

        /**
         * Read as a long from "createtime"; per the class comment it counts seconds, so multiply
         * by 1000 before building a java.util.Date. An absent key leaves 0.
         */
        @SerializedName("createtime")
        private long mCreatedTime;

        @SerializedName("content")
        private String mDesc;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getIcon() {
            return mIcon;
        }

        public void setIcon(String icon) {
            mIcon = icon;
        }

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }

        public String getNickName() {
            return mNickName;
        }

        public void setNickName(String nickName) {
            mNickName = nickName;
        }

        public long getCreatedTime() {
            return mCreatedTime;
        }

        public void setCreatedTime(long createdTime) {
            mCreatedTime = createdTime;
        }

        public String getDesc() {
            return mDesc;
        }

        public void setDesc(String desc) {
            mDesc = desc;
        }
    }
}
