/*
 * Parses a level summary from "data": current and maximum experience, a nickname, the grade level,
 * and a list of Info entries, each with a title, a per-time amount, a cap, the amount gained, a
 * display value and a tip. Experience amounts stay strings, and two getters turn a missing or
 * empty amount into "0".
 */
package com.melverio.android.rourou.biz.type.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询我的等级接口的返回结果
 *
 */
public class QueryMyLevelResponse extends BaseResponse{

    @SerializedName("data")
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }
    public Data getData(){
        return data;
    }

    /**
     * Static nested, as is Info, so both can be built without an enclosing instance.
     */
    public static class Data {
        // 用户当前经验值
        @SerializedName("experiences")
        private String experiences;

        @SerializedName("maxExperiences")
        private String maxExperiences;

        @SerializedName("info")
        private List<Info> info;

        @SerializedName("niceName")
        private String niceName;


        // 用户等级
        @SerializedName("gradeLevel")
        private int gradeLevel;

        public void setExperiences(String experiences) {
            this.experiences = experiences;
        }

        public void setGradeLevel(int gradeLevel) {
            this.gradeLevel = gradeLevel;
        }

        public void setMaxExperiences(String maxExperiences) {
            this.maxExperiences = maxExperiences;
        }

        public void setInfo(List<Info> info) {
            this.info = info;
        }

        public String getExperiences() {
            // TextUtils.isEmpty is true for null and for a zero-length string, so null or "" gives
            // "0" while "35" passes through; " " also passes through, because a space counts
            // toward the length.
            return TextUtils.isEmpty(experiences) ? "0":experiences;
        }

        public int getGradeLevel() {
            // A missing "gradeLevel" key leaves 0.
            return gradeLevel;
        }

        /**
         * Returns the raw value with no "0" default, so a missing key yields null.
         */
        public String getMaxExperiences() {
            return maxExperiences;
        }

        public List<Info> getInfo() {
            return info;
        }

        public String getNiceName() {
            return niceName;
        }

        public void setNiceName(String niceName) {
            this.niceName = niceName;
        }

        public static class Info {
            @SerializedName("title")
            private String title;

            @SerializedName("experienceEveryTime")
            private String experienceEveryTime;

            @SerializedName("maxExperience")
            private String maxExperience;

            @SerializedName("gotExperience")
            private String gotExperience;

            /**
             * Display is a string here, while the score response's Info parses its display as an
             * int.
             */
            @SerializedName("display")
            private String display;

            @SerializedName("tip")
            private String tip;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setExperienceEveryTime(String experienceEveryTime) {
                this.experienceEveryTime = experienceEveryTime;
            }

            public void setMaxExperience(String maxExperience) {
                this.maxExperience = maxExperience;
            }

            public void setGotExperience(String gotExperience) {
                this.gotExperience = gotExperience;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public String getTitle() {
                return title;
            }

            public String getExperienceEveryTime() {
                return experienceEveryTime;
            }

            public String getMaxExperience() {
                return maxExperience;
            }

            public String getGotExperience() {
                // The same rule as getExperiences, written out by hand: null or "" yields "0", and
                // anything else, even whitespace, is returned as is; the other Info getters return
                // raw values.
                return gotExperience == null || gotExperience.equals("") ? "0": gotExperience;
            }

            public String getDisplay() {
                return display;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }
        }
    }
}
