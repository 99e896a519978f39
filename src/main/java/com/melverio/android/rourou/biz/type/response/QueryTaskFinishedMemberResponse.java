/*
 * Parses a reply whose data key is read into a Content object. The nested Data type pairs a total
 * count with a list of TaskFinishedMember entries.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Content;
import com.melverio.android.rourou.biz.data.TaskFinishedMember;

import java.util.ArrayList;
import java.util.List;

public class QueryTaskFinishedMemberResponse extends BaseResponse {

    @SerializedName("data")
    private Content mContent;


    public Content getContent() {
        return mContent;
    }

    public void setContent(Content content) {
        mContent = content;
    }

    public class Data {

        /**
         * A boxed Integer, so a missing total stays null rather than 0. Unboxing it into an int
         * would throw.
         */
        @Expose
        @SerializedName("total")
        private Integer total;
        /**
         * Empty when constructed; setInfo may replace it with any list, including null.
         */
        @Expose
        @SerializedName("info")
        private List<TaskFinishedMember> info = new ArrayList<TaskFinishedMember>();

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public List<TaskFinishedMember> getInfo() {
            return info;
        }

        public void setInfo(List<TaskFinishedMember> info) {
            this.info = info;
        }

    }

}
