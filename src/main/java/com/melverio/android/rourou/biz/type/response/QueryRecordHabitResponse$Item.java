package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One habit question with its title, type and selectable choices.
 */
public class QueryRecordHabitResponse$Item {

    @SerializedName("title")
    private String title;

    /**
     * Type stays a raw string; nothing here checks its value.
     */
    @SerializedName("type")
    private String type;

    /**
     * Key "items" fills itemChoices; null when the key is absent.
     */
    @SerializedName("items")
    private List<QueryRecordHabitResponse$ItemChoice> itemChoices;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<QueryRecordHabitResponse$ItemChoice> getItemChoices() {
        return itemChoices;
    }

    public void setItemChoices(List<QueryRecordHabitResponse$ItemChoice> itemChoices) {
        this.itemChoices = itemChoices;
    }
}
