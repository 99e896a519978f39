package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryRecordHabitResponse$Data {

    /**
     * The day is kept as raw text from key "day" and never parsed here.
     */
    @SerializedName("day")
    private String date;

    /**
     * A second, nested "data" key holds the item list.
     */
    @SerializedName("data")
    private List<QueryRecordHabitResponse$Item> items;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<QueryRecordHabitResponse$Item> getItems() {
        return items;
    }

    public void setItems(List<QueryRecordHabitResponse$Item> items) {
        this.items = items;
    }
}
