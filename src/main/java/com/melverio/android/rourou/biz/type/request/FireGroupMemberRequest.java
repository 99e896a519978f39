package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Member;

/**
 * Request Object of firing one member from a group
 */
public class FireGroupMemberRequest extends BaseRequest {

    @Expose
    @SerializedName("userId")
    private String mUserId;

    /**
     * Not sent; carried so the answer can remove that same member from the list.
     */
    private Member mFiredMember;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public Member getFiredMember() {
        return mFiredMember;
    }

    public void setFiredMember(Member firedMember) {
        mFiredMember = firedMember;
    }
}
