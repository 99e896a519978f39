/*
 * Holds one date string with no Gson annotation; it is stored as given.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 查询某天的习惯记录
 */
public class QueryRecordHabitRequest extends BaseRequest {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
