/*
 * Holds three plain strings, a date, a habit type and the chosen value, with no Gson annotations,
 * so under Gson's defaults the field names themselves would be the keys.
 */
package com.melverio.android.rourou.biz.type.request;

/**
 * 保存某天某项习惯的选择
 */
public class SaveRecordHabitRequest extends BaseRequest {

    private String date;

    private String type;

    private String value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
