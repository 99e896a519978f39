/*
 * Parses a weekly ranking cover reply. The data key holds one Data object with a cover nickname,
 * cover image, background image and title. It also holds a MyselfEntity under the myself key, with
 * a nickname, avatar, ranking and finished count. Both nested types are static and carry only
 * accessors. Unset strings read null and finishedTimes reads 0.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

public class QueryWeekRankingCoverResponse extends BaseResponse {


    /**
     * Null when the reply omits data.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("_id")
        private String id;
        @SerializedName("cover_nickname")
        private String coverNickname;
        @SerializedName("cover_img")
        private String coverImg;
        /**
         * The key cover_backgroud_img matches what the server sends, and the field and accessors
         * keep that spelling. Altering the annotation string would stop the value from parsing.
         */
        @SerializedName("cover_backgroud_img")
        private String coverBackgroudImg;
        @SerializedName("title")
        private String title;
        /**
         * Null when the reply omits myself, so getMyself() needs a null check before its fields
         * are read.
         */
        @SerializedName("myself")
        private MyselfEntity myself;

        public String getCoverNickname() {
            return coverNickname;
        }

        public void setCoverNickname(String coverNickname) {
            this.coverNickname = coverNickname;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getCoverBackgroudImg() {
            return coverBackgroudImg;
        }

        public void setCoverBackgroudImg(String coverBackgroudImg) {
            this.coverBackgroudImg = coverBackgroudImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public MyselfEntity getMyself() {
            return myself;
        }

        public void setMyself(MyselfEntity myself) {
            this.myself = myself;
        }
    }

    public static class MyselfEntity {

        /**
         * The key is nickname in lower case, unlike the niceName key used by the punch list rows.
         */
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("avatar")
        private String avatar;
        /**
         * A String here, as in QueryWeekPunchListResponse.PunchInfo, kept exactly as sent.
         */
        @SerializedName("ranking")
        private String ranking;
        /**
         * An int that reads 0 when the key is missing.
         */
        @SerializedName("finished_times")
        private int finishedTimes;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public int getFinishedTimes() {
            return finishedTimes;
        }

        public void setFinishedTimes(int finishedTimes) {
            this.finishedTimes = finishedTimes;
        }
    }
}
