/*
 * Here "data" is itself the array of Group entries, so there is no Data wrapper, and getGroups
 * returns the parsed list directly, or null without that key.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Group;

import java.util.List;

/**
 * Response of querying the recommended groups
 */
public class QueryRecommendGroupsResponse extends BaseResponse {

    @SerializedName("data")
    private List<Group> mGroups;

    public List<Group> getGroups() {
        return mGroups;
    }

    public void setGroups(List<Group> groups) {
        mGroups = groups;
    }
}
