/*
 * A Gson model of a plan. It has flat fields for the name, prices, progress and flags, plus a
 * nested Module, lists of ServiceConfig and Task, and another Plan for the user's current
 * selection. Every field carries @Expose, so a Gson built to skip unmarked fields still reads all
 * of them. Flags and counts are ints, and prices are strings kept as sent. A key missing from the
 * JSON leaves an int at 0 and a reference at null.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 减肥方案
 */
public class Plan {

    /**
     * Read from the key _id, not id.
     */
    @Expose
    @SerializedName("_id")
    private String id; // 方案ID

    @Expose
    @SerializedName("name")
    private String name; // 方案名称

    @Expose
    @SerializedName("brief")
    private String brief; // 方案简介

    @Expose
    @SerializedName("type")
    private String type; // 方案类型, 见 TaskType

    @Expose
    @SerializedName("banner")
    private String banner; // 横幅图片; 分页去重时以它区分方案

    @Expose
    @SerializedName("list_image")
    private String listImage; // 列表中显示的图片

    /**
     * An absent key leaves 0, which reads the same as a plan that has not ended.
     */
    @Expose
    @SerializedName("is_over")
    private int isOver; // 该方案是否已结束(1:已结束)

    @Expose
    @SerializedName("log_id")
    private String logId; // 执行记录id, 查看方案报告时使用

    @Expose
    @SerializedName("executed_days")
    private int executedDays; // 已执行天数

    @Expose
    @SerializedName("time_demand")
    private int timeDemand; // 方案周期(天)

    /**
     * Kept as the raw int the server sends; its values are not spelled out here.
     */
    @Expose
    @SerializedName("finish_status")
    private int finishStatus; // 今日完成状态

    /**
     * An absent is_fee key leaves 0, which reads as free.
     */
    @Expose
    @SerializedName("is_fee")
    private int isFee; // 是否收费(0:免费)

    /**
     * Only 0 and 1 are described; any other number the server sends is kept unchanged.
     */
    @Expose
    @SerializedName("selected")
    private int selected; // 是否已选入当前用户(0:未选入 1:已选入)

    @Expose
    @SerializedName("had_buy")
    private int hadBuy; // 是否已购买(1:已购买)

    @Expose
    @SerializedName("select_count")
    private int selectCount; // 选入人数

    @Expose
    @SerializedName("plan_effect")
    private String planEffect; // 方案效果(可减重量)

    /**
     * Strings, so prices are shown exactly as sent and nothing here does arithmetic on them.
     */
    @Expose
    @SerializedName("market_price")
    private String marketPrice; // 原价

    @Expose
    @SerializedName("fees")
    private String fees; // 现价

    /**
     * An absent key leaves 0, outside the 1-5 range, so code that draws the difficulty should
     * expect that value.
     */
    @Expose
    @SerializedName("difficulty")
    private int difficulty; // 难度 1-5

    /**
     * Null both when the server sends none and when the key is absent.
     */
    @Expose
    @SerializedName("module")
    private Module module; // 推荐内容, 可为空

    @Expose
    @SerializedName("service_configs")
    private List<ServiceConfig> serviceConfigs; // 方案包含的服务

    @Expose
    @SerializedName("tasks")
    private List<Task> tasks; // 方案包含的任务

    /**
     * The same class nested inside itself; Gson fills it as deep as the JSON nests.
     */
    @Expose
    @SerializedName("selected_plan")
    private Plan selectedPlan; // 用户当前已选的方案, 未选时为空

    @Expose
    @SerializedName("usage_notice")
    private String usageNotice; // 使用须知

    @Expose
    @SerializedName("buy_url")
    private String buyUrl; // 购买页地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getBanner() {
        return banner;
    }

    /**
     * The banner is the value compared when paging drops repeated plans, so changing it changes
     * which plans count as the same.
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getListImage() {
        return listImage;
    }

    public void setListImage(String listImage) {
        this.listImage = listImage;
    }

    /**
     * Returns the raw int. No boolean view is offered, so callers compare the number themselves.
     */
    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public int getExecutedDays() {
        return executedDays;
    }

    public void setExecutedDays(int executedDays) {
        this.executedDays = executedDays;
    }

    public int getTimeDemand() {
        return timeDemand;
    }

    public void setTimeDemand(int timeDemand) {
        this.timeDemand = timeDemand;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public int getIsFee() {
        return isFee;
    }

    public void setIsFee(int isFee) {
        this.isFee = isFee;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getHadBuy() {
        return hadBuy;
    }

    public void setHadBuy(int hadBuy) {
        this.hadBuy = hadBuy;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public String getPlanEffect() {
        return planEffect;
    }

    public void setPlanEffect(String planEffect) {
        this.planEffect = planEffect;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it change this plan.
     */
    public List<ServiceConfig> getServiceConfigs() {
        return serviceConfigs;
    }

    public void setServiceConfigs(List<ServiceConfig> serviceConfigs) {
        this.serviceConfigs = serviceConfigs;
    }

    /**
     * Null, not empty, when the tasks key is absent.
     */
    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public Plan getSelectedPlan() {
        return selectedPlan;
    }

    /**
     * Accepts null, which getSelectedPlan then returns to mean no selection.
     */
    public void setSelectedPlan(Plan selectedPlan) {
        this.selectedPlan = selectedPlan;
    }

    public String getUsageNotice() {
        return usageNotice;
    }

    public void setUsageNotice(String usageNotice) {
        this.usageNotice = usageNotice;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    /**
     * Joins the flat fields in declaration order. A null String field prints as 'null' inside the
     * quotes, and leaving selectedPlan out means printing never walks into a nested plan.
     */
    @Override
    public String toString() {
        // module, serviceConfigs, tasks and selectedPlan are not included in this text.
        return "Plan{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", brief='" + brief + '\'' +
                ", type='" + type + '\'' +
                ", banner='" + banner + '\'' +
                ", listImage='" + listImage + '\'' +
                ", isOver=" + isOver +
                ", logId='" + logId + '\'' +
                ", executedDays=" + executedDays +
                ", timeDemand=" + timeDemand +
                ", finishStatus=" + finishStatus +
                ", isFee=" + isFee +
                ", selected=" + selected +
                ", hadBuy=" + hadBuy +
                ", selectCount=" + selectCount +
                ", planEffect='" + planEffect + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", fees='" + fees + '\'' +
                ", difficulty=" + difficulty +
                ", usageNotice='" + usageNotice + '\'' +
                ", buyUrl='" + buyUrl + '\'' +
                '}';
    }
}
