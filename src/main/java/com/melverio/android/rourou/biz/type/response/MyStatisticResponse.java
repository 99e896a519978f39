/*
 * Gson maps the current user's statistics for a plan onto Data: month and total finish counts,
 * success percent, own rank, a service URL and the raw ranking list. The ranking list is not
 * handed out as server objects; getRankingList wraps each RankingList in a
 * MyStatisticRankMemberListItem row so a list view can use it directly. A missing "rankingList"
 * key yields an empty row list rather than null.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.task.displayItem.MyStatisticRankMemberListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of querying the statistics of the current user and the ranking of the plan
 */
public class MyStatisticResponse extends BaseResponse {

    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        @SerializedName("monthFinishTimes")
        private int mMonthFinishTimes;

        @SerializedName("allFinishedTimes")
        private int mAllFinishedTimes;

        /**
         * Taken as the server sends it; nothing here derives it from the finish counts.
         */
        @SerializedName("successPercent")
        private int mSuccessPercent;

        /**
         * 0 or less when the user has no rank this month.
         */
        @SerializedName("myRanking")
        private int mMyRanking;

        /**
         * Null when the key is missing; passed through without checks.
         */
        @SerializedName("serviceUrl")
        private String mServiceUrl;

        /**
         * Has no setter and no getter of its own type; only getRankingList reads it, after Gson
         * fills it.
         */
        @SerializedName("rankingList")
        private List<RankingList> mRankingList;

        public int getMonthFinishTimes() {
            return mMonthFinishTimes;
        }

        public void setMonthFinishTimes(int monthFinishTimes) {
            mMonthFinishTimes = monthFinishTimes;
        }

        public int getAllFinishedTimes() {
            return mAllFinishedTimes;
        }

        public void setAllFinishedTimes(int allFinishedTimes) {
            mAllFinishedTimes = allFinishedTimes;
        }

        public int getSuccessPercent() {
            return mSuccessPercent;
        }

        public void setSuccessPercent(int successPercent) {
            mSuccessPercent = successPercent;
        }

        public int getMyRanking() {
            return mMyRanking;
        }

        public void setMyRanking(int myRanking) {
            mMyRanking = myRanking;
        }

        public String getServiceUrl() {
            return mServiceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            mServiceUrl = serviceUrl;
        }

        /**
         * A member in the ranking.
         */
        public static class RankingList {

            @SerializedName("id")
            private String mId;

            @SerializedName("niceName")
            private String mNiceName;

            @SerializedName("avatar")
            private String mAvatar;

            @SerializedName("gradeLevel")
            private int mGradeLevel;

            /**
             * Finish count the server reports for this member; a missing key reads as 0.
             */
            @SerializedName("finishedTimes")
            private int mFinishedTimes;

            /**
             * The server's position for this member; nothing here sorts the list by it.
             */
            @SerializedName("ranking")
            private int mRanking;

            public String getId() {
                return mId;
            }

            public void setId(String id) {
                mId = id;
            }

            public String getNiceName() {
                return mNiceName;
            }

            public void setNiceName(String niceName) {
                mNiceName = niceName;
            }

            public String getAvatar() {
                return mAvatar;
            }

            public void setAvatar(String avatar) {
                mAvatar = avatar;
            }

            public int getGradeLevel() {
                return mGradeLevel;
            }

            public void setGradeLevel(int gradeLevel) {
                mGradeLevel = gradeLevel;
            }

            public int getFinishedTimes() {
                return mFinishedTimes;
            }

            public void setFinishedTimes(int finishedTimes) {
                mFinishedTimes = finishedTimes;
            }

            public int getRanking() {
                return mRanking;
            }

            public void setRanking(int ranking) {
                mRanking = ranking;
            }
        }

        /**
         * Wraps each ranked member in a row; the list is new on each call, so the caller may add to it.
         */
        public List<DisplayListItem> getRankingList() {
            // A null list is swapped for an empty one so serverToClient gets a list either way;
            // e.g. three ranked members give three rows, none gives an empty result.
            return Functional.serverToClient(mRankingList == null ? new ArrayList<RankingList>() : mRankingList,
                    new Functional.Processor<RankingList, DisplayListItem>() {
                        @Override
                        public DisplayListItem processToClient(RankingList rankingList) {
                            // A new row per member on every call, so rows from one call are never
                            // shared with another call's list.
                            MyStatisticRankMemberListItem item = new MyStatisticRankMemberListItem();
                            item.setContentData(rankingList);
                            return item;
                        }
                    });
        }
    }
}
