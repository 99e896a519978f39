/*
 * Parses the "data" object of the discovery-groups result into two lists: carousel slides from
 * "flash_views" and recommended groups from "recommend_groups". Either list is null when its key
 * is absent.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Carousel;
import com.melverio.android.rourou.biz.data.DiscoveryGroup;

import java.util.List;

/**
 * 查询发现小组的返回结果
 */

public class QueryDiscoveryGroupsResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * Static nested, so it can be created without an enclosing response; the setters only replace
     * the list references.
     */
    public static class Data {
        // 轮播图列表
        @SerializedName("flash_views")
        private List<Carousel> mCarousels;

        // 推荐小组列表
        @SerializedName("recommend_groups")
        private List<DiscoveryGroup> mGroups;

        public List<Carousel> getCarousels() {
            return mCarousels;
        }

        public void setCarousels(List<Carousel> carousels) {
            mCarousels = carousels;
        }

        public List<DiscoveryGroup> getGroups() {
            return mGroups;
        }

        public void setGroups(List<DiscoveryGroup> groups) {
            mGroups = groups;
        }
    }
}
