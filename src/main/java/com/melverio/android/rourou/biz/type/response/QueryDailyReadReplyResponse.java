/*
 * Parses a reply listing: the "data" object holds a "total" count and an "info" array whose
 * entries give a replier's uid, avatar, name, text, time and grade level. Fields missing from the
 * JSON keep Java defaults, null for strings and 0 for the ints.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryDailyReadReplyResponse extends BaseResponse {
    // 数据
    @SerializedName("data")
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Declared as an inner, non-static class, as is Data, so creating one with new in Java needs
     * an enclosing response instance.
     */
    public class DailyReadReply {
        @SerializedName("uid")
        private String uid;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("niceName")
        private String niceName;
        @SerializedName("content")
        private String content;
        /**
         * Kept as an int, so the JSON value must fit a 32-bit signed integer; a value beyond that
         * range makes parsing fail, and a missing key leaves 0.
         */
        @SerializedName("time")
        private int time;
        @SerializedName("gradeLevel")
        private int gradeLevel;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNiceName(String niceName) {
            this.niceName = niceName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNiceName() {
            return niceName;
        }

        public String getContent() {
            return content;
        }

        public int getTime() {
            return time;
        }

        public int getGradeLevel() {
            return gradeLevel;
        }

        public void setGradeLevel(int gradeLevel) {
            this.gradeLevel = gradeLevel;
        }
    }

    public class Data {
        @SerializedName("total")
        private int total;
        /**
         * Read from the "info" key even though the accessors call it replies; total is parsed
         * separately, and nothing ties it to this list's size.
         */
        @SerializedName("info")
        private List<DailyReadReply> dailyReadReplies;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setReplies(List<DailyReadReply> info) {
            this.dailyReadReplies = info;
        }

        public int getTotal() {
            return total;
        }

        public List<DailyReadReply> getReplies() {
            return dailyReadReplies;
        }
    }
}
