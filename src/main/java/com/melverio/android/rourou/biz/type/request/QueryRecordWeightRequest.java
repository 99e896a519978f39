/*
 * Holds one date string with no Gson annotation; nothing here checks its format.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 查询某天 (yyyy-MM-dd) 的体重和腰围记录
 */
public class QueryRecordWeightRequest extends BaseRequest {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
