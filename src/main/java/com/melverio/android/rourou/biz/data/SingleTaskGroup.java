/*
 * Groups a list of Task objects under a title, brief, background image and type string, each bound
 * by Gson to the key in its annotation. Every field carries @Expose, so a Gson instance that
 * excludes fields without @Expose still reads and writes all of them.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingleTaskGroup {

    @Expose
    @SerializedName("title")
    private String groupTitle;

    @Expose
    @SerializedName("brief")
    private String groupBrief;

    @Expose
    @SerializedName("task_list")
    private List<Task> mTasks;

    @Expose
    @SerializedName("background_image")
    private String backgrounImage;

    /**
     * 类别
     */
    @Expose
    @SerializedName("type")
    private String type;

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupBrief() {
        return groupBrief;
    }

    public void setGroupBrief(String groupBrief) {
        this.groupBrief = groupBrief;
    }

    /**
     * Returns the stored list itself rather than a copy, and null when the JSON had no task_list
     * key, so check it before iterating.
     */
    public List<Task> getTasks() {
        return mTasks;
    }

    public void setTasks(List<Task> tasks) {
        mTasks = tasks;
    }

    public String getBackgrounImage() {
        return backgrounImage;
    }

    public void setBackgrounImage(String backgrounImage) {
        this.backgrounImage = backgrounImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
