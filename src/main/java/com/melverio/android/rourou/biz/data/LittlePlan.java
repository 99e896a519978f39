/*
 * Describes one small plan as read from JSON by Gson. @SerializedName gives each JSON key, and
 * @Expose marks the fields that a Gson set to require that annotation will read and write. The
 * transient resId stays out of JSON entirely and is set only through setResId. Two plans are equal
 * when their "_id" values are equal or both absent, and hashCode uses the same value. Sets and
 * maps therefore treat plans that share an id as duplicates, whatever their other fields hold.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LittlePlan {

    /**
     * transient keeps Gson from reading or writing this field, so after parsing it stays 0 until
     * setResId is called.
     */
    private transient int resId;  // 资源id
    @Expose
    @SerializedName("isRead")
    private String isRead;
    /**
     * This "_id" value alone decides equals and hashCode below.
     */
    @Expose
    @SerializedName("_id")
    private String Id; // 小计划ID
    @Expose
    @SerializedName("group_id")
    private String groupId;//小组id
    @Expose
    @SerializedName("name_label_id")
    private String nameLableId;//名称标签id

    @Expose
    @SerializedName("middle_info")
    private String middleInfo; //  首页中间文字检索
    @Expose
    @SerializedName("type")
    private String type; // 小计划类型id
    @Expose
    @SerializedName("articleId")
    private String articleId; // 文章id

    /**
     * Read from its own "plan_id" key, separate from "_id", and ignored by equals and hashCode.
     */
    @Expose
    @SerializedName("plan_id")
    private String planId; // 小计划id

    @Expose
    @SerializedName("name")
    private String name; // 小计划名称
    @Expose
    @SerializedName("brief")
    private String brief; // 小计划简介
    @Expose
    @SerializedName("icon")
    private String icon; // 小计划图标
    @Expose
    @SerializedName("select_count")
    private int selectCount; // 该小计划选入人数
    /**
     * Kept as a raw int, and neither accessor limits it to 0 or 1; a missing key leaves 0.
     */
    @Expose
    @SerializedName("selected")
    private int selected; // 该小计划是否已选入当前用户(0:未选入 1:已选入)
    @Expose
    @SerializedName("current")
    private int current; // 该小计划执行阶段的id
    @Expose
    @SerializedName("current_finished")
    private int currentFinished; // 是否完成该小计划中的当前阶段(0:未完成 非0:已完成)
    /**
     * Filled from the JSON key "content", although the Java side calls it sign-in content.
     */
    @Expose
    @SerializedName("content")
    private String signInContent ;//签到内容
    @Expose
    @SerializedName("executed_days")
    private String executedDays; // 该小计划执行多少天

    @Expose
    @SerializedName("url")
    private String url; // 小计划待办事项入口

    @Expose
    @SerializedName("manifesto")
    private String manifesto; // 小计划宣言，介绍

    /**
     * An int, so a missing "is_fee" key leaves 0.
     */
    @Expose
    @SerializedName("is_fee")
    private int isFee;  // 小计划是否收费


    @Expose
    @SerializedName("msg_num")
    private String msgNum;  // 小计划消息数
    @Expose
    @SerializedName("rule")
    private String rule;  // 小计划守则


    @Expose
    @SerializedName("label")
    private String label;


    public String getMiddleInfo() {
        return middleInfo;
    }

    public void setMiddleInfo(String middleInfo) {
        this.middleInfo = middleInfo;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getCurrent() {
        return current;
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

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getExecutedDays() {
        return executedDays;
    }

    public void setExecutedDays(String executedDays) {
        this.executedDays = executedDays;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNameLableId() {
        return nameLableId;
    }

    public void setNameLableId(String nameLableId) {
        this.nameLableId = nameLableId;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getSignInContent() {
        return signInContent;
    }

    public void setSignInContent(String signInContent) {
        this.signInContent = signInContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getManifesto() {
        return manifesto;
    }

    public void setManifesto(String manifesto) {
        this.manifesto = manifesto;
    }

    public int getIsFee() {
        return isFee;
    }

    public void setIsFee(int isFee) {
        this.isFee = isFee;
    }

    @Override
    public boolean equals(Object o) {
        // Checks identity first, then compares getClass() rather than using instanceof, so an
        // instance of a subclass never equals a LittlePlan.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LittlePlan that = (LittlePlan) o;

        // Compares ids with null handled. When getId() is null, the result is true only if
        // that.getId() is also null; otherwise String.equals decides. For example, ids "a" and "a"
        // give true, and null against "a" gives false.
        return !(getId() != null ? !getId().equals(that.getId()) : that.getId() != null);

    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal String hash codes, and a null id hashes to 0, the
        // same for every plan without an id.
        return getId() != null ? getId().hashCode() : 0;
    }
}
