/*
 * Models one task bound by Gson whose identity is its _id: equals compares ids through
 * TextUtils.equals and hashCode hashes the same id, so Tasks behave consistently in sets and as
 * map keys. Only the first ten fields carry @Expose, so a Gson instance that requires @Expose
 * ignores type, online, waist and weight. getWaist and getWeight turn empty or zero values into
 * the string "0".
 */
package com.melverio.android.rourou.biz.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Task {

    @Expose
    @SerializedName("_id")
    private String Id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("brief")
    private String brief;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("select_count")
    private int selectCount;

    @Expose
    @SerializedName("finished_count")
    private int finishedCount;

    @Expose
    @SerializedName("selected")
    private int selected;

    @Expose
    @SerializedName("plan_id")
    private String planId;

    @Expose
    @SerializedName("current")
    private int current;

    @Expose
    @SerializedName("current_finished")
    private boolean currentFinished;

    @SerializedName("type")
    private String type;

    @SerializedName("online")
    private int online;

    @SerializedName("waist")
    private String waist;

    @SerializedName("weight")
    private String weight;

    public String getId() {
        return Id;
    }

    /**
     * setId changes the value that equals and hashCode use, so changing it while the Task sits in
     * a HashSet or HashMap leaves it in the wrong bucket.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public boolean getCurrentFinished() {
        return currentFinished;
    }

    public void setCurrentFinished(boolean currentFinished) {
        this.currentFinished = currentFinished;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true before any type check.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof Task)) {
            return false;
        }
        Task task = (Task) obj;
        // TextUtils.equals treats two null ids as equal, so any two Tasks without ids count as the
        // same task.
        return TextUtils.equals(this.getId(), task.getId());
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal ids give equal hashes, and every null id hashes to 0.
        return Id != null ? Id.hashCode() : 0;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // online, waist and weight are left out of this text.
        return "Task{" +
                "Id='" + Id + '\'' +
                ", name='" + name + '\'' +
                ", brief='" + brief + '\'' +
                ", icon='" + icon + '\'' +
                ", selectCount=" + selectCount +
                ", finishedCount=" + finishedCount +
                ", selected=" + selected +
                ", planId='" + planId + '\'' +
                ", current=" + current +
                ", currentFinished=" + currentFinished +
                ", type='" + type + '\'' +
                '}';
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getWaist() {
        // Gives "0" for null, empty or zero text such as "0.0" or "-0", and otherwise the stored
        // string, e.g. "72.5" stays "72.5". Text that is not a number makes Float.parseFloat throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(waist) && Float.parseFloat(waist) != 0) {
            return waist;
        }
        return "0";
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getWeight() {
        // Same rule as getWaist: e.g. "0.00" becomes "0" and "60" stays "60".
        if (!TextUtils.isEmpty(weight) && Float.parseFloat(weight) != 0) {
            return weight;
        }
        return "0";
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
