package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;

public class QueryRecordHabitResponse$ItemChoice {

    /**
     * Key "text" fills name.
     */
    @SerializedName("text")
    private String name;

    /**
     * Left at 0 when the key is absent.
     */
    @SerializedName("num")
    private int num;

    /**
     * Key "selected" fills checked; false when the key is absent.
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
