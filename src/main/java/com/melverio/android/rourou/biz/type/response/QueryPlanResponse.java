/*
 * Gson reads the plans reply's "data" into Data, which holds the Plan list, a total, and an
 * optional ExtraInfo object with a title and a url. Each layer is null when its key is absent, so
 * code that uses the extra entry checks getExtraInfo before reading it.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Plan;

import java.util.List;

/**
 * Response of querying the plans
 */
public class QueryPlanResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("list")
        private List<Plan> mPlans;

        @SerializedName("total")
        private int mTotal;

        /**
         * Nested object under "extraInfo"; it is null when the reply omits it, whether or not the
         * plan list is present.
         */
        @SerializedName("extraInfo")
        private ExtraInfo mExtraInfo;

        public List<Plan> getPlans() {
            return mPlans;
        }

        public void setPlans(List<Plan> plans) {
            mPlans = plans;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public ExtraInfo getExtraInfo() {
            return mExtraInfo;
        }

        public void setExtraInfo(ExtraInfo extraInfo) {
            mExtraInfo = extraInfo;
        }

        /**
         * The entry to a plan made for the user, shown above the plans.
         */
        public static class ExtraInfo {

            @SerializedName("title")
            private String mTitle;

            /**
             * Kept as the raw string from the reply; nothing here checks or parses it.
             */
            @SerializedName("url")
            private String mUrl;

            public String getTitle() {
                return mTitle;
            }

            public void setTitle(String title) {
                mTitle = title;
            }

            public String getUrl() {
                return mUrl;
            }

            public void setUrl(String url) {
                mUrl = url;
            }
        }
    }
}
