/*
 * Maps the suggestion built from measure answers with Gson: "data" holds body figures as strings,
 * a "detail" array of SuggestDetail and one RecommendPlan under "recommendPlan". Data is an inner
 * class, so every Data instance is tied to an enclosing response. SuggestDetail and RecommendPlan
 * are static and stand alone.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of querying the suggestion made from the measure answers
 */
public class QueryMeasureSuggestResponse extends BaseResponse {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    /**
     * Replacing Data needs an instance built against a response, as in response.new Data().
     */
    public void setData(Data data) {
        mData = data;
    }

    /**
     * Inner, not nested: the screens make an empty one with new QueryMeasureSuggestResponse().new
     * Data().
     */
    public class Data {

        /**
         * BMI as text, not a number; parse it before doing arithmetic, for example
         * Float.parseFloat("22.5").
         */
        @SerializedName("bmi")
        private String mBMI;

        @SerializedName("label")
        private String mLabel;

        /**
         * An integer, as text.
         */
        @SerializedName("bodyScore")
        private String mBodyScore;

        /**
         * Height, weight and age also arrive as strings, like mBMI; convert them before comparing
         * numerically.
         */
        @SerializedName("height")
        private String mHeight;

        @SerializedName("weight")
        private String mWeight;

        @SerializedName("age")
        private String mAge;

        /**
         * Food, sport and tag, in that order.
         */
        @SerializedName("detail")
        private List<SuggestDetail> mDetail;

        /**
         * A single object, not an array; null when the reply omits it.
         */
        @SerializedName("recommendPlan")
        private RecommendPlan mRecommendPlan;

        public String getBMI() {
            return mBMI;
        }

        public void setBMI(String BMI) {
            mBMI = BMI;
        }

        public String getLabel() {
            return mLabel;
        }

        public void setLabel(String label) {
            mLabel = label;
        }

        /**
         * Text that per the field comment holds an integer; Integer.parseInt("85") yields 85, and
         * a null value throws.
         */
        public String getBodyScore() {
            return mBodyScore;
        }

        public void setBodyScore(String bodyScore) {
            mBodyScore = bodyScore;
        }

        public String getHeight() {
            return mHeight;
        }

        public void setHeight(String height) {
            mHeight = height;
        }

        public String getWeight() {
            return mWeight;
        }

        public void setWeight(String weight) {
            mWeight = weight;
        }

        public String getAge() {
            return mAge;
        }

        public void setAge(String age) {
            mAge = age;
        }

        /**
         * Entries are positional per the field comment, so getDetail().get(1) is the sport entry;
         * check size() first, since a shorter array would make get throw
         * IndexOutOfBoundsException.
         */
        public List<SuggestDetail> getDetail() {
            return mDetail;
        }

        public void setDetail(List<SuggestDetail> detail) {
            mDetail = detail;
        }

        public RecommendPlan getRecommendPlan() {
            return mRecommendPlan;
        }

        public void setRecommendPlan(RecommendPlan recommendPlan) {
            mRecommendPlan = recommendPlan;
        }
    }

    /**
     * One suggestion section from "detail": its title, body text and a tip, each a plain string.
     */
    public static class SuggestDetail {

        @SerializedName("title")
        private String mTitle;

        @SerializedName("content")
        private String mContent;

        @SerializedName("tip")
        private String mTip;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public String getTip() {
            return mTip;
        }

        public void setTip(String tip) {
            mTip = tip;
        }
    }

    /**
     * The plan recommended for these answers, read from "recommendPlan"; every field, including
     * the id, is a string.
     */
    public static class RecommendPlan {

        @SerializedName("id")
        private String mId;

        @SerializedName("name")
        private String mName;

        @SerializedName("crowdYes")
        private String mCrowdYes;

        @SerializedName("timeDemand")
        private String mTimeDemand;

        /**
         * A float, as text.
         */
        @SerializedName("sumIndex")
        private String mSumIndex;

        /**
         * A single string from "listImage", not an array of images.
         */
        @SerializedName("listImage")
        private String mListImage;

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getCrowdYes() {
            return mCrowdYes;
        }

        public void setCrowdYes(String crowdYes) {
            mCrowdYes = crowdYes;
        }

        public String getTimeDemand() {
            return mTimeDemand;
        }

        public void setTimeDemand(String timeDemand) {
            mTimeDemand = timeDemand;
        }

        /**
         * Returns the raw text; Float.parseFloat("4.5") gives 4.5, and a null value throws.
         */
        public String getSumIndex() {
            return mSumIndex;
        }

        public void setSumIndex(String sumIndex) {
            mSumIndex = sumIndex;
        }

        public String getListImage() {
            return mListImage;
        }

        public void setListImage(String listImage) {
            mListImage = listImage;
        }
    }
}
