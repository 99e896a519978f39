/*
 * Gson-mapped response for a day's habit record. The "data" object holds a date string and a list
 * of items, and each item holds a title, a type string and a list of choices, each with a count
 * and a selected flag. Data, Item and ItemChoice nest in that order, so the JSON path to a choice
 * is data.data[].items[].
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 查询习惯记录
 */
public class QueryRecordHabitResponse extends BaseResponse {

    @SerializedName("data")
    private QueryRecordHabitResponse.Data data;

    public QueryRecordHabitResponse.Data getData() {
        return data;
    }

    public void setData(QueryRecordHabitResponse.Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The date stays as the raw string from "day"; no parsing or format check is applied here.
         */
        @SerializedName("day")
        private String date;

        /**
         * The inner key is also named "data", nested inside the outer "data" object.
         */
        @SerializedName("data")
        private List<QueryRecordHabitResponse.Item> items;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<QueryRecordHabitResponse.Item> getItems() {
            return items;
        }

        public void setItems(List<QueryRecordHabitResponse.Item> items) {
            this.items = items;
        }
    }

    public static class Item {

        @SerializedName("title")
        private String title;

        /**
         * The type is kept as a plain string, and nothing here limits its values.
         */
        @SerializedName("type")
        private String type;

        /**
         * Choices come from the key "items". Each ItemChoice maps "text" to name and "selected" to
         * checked.
         */
        @SerializedName("items")
        private List<QueryRecordHabitResponse.ItemChoice> itemChoices;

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

        public List<QueryRecordHabitResponse.ItemChoice> getItemChoices() {
            return itemChoices;
        }

        public void setItemChoices(List<QueryRecordHabitResponse.ItemChoice> itemChoices) {
            this.itemChoices = itemChoices;
        }
    }

    public static class ItemChoice {

        @SerializedName("text")
        private String name;

        /**
         * The count comes from "num"; a missing key leaves 0.
         */
        @SerializedName("num")
        private int num;

        /**
         * The selected state comes from "selected"; a missing key leaves false.
         */
        @SerializedName("selected")
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
