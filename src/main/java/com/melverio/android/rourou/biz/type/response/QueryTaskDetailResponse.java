/*
 * Holds the parsed reply to a task detail query. The top-level object carries one Data record
 * under the JSON key data, and Data in turn carries a list of Day entries under days. Gson fills
 * each field from the key in its @SerializedName, so renaming a Java field leaves parsing alone,
 * but changing a key string stops that value from being read. Two public constants give the values
 * the record and finish flags take when set. A few getters normalize raw values instead of
 * returning them as stored.
 */
package com.melverio.android.rourou.biz.type.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Plan;

import java.util.ArrayList;
import java.util.List;

public class QueryTaskDetailResponse extends BaseResponse {

	/**
	 * 打卡字段：已打卡状态，值为1
	 */
	public static final String RECORD_OK = "1";
	/**
	 * 完成字段，当前日程已完成，值为1
	 */
	public static final int FINISHED = 1;

    /**
     * Stays null if the reply has no data key, so nested reads need a null check first.
     */
    @Expose
    @SerializedName("data")
    private Data data;


    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Task body found under data. Strings come back as sent, except for the two index getters,
     * which substitute a default. Int and long fields read 0 when their key is missing.
     */
    public class Data {

        /**
         * The Java name Id differs from the JSON key _id, so search by key when tracing this value
         * back to the server field.
         */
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
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("label")
        private String label;
        @Expose
        @SerializedName("label_id")
        private String labelId;
        @Expose
        @SerializedName("name_label_id")
        private String nameLabelId;
        @Expose
        @SerializedName("shuairou_index")
        private String shuairouIndex;
        @Expose
        @SerializedName("nverou_index")
        private String nverouIndex;
        @Expose
        @SerializedName("icon")
        private String icon;
        /**
         * Check-in flag kept as a String. RECORD_OK holds the value it takes once recorded.
         */
        @Expose
        @SerializedName("is_record")
        private String isRecord;
        /**
         * 赛肉成员任务状态
         */
        @Expose
        @SerializedName("select_count")
        private int selectCount;
        /**
         * A plain int like select_count above, so a reply without the key reads as 0. Both have an
         * Integer and an int setter further down.
         */
        @Expose
        @SerializedName("selected")
        private int selected;
        /**
         * 勇闯天涯任务状态
         */
        @Expose
        @SerializedName("current")
        private int current;
        /**
         * FINISHED gives the value this flag takes once the current stage is done. A missing key
         * leaves 0, which reads as not finished.
         */
        @Expose
        @SerializedName("current_finished")
        private int currentFinished;
        @Expose
        @SerializedName("finished_count")
        private int finishedCount;
        /**
         * Held in a long, so JSON numbers beyond the int range still fit. A missing key leaves 0.
         */
        @Expose
        @SerializedName("createTime")
        private long createTime;
        @Expose
        @SerializedName("week")
        private int week;
        @Expose
        @SerializedName("executed_days")
        private int executeDays;
        /**
         * Belongs to the whole task and is separate from Day.suggestImage, which each Day carries
         * on its own.
         */
        @Expose
        @SerializedName("suggest_image")
        private String suggestImage;
        /**
         * Nested Plan parsed with that class's own mappings. It is null when the key is absent.
         */
        @Expose
        @SerializedName("plan")
        private Plan plan;
        /**
         * Holds an empty list when the object is built by its constructor. setDays can replace it
         * with any list, including null.
         */
        @Expose
        @SerializedName("days")
        private List<Day> days = new ArrayList<>();


	    public String getIsRecord() {
			return isRecord;
		}

		public void setIsRecord(String isRecord) {
			this.isRecord = isRecord;
		}

	    public String getLabelId() {
		    return labelId;
	    }

	    public void setLabelId(String labelId) {
		    this.labelId = labelId;
	    }

	    public String getNameLabelId() {
		    return nameLabelId;
	    }

	    public void setNameLabelId(String nameLabelId) {
		    this.nameLabelId = nameLabelId;
	    }

	    public String getId() {
            return Id;
        }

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Returns "0" for null or an empty string, so callers always get some text. For example, a
         * reply without the key gives "0", while "5" is returned as is. Blank text such as " " is
         * not empty, so it passes through unchanged.
         */
        public String getShuairouIndex() {
            return TextUtils.isEmpty(shuairouIndex) ? "0" : shuairouIndex;
        }

        public void setShuairouIndex(String shuairouIndex) {
            this.shuairouIndex = shuairouIndex;
        }

        /**
         * Same defaulting as getShuairouIndex: null or "" become "0", and any other string passes
         * through unchanged.
         */
        public String getNverouIndex() {
            return TextUtils.isEmpty(nverouIndex) ? "0" : nverouIndex;
        }

        public void setNverouIndex(String nverouIndex) {
            this.nverouIndex = nverouIndex;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<Day> getDays() {
            return days;
        }

        public void setDays(List<Day> days) {
            this.days = days;
        }

        public int getSelectCount() {
            return selectCount;
        }

        /**
         * Boxed overload beside the int one further down. The assignment unboxes, so a null
         * argument throws NullPointerException. A call with an int argument picks the int overload
         * instead.
         */
        public void setSelectCount(Integer selectCount) {
            this.selectCount = selectCount;
        }

        public int getSelected() {
            return selected;
        }

        /**
         * Same pairing as setSelectCount: this Integer form unboxes and throws on null, while int
         * arguments resolve to the int overload.
         */
        public void setSelected(Integer selected) {
            this.selected = selected;
        }

        public int getCurrent() {
            return current;
        }

        /**
         * Shifts current from counting at 1 to counting at 0, for use as an index. For example,
         * current 1 gives 0 and current 3 gives 2. When the reply lacks current, the field stays 0
         * and this returns -1, which is out of range for any list index.
         */
        public int getCurrentBeginZero() {
            return current - 1;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getCurrentFinished() {
            return currentFinished;
        }

        public void setCurrentFinished(int currentFinished) {
            this.currentFinished = currentFinished;
        }

        public int getFinishedCount() {
            return finishedCount;
        }

        public void setFinishedCount(int finishedCount) {
            this.finishedCount = finishedCount;
        }

        /**
         * The int overload stores directly, with no unboxing, so it cannot throw.
         */
        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public Plan getPlan() {
            return plan;
        }

        public void setPlan(Plan plan) {
            this.plan = plan;
        }

        public int getExecuteDays() {
            return executeDays;
        }

        public void setExecuteDays(int executeDays) {
            this.executeDays = executeDays;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public String getSuggestImage() {
            return suggestImage;
        }

        public void setSuggestImage(String suggestImage) {
            this.suggestImage = suggestImage;
        }

    }

    /**
     * 赛肉成员任务
     */
    public class Day {

        /**
         * Kept as the raw String sent; nothing here parses it into a number or date.
         */
        @Expose
        @SerializedName("day")
        private String day;
        /**
         * Starts as an empty list when constructed, unlike smallSuggestImages, actionNames,
         * restTimes and sportTimes, which are null until parsed or set.
         */
        @Expose
        @SerializedName("suggest_actions")
        private List<String> suggestActions = new ArrayList<>();
        @Expose
        @SerializedName("small_suggest_images")
        private List<String> smallSuggestImages;
        @Expose
        @SerializedName("suggest_images")
        private List<String> suggestImages = new ArrayList<>();
        @Expose
        @SerializedName("suggest_image")
        private String suggestImage;
        /**
         * actionNames, restTimes and sportTimes are separate lists, and nothing here checks that
         * their lengths match. Code that pairs them by position must confirm each index exists in
         * every list.
         */
        @Expose
        @SerializedName("action_names")
        private List<String> actionNames;
        @Expose
        @SerializedName("rest_times")
        private List<String> restTimes;
        @Expose
        @SerializedName("sport_times")
        private List<String> sportTimes;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        /**
         * Returns the stored list itself, so changes made through it change this Day.
         */
        public List<String> getSuggestActions() {
            return suggestActions;
        }

        public void setSuggestActions(List<String> suggestActions) {
            this.suggestActions = suggestActions;
        }

        public List<String> getSuggestImages() {
            return suggestImages;
        }

        public void setSuggestImages(List<String> suggestImages) {
            this.suggestImages = suggestImages;
        }

        public String getSuggestImage() {
            return suggestImage;
        }

        public void setSuggestImage(String suggestImage) {
            this.suggestImage = suggestImage;
        }

        public List<String> getActionNames() {
            return actionNames;
        }

        public void setActionNames(List<String> actionNames) {
            this.actionNames = actionNames;
        }

        public List<String> getRestTimes() {
            return restTimes;
        }

        public void setRestTimes(List<String> restTimes) {
            this.restTimes = restTimes;
        }

        public List<String> getSportTimes() {
            return sportTimes;
        }

        public void setSportTimes(List<String> sportTimes) {
            this.sportTimes = sportTimes;
        }

        public List<String> getSmallSuggestImages() {
            return smallSuggestImages;
        }

        public void setSmallSuggestImages(List<String> smallSuggestImages) {
            this.smallSuggestImages = smallSuggestImages;
        }
    }

}
