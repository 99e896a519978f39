/*
 * Gson reads the task list as a JSON array directly under "data", each element becoming a
 * SingleTaskGroup; the list is null when the key is missing.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.SingleTaskGroup;

import java.util.List;

/**
 * Response of querying the task list, grouped
 */
public class NewQueryTaskListResponse extends BaseResponse {

    @SerializedName("data")
    private List<SingleTaskGroup> mSingleTaskGroups;

    public List<SingleTaskGroup> getSingleTaskGroups() {
        return mSingleTaskGroups;
    }

    public void setSingleTaskGroups(List<SingleTaskGroup> singleTaskGroups) {
        mSingleTaskGroups = singleTaskGroups;
    }
}
