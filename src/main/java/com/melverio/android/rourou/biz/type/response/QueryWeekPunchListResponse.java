/*
 * Parses a weekly punch list reply. The data key holds a Data object with a total and a list of
 * PunchInfo rows. Each row carries an id, uid, nickname, avatar, ranking, grade level and finished
 * count, filled by Gson from the annotated keys. None of the fields has @Expose, and the types
 * hold no logic beyond plain get and set.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryWeekPunchListResponse extends BaseResponse {


    /**
     * Null when the reply lacks data.
     */
    @SerializedName("data")
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * A static nested row type, so it can be built without an outer instance.
     */
    public static class PunchInfo {
        @SerializedName("_id")
        private String id;
        @SerializedName("gradeLevel")
        private int gradeLevel;
        /**
         * ranking comes as a String, while finishedTimes and gradeLevel are ints. A missing int
         * key reads 0, and a missing string reads null.
         */
        @SerializedName("ranking")
        private String ranking;
        @SerializedName("uid")
        private String uid;
        @SerializedName("finished_times")
        private int finishedTimes;
        /**
         * The key is niceName, as in QueryUserInfoResponse, and here the Java field keeps the same
         * spelling.
         */
        @SerializedName("niceName")
        private String niceName;
        @SerializedName("avatar")
        private String avatar;

        public void setId(String id){
            this. id = id;
        }
        public void setAvatar(String avatar){
            this. avatar = avatar;
        }
        public void setFinishedTimes(int finishedTimes){
            this. finishedTimes = finishedTimes;
        }
        public void setGradeLevel(int gradeLevel){
            this. gradeLevel = gradeLevel;
        }
        public void setNiceName(String niceName){
            this. niceName = niceName;
        }
        public void setRanking(String ranking){
            this. ranking = ranking;
        }
        public void setUid(String uid){
            this. uid = uid;
        }

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFinishedTimes() {
            return finishedTimes;
        }

        public int getGradeLevel() {
            return gradeLevel;
        }

        public String getNiceName() {
            return niceName;
        }

        public String getRanking() {
            return ranking;
        }

        public String getUid() {
            return uid;
        }
    }

    public static class Data {
        /**
         * Reads 0 when missing. It is parsed separately from info and is not checked against
         * info's size.
         */
        @SerializedName("total")
        private int total;
        /**
         * Has no initializer, so info is null rather than empty when the reply omits it.
         */
        @SerializedName("info")
        private List<PunchInfo> info;

        public void setTotal(int total){
            this. total = total;
        }
        public void setInfo(List<PunchInfo> info){
            this. info = info;
        }

        public int getTotal() {
            return total;
        }

        public List<PunchInfo> getInfo() {
            return info;
        }
    }
}
