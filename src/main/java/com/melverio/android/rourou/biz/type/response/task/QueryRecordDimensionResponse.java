/*
 * Models the reply for the body-measurement recording task. The "data" object carries the task's
 * identity and progress counters, a measure_log grouping past readings by body part, and a content
 * list of titled suggestions with an action text and an image. Each body part under measure_log is
 * its own list of readings, and each reading is a String value with an int create_time, so parts
 * may hold different numbers of readings. Missing objects and lists stay null and missing ints
 * read as 0, so callers check before iterating.
 */
package com.melverio.android.rourou.biz.type.response.task;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.type.response.BaseResponse;

import java.util.List;

/**
 * 记录围度
 */
public class QueryRecordDimensionResponse extends BaseResponse {

    @SerializedName("data")
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Every field maps one JSON key, and the getters and setters only copy values, so the object
     * holds exactly what Gson parsed until a setter changes it.
     */
    public static class DataEntity {

        /**
         * task_id and "_id" are separate keys filling separate fields; id comes from "_id", not
         * from task_id.
         */
        @SerializedName("task_id")
        private String taskId;

        @SerializedName("_id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("type")
        private String type;

        @SerializedName("icon")
        private String icon;

        @SerializedName("brief")
        private String brief;

        /**
         * The key is camelCase "createTime" here, while readings use "create_time", so each
         * annotation must keep its own spelling.
         */
        @SerializedName("createTime")
        private int createTime;

        /**
         * select_count and finished_count are separate counters from the server, and a missing key
         * reads as 0.
         */
        @SerializedName("select_count")
        private int selectCount;

        @SerializedName("finished_count")
        private int finishedCount;

        /**
         * selected is an int from the server rather than a boolean, so callers compare it against
         * a number.
         */
        @SerializedName("selected")
        private int selected;

        /**
         * These progress counters are stored independently, with no cross-checks between them.
         */
        @SerializedName("current")
        private int current;

        @SerializedName("week")
        private int week;

        @SerializedName("executed_days")
        private int executedDays;

        @SerializedName("current_finished")
        private int currentFinished;

        /**
         * Null when the reply has no measure_log, so check it before reading any body part.
         */
        @SerializedName("measure_log")
        private MeasureLogEntity measureLog;

        /**
         * Kept as a String; Gson stores a numeric JSON value here as its text.
         */
        @SerializedName("task_finish_log_id")
        private String taskFinishLogId;

        /**
         * The JSON key is "content" while the field and accessors say contentEntityList, so a
         * rename must keep the annotation.
         */
        @SerializedName("content")
        private List<ContentEntity> contentEntityList;

        public List<ContentEntity> getContentEntityList() {
            return contentEntityList;
        }

        public void setContentEntityList(List<ContentEntity> contentEntityList) {
            this.contentEntityList = contentEntityList;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }

        public void setFinishedCount(int finishedCount) {
            this.finishedCount = finishedCount;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public void setExecutedDays(int executedDays) {
            this.executedDays = executedDays;
        }

        public void setCurrentFinished(int currentFinished) {
            this.currentFinished = currentFinished;
        }

        public void setMeasureLog(MeasureLogEntity measureLog) {
            this.measureLog = measureLog;
        }

        public void setTaskFinishLogId(String taskFinishLogId) {
            this.taskFinishLogId = taskFinishLogId;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getBrief() {
            return brief;
        }

        public int getCreateTime() {
            return createTime;
        }

        public int getSelectCount() {
            return selectCount;
        }

        public int getFinishedCount() {
            return finishedCount;
        }

        public int getSelected() {
            return selected;
        }

        public int getCurrent() {
            return current;
        }

        public int getWeek() {
            return week;
        }

        public int getExecutedDays() {
            return executedDays;
        }

        public int getCurrentFinished() {
            return currentFinished;
        }

        public MeasureLogEntity getMeasureLog() {
            return measureLog;
        }

        public String getTaskFinishLogId() {
            return taskFinishLogId;
        }

        /**
         * Groups past readings by body part. Six parts are mapped, and Gson ignores any other key
         * inside measure_log.
         */
        public static class MeasureLogEntity {

            /**
             * Each body part is a separate list, so readings can only be matched by position or
             * create_time within one part; for example, chest may hold 3 readings while arm holds
             * none.
             */
            @SerializedName("chest")
            private List<DimensionEntity> chest;

            @SerializedName("waist")
            private List<DimensionEntity> waist;

            @SerializedName("hip")
            private List<DimensionEntity> hip;

            @SerializedName("thigh")
            private List<DimensionEntity> thigh;

            /**
             * The key "crus" is used as is, and a part absent from the JSON leaves its list null
             * rather than empty.
             */
            @SerializedName("crus")
            private List<DimensionEntity> crus;

            @SerializedName("arm")
            private List<DimensionEntity> arm;

            public List<DimensionEntity> getChest() {
                return chest;
            }

            public void setChest(List<DimensionEntity> chest) {
                this.chest = chest;
            }

            public List<DimensionEntity> getWaist() {
                return waist;
            }

            public void setWaist(List<DimensionEntity> waist) {
                this.waist = waist;
            }

            public List<DimensionEntity> getHip() {
                return hip;
            }

            public void setHip(List<DimensionEntity> hip) {
                this.hip = hip;
            }

            public List<DimensionEntity> getThigh() {
                return thigh;
            }

            public void setThigh(List<DimensionEntity> thigh) {
                this.thigh = thigh;
            }

            public List<DimensionEntity> getCrus() {
                return crus;
            }

            public void setCrus(List<DimensionEntity> crus) {
                this.crus = crus;
            }

            public List<DimensionEntity> getArm() {
                return arm;
            }

            public void setArm(List<DimensionEntity> arm) {
                this.arm = arm;
            }

            /**
             * One reading for one body part.
             */
            public static class DimensionEntity {

                /**
                 * The reading is a String, so a value such as "72.5" keeps its decimal text and
                 * must be parsed before comparison or charting.
                 */
                @SerializedName("value")
                private String value;

                /**
                 * An int read from create_time; a missing key gives 0.
                 */
                @SerializedName("create_time")
                private int createTime;

                public void setValue(String value) {
                    this.value = value;
                }

                public void setCreateTime(int createTime) {
                    this.createTime = createTime;
                }

                public String getValue() {
                    return value;
                }

                public int getCreateTime() {
                    return createTime;
                }
            }
        }

        /**
         * One suggestion entry from the content list, holding a title, an action text and an image
         * reference.
         */
        public static class ContentEntity {

            /**
             * All three suggestion fields are Strings with no defaults, and any of them is null if
             * its key is absent.
             */
            @SerializedName("title")
            private String title;

            @SerializedName("suggest_actions")
            private String suggestActions;

            @SerializedName("suggest_image")
            private String suggestImage;

            public String getSuggestImage() {
                return suggestImage;
            }

            public void setSuggestImage(String suggestImage) {
                this.suggestImage = suggestImage;
            }

            public String getSuggestActions() {
                return suggestActions;
            }

            public void setSuggestActions(String suggestActions) {
                this.suggestActions = suggestActions;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
