/*
 * Request body for saving a user's profile: sex, height, current and target weight, birth date as
 * year, month and day, area, and a tag string. Every field has @Expose and @SerializedName, so
 * Gson writes it under the server's key, which in several places differs from the field name.
 * Unset numeric fields hold 0.
 */
package com.melverio.android.rourou.biz.type.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveUserInfoRequest extends BaseRequest {

    @Expose
    @SerializedName("sex")
    private int sex;

    @Expose
    @SerializedName("height")
    private int height;

    /**
     * The current weight is sent under the key "weight", not under a name that matches the field.
     */
    @Expose
    @SerializedName("weight")
    private float currentWeight;

    /**
     * The birth date is split into three separate ints, so year, month and day each need to be
     * set.
     */
    @Expose
    @SerializedName("birth_year")
    private int year;

    @Expose
    @SerializedName("birth_month")
    private int month;

    @Expose
    @SerializedName("birth_day")
    private int day;

    /**
     * The target weight is sent under the key "bodyweight", while the current weight uses
     * "weight".
     */
    @Expose
    @SerializedName("bodyweight")
    private float targetWeight;

    @Expose
    @SerializedName("area")
    private int area;

    /**
     * The tag string is sent under the key "end".
     */
    @Expose
    @SerializedName("end")
    private String tagsString;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(float currentWeight) {
        this.currentWeight = currentWeight;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public float getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(float targetWeight) {
        this.targetWeight = targetWeight;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getTagsString() {
        return tagsString;
    }

    public void setTagsString(String tagsString) {
        this.tagsString = tagsString;
    }
}
