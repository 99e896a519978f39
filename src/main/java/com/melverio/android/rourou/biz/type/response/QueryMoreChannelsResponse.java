/*
 * Gson reads the "data" object of the more-channels reply into Data, which carries one page of
 * Channel objects and the overall total. mData stays null when the reply has no "data" key, so
 * callers check it before calling getChannels.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Channel;
import java.util.List;

/**
 * 更多(热门)频道, one page.
 */
public class QueryMoreChannelsResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * One page of channels: the total under "total", the page under "info".
     */
    public static class Data {

        @SerializedName("total")
        private int mTotal;

        /**
         * Null when "info" is absent; an empty page arrives as an empty list.
         */
        @SerializedName("info")
        private List<Channel> mChannels;

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public List<Channel> getChannels() {
            return mChannels;
        }

        public void setChannels(List<Channel> channels) {
            mChannels = channels;
        }
    }
}
