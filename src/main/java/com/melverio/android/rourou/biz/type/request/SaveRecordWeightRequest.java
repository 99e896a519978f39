/*
 * Holds a date string, a float weight and an int waistline, with no Gson annotations.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 保存某天的体重 (kg) 和腰围 (cm 的十倍)
 */
public class SaveRecordWeightRequest extends BaseRequest {

    private String date;

    private float weight;

    /**
     * Stored in tenths of a centimetre: a 72.5 cm waist is 725, and an 80 cm waist is 800.
     */
    private int waistline;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getWaistline() {
        return waistline;
    }

    public void setWaistline(int waistline) {
        this.waistline = waistline;
    }
}
