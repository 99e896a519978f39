/*
 * Here "data" is a JSON array parsed directly into the group list, reusing DiscoveryGroup from the
 * discovery-groups result; the list is null when the key is absent.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.DiscoveryGroup;

import java.util.List;

/**
 * 查询小组排名的返回结果
 */

public class QueryRankGroupsResponse extends BaseResponse {

    // 小组列表
    @SerializedName("data")
    private List<DiscoveryGroup> mGroups;

    public List<DiscoveryGroup> getGroups() {
        return mGroups;
    }

    public void setGroups(List<DiscoveryGroup> groups) {
        mGroups = groups;
    }
}
