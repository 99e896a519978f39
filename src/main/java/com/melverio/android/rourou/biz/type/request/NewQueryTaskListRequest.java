/*
 * Request whose state is all unannotated: a list of task groups, a refresh flag and its own tag,
 * none of which is given a JSON key.
 */
package com.melverio.android.rourou.biz.type.request;

import com.melverio.android.rourou.biz.data.SingleTaskGroup;

import java.util.ArrayList;
import java.util.List;

public class NewQueryTaskListRequest extends BaseRequest {

    private List<SingleTaskGroup> mSingleTaskGroups;

    private boolean mIsRefresh;

    private String mTag;

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean mIsRefresh) {
        this.mIsRefresh = mIsRefresh;
    }

    public List<SingleTaskGroup> getSingleTaskGroups() {
        return mSingleTaskGroups;
    }

    public void setSingleTaskGroups(List<SingleTaskGroup> singleTaskGroups) {
        // Copies the given list so that later changes to the caller's list do not affect this one.
        // A null argument throws NullPointerException from addAll, and the getter returns this
        // internal copy itself.
        mSingleTaskGroups = new ArrayList<>();
        mSingleTaskGroups.addAll(singleTaskGroups);
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public void setTag(String mTag) {
        this.mTag = mTag;
    }
}
