/*
 * Gson reads the reply listing who finished a task into Data, with TaskFinishedMember entries from
 * "info" and a total from "total". Missing keys leave the list null and the total 0. The list and
 * the total come from separate keys, and nothing here checks that they agree.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.TaskFinishedMember;

import java.util.List;

/**
 * Response of querying the members who finished a task
 */
public class QueryTaskCompleteMembersResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("info")
        private List<TaskFinishedMember> mInfo;

        @SerializedName("total")
        private int mTotal;

        public List<TaskFinishedMember> getInfo() {
            return mInfo;
        }

        public void setInfo(List<TaskFinishedMember> info) {
            mInfo = info;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }
    }
}
