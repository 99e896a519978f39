/*
 * Gson reads, for each of three share targets, an int flag telling whether the punch was shared
 * there.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of querying where the punch was shared already; 1 means shared
 */
public class PlanShareListResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * 1 for a platform the punch was shared to.
     */
    public static class Data {

        /**
         * An int rather than a boolean; a missing key reads as 0, which a caller testing for 1
         * treats as not shared.
         */
        @SerializedName("wechatCircle")
        private int mWechatCirlce;

        @SerializedName("weibo")
        private int mWeibo;

        @SerializedName("qzone")
        private int mQzone;

        public int getWechatCirlce() {
            return mWechatCirlce;
        }

        public void setWechatCirlce(int wechatCirlce) {
            mWechatCirlce = wechatCirlce;
        }

        public int getWeibo() {
            return mWeibo;
        }

        public void setWeibo(int weibo) {
            mWeibo = weibo;
        }

        public int getQzone() {
            return mQzone;
        }

        public void setQzone(int qzone) {
            mQzone = qzone;
        }
    }
}
