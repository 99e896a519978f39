/*
 * Gson response wrapper for a page of members: the JSON "data" object maps to the nested Data,
 * whose "total" and "info" keys fill total and the members list.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Member;
import java.util.List;

public class QueryGroupMembersResponse extends BaseResponse {
    @SerializedName("data")
    private QueryGroupMembersResponse.Data data;

    public QueryGroupMembersResponse.Data getData() {
        return data;
    }

    public void setData(QueryGroupMembersResponse.Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("total")
        private int total;
        /**
         * The JSON key is "info", not "members", so the field can be renamed as long as the
         * annotation keeps "info".
         */
        @SerializedName("info")
        private List<Member> members;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Member> getMembers() {
            return members;
        }

        public void setMembers(List<Member> members) {
            this.members = members;
        }
    }
}
