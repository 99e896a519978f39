/*
 * Turns the little-plan query reply into list items for display. Gson fills data from the "data"
 * key. getTotalAmount reports its total, and generateDisplayItemList hands its info list to
 * Functional.serverToClient with a processor that picks a list item class per plan type.
 * BaseDisplayItemListResponse caches that list, so data must be parsed or set before the first
 * getDisplayItemList call, and a later setData does not refresh a list already built.
 */
package com.melverio.android.rourou.biz.type.response.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.LittlePlan;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.biz.data.Task;
import com.melverio.android.rourou.biz.type.response.base.BaseDisplayItemListResponse;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanDailyReadListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanMyGroupListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanRecommendGroupListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanSignInEveryDayListItem;
import com.melverio.android.rourou.ui.view.task.displayItem.LittlePlanSummaryListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看小计划
 */
public class QueryLittlePlanResponse extends BaseDisplayItemListResponse {

    public static final int OK = 1;

    @SerializedName("data")
    private Data data;

    @Override
    public int getTotalAmount() {
        // Reads the total sent by the server, not the size of info; a null data throws
        // NullPointerException.
        return data.getTotal();
    }

    @Override
    public List<DisplayListItem> generateDisplayItemList() {
        return Functional.serverToClient(data.getInfo(), new Functional.Processor<LittlePlan, DisplayListItem>() {
            @Override
            public DisplayListItem processToClient(LittlePlan littlePlan) {
                DisplayListItem displayListItem = null;
                String type = littlePlan.getType();
                // Switching on a String throws NullPointerException when getType() returns null.
                // Any type not listed falls through with displayListItem still null, so the
                // processor returns null for that plan.
                switch (type) {
                    // Six record and habit types share one generic item class; for example, a plan
                    // of type "sport" and one of type "habit" both become LittlePlanListItem.
                    case "record":
                    case "food":
                    case "sport":
                    case "record_weight":
                    case "record_measure":
                    case "habit":
                        LittlePlanListItem littlePlanListItem = new LittlePlanListItem();
                        littlePlanListItem.setContentData(littlePlan);
                        displayListItem = littlePlanListItem;
                        break;
                    case "signInEveryday":
                        LittlePlanSignInEveryDayListItem signInEveryDayListItem = new LittlePlanSignInEveryDayListItem();
                        signInEveryDayListItem.setContentData(littlePlan);
                        displayListItem = signInEveryDayListItem;
                        break;
                    case "readEveryday":
                        LittlePlanDailyReadListItem dailyReadListItem = new LittlePlanDailyReadListItem();
                        dailyReadListItem.setContentData(littlePlan);
                        displayListItem = dailyReadListItem;
                        break;
                    // Daily and weekly summaries use the same item class, which gets the plan with
                    // its type unchanged, so any difference between them is left to that class.
                    case "todaySummary":
                    case "weekSummary":
                        LittlePlanSummaryListItem summaryListItem = new LittlePlanSummaryListItem();
                        summaryListItem.setContentData(littlePlan);
                        displayListItem = summaryListItem;
                        break;
                    case "myGroup":
                        LittlePlanMyGroupListItem myGroupListItem = new LittlePlanMyGroupListItem();
                        myGroupListItem.setContentData(littlePlan);
                        displayListItem = myGroupListItem;
                        break;
                    case "recommendGroup":
                        LittlePlanRecommendGroupListItem recommendGroupListItem = new LittlePlanRecommendGroupListItem();
                        recommendGroupListItem.setContentData(littlePlan);
                        displayListItem = recommendGroupListItem;
                        break;
                }
                return displayListItem;
            }
        });
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        @SerializedName("finished_count")
        private int finishedCount;

        @Expose
        @SerializedName("total")
        private int total;

        /**
         * Starts as an empty list, so a reply without an "info" key yields no plans rather than
         * null; an explicit JSON null still replaces it with null.
         */
        @Expose
        @SerializedName("info")
        private List<LittlePlan> info = new ArrayList<>();

        /**
         * Kept as an int flag from the server, not a boolean, and its getter returns the raw
         * number.
         */
        @Expose
        @SerializedName("show_newtask")
        private int isShowNewTask;

        @Expose
        @SerializedName("plan")
        private Plan plan;

        @Expose
        @SerializedName("tool_task")
        private List<Task> toolTasks;

        public int getFinishedCount() {
            return finishedCount;
        }

        public void setFinishedCount(int finishedCount) {
            this.finishedCount = finishedCount;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<LittlePlan> getInfo() {
            return info;
        }

        public void setInfo(List<LittlePlan> info) {
            this.info = info;
        }

        public Plan getPlan() {
            return plan;
        }

        public void setPlan(Plan plan) {
            this.plan = plan;
        }

        /**
         * Returns the same total field as getTotal.
         */
        public int getResponseListTotal() {
            return total;
        }

        public int getIsShowNewTask() {
            return isShowNewTask;
        }

        public void setIsShowNewTask(int isShowNewTask) {
            this.isShowNewTask = isShowNewTask;
        }

        public List<Task> getToolTasks() {
            return toolTasks;
        }

        public void setToolTasks(List<Task> toolTasks) {
            this.toolTasks = toolTasks;
        }
    }
}
