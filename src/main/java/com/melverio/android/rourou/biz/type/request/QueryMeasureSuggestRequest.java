/*
 * Collects the measure answers as strings, each marked for Gson under its own JSON name, along
 * with an earlier suggestion that has no annotation.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.response.QueryMeasureSuggestResponse;

/**
 * Request Object of querying the suggestion made from the measure answers
 */
public class QueryMeasureSuggestRequest extends BaseRequest {

    /**
     * Every answer is held as a String with no parsing or range check here, so a height of "170"
     * goes to JSON as the string "170", not the number 170.
     */
    @Expose
    @SerializedName("height")
    private String mHeight;

    /**
     * targetWeight and weight are separate fields; nothing here compares them, so a target above
     * the current weight is kept as given.
     */
    @Expose
    @SerializedName("targetWeight")
    private String mTargetWeight;

    @Expose
    @SerializedName("age")
    private String mAge;

    @Expose
    @SerializedName("weight")
    private String mWeight;

    /**
     * foods, sport and thing each hold one String, so the request carries exactly what the caller
     * set, or null if it was never set.
     */
    @Expose
    @SerializedName("foods")
    private String mFoods;

    @Expose
    @SerializedName("sport")
    private String mSport;

    @Expose
    @SerializedName("thing")
    private String mThing;

    /**
     * Not sent; the suggestion shown before, replaced by the answer.
     */
    private QueryMeasureSuggestResponse.Data mData;

    public String getHeight() {
        return mHeight;
    }

    public void setHeight(String height) {
        mHeight = height;
    }

    public String getTargetWeight() {
        return mTargetWeight;
    }

    public void setTargetWeight(String targetWeight) {
        mTargetWeight = targetWeight;
    }

    public String getAge() {
        return mAge;
    }

    public void setAge(String age) {
        mAge = age;
    }

    public String getWeight() {
        return mWeight;
    }

    public void setWeight(String weight) {
        mWeight = weight;
    }

    public String getFoods() {
        return mFoods;
    }

    public void setFoods(String foods) {
        mFoods = foods;
    }

    public String getSport() {
        return mSport;
    }

    public void setSport(String sport) {
        mSport = sport;
    }

    public String getThing() {
        return mThing;
    }

    public void setThing(String thing) {
        mThing = thing;
    }

    public QueryMeasureSuggestResponse.Data getData() {
        return mData;
    }

    /**
     * Stores the reference given, not a copy.
     */
    public void setData(QueryMeasureSuggestResponse.Data data) {
        mData = data;
    }
}
