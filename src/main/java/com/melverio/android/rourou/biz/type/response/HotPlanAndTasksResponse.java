/*
 * Gson model for a response whose data object holds hot_plans and hot_tasks lists. toString nests
 * DataEntity's own toString, so logging the response prints both lists.
 */
package com.melverio.android.rourou.biz.type.response;

import com.google.gson.annotations.SerializedName;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.biz.data.Task;

import java.util.List;

//HOT例程和热门活动数据
public class HotPlanAndTasksResponse extends BaseResponse {


    /**
     * Null when the JSON has no data key, in which case toString prints data=null.
     */
    @SerializedName("data")
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HotPlanAndTasksResponse{" +
                "data=" + data +
                '}';
    }

    public static class DataEntity {
        /**
         * The JSON key hot_plans binds to the field plan. Any key absent from the payload leaves
         * its list null rather than empty.
         */
        @SerializedName("hot_plans")
        private List<Plan> plan;
        @SerializedName("hot_tasks")
        private List<Task> hotTasks;

        public void setPlan(List<Plan> plan) {
            this.plan = plan;
        }

        public void setHotTasks(List<Task> hotTasks) {
            this.hotTasks = hotTasks;
        }

        public List<Plan> getPlan() {
            return plan;
        }

        public List<Task> getHotTasks() {
            return hotTasks;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "Plan=" + plan +
                    ", hotTasks=" + hotTasks +
                    '}';
        }
    }
}
