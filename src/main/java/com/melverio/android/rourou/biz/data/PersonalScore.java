/*
 * Plain data holder for one score row, filled either by Gson from the JSON keys named in the
 * annotations or by the all-fields constructor, then read and changed through getters and setters.
 * Each annotated key matches its field name, so the JSON shape stays tied to these names.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class for scores.
 */
public class PersonalScore {
    @SerializedName("leftIcon")
    private int leftIcon;
    @SerializedName("content")
    private int content;
    @SerializedName("score")
    private String score;
    @SerializedName("rightIcon")
    private int rightIcon;
    @SerializedName("type")
    private int type;
    @SerializedName("tags")
    private List<Score> tags;

    /**
     * Arguments follow field order, and the tags list is stored by reference, so later changes to
     * the caller's list show through here.
     */
    public PersonalScore(int leftIcon,int content,String score,int rightIcon ,int type,List<Score> tags) {
        this.leftIcon =leftIcon;
        this.content =content;
        this.score =score;
        this.rightIcon=rightIcon;
        this.type=type;
        this.tags = tags;
    }


    public List<Score> getTags() {
        return tags;
    }

    public void setTags(List<Score> tags) {
        this.tags = tags;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int leftIcon) {
        this.leftIcon = leftIcon;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
    }
}
