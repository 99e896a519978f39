/*
 * Gson parses the reply asking which group the token's user belongs to, giving the group id and
 * the role as strings inside Data under "data".
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response of querying the group of the current user and the role there
 */
public class GetGroupIdBytokenResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("groupId")
        private String mGroupId;

        /**
         * Kept as the raw server string; nothing here checks it against a fixed set, and it is
         * null when the key is missing.
         */
        @SerializedName("role")
        private String mRole;

        public String getGroupId() {
            return mGroupId;
        }

        public void setGroupId(String groupId) {
            mGroupId = groupId;
        }

        public String getRole() {
            return mRole;
        }

        public void setRole(String role) {
            mRole = role;
        }
    }
}
