package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleTask {

	@SerializedName("_id")
	@Expose
	private String id;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("brief")
	@Expose
	private String brief;

	@SerializedName("icon")
	@Expose
	private String icon;
	
	@SerializedName("type")	
	private String type;

	public void setType(String type) {
		this.type = type;
	}

	@SerializedName("select_count")
	@Expose
	private Integer selectCount;

	@SerializedName("finished_count")
	@Expose
	private Integer finishedCount;

	@SerializedName("selected")
	@Expose
	private Integer selected;

	@SerializedName("plan_id")
	@Expose
	private String planId;

	@SerializedName("current")
	@Expose
	private Integer current;

	@SerializedName("current_finished")
	@Expose
	private Boolean currentFinished;

	/**
	 * 
	 * @return The id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 
	 * @param id
	 *            The _id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return The brief
	 */
	public String getBrief() {
		return brief;
	}

	/**
	 * 
	 * @param brief
	 *            The brief
	 */
	public void setBrief(String brief) {
		this.brief = brief;
	}

	/**
	 * 
	 * @return The icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * 
	 * @param icon
	 *            The icon
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * 
	 * @return The selectCount
	 */
	public Integer getSelectCount() {
		return selectCount;
	}

	/**
	 * 
	 * @param selectCount
	 *            The select_count
	 */
	public void setSelectCount(Integer selectCount) {
		this.selectCount = selectCount;
	}

	/**
	 * 
	 * @return The finishedCount
	 */
	public Integer getFinishedCount() {
		return finishedCount;
	}

	/**
	 * 
	 * @param finishedCount
	 *            The finished_count
	 */
	public void setFinishedCount(Integer finishedCount) {
		this.finishedCount = finishedCount;
	}

	/**
	 * 
	 * @return The selected
	 */
	public Integer getSelected() {
		return selected;
	}

	/**
	 * 
	 * @param selected
	 *            The selected
	 */
	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	/**
	 * 
	 * @return The planId
	 */
	public String getPlanId() {
		return planId;
	}

	/**
	 * 
	 * @param planId
	 *            The plan_id
	 */
	public void setPlanId(String planId) {
		this.planId = planId;
	}

	/**
	 * 
	 * @return The current
	 */
	public Integer getCurrent() {
		return current;
	}

	/**
	 * 
	 * @param current
	 *            The current
	 */
	public void setCurrent(Integer current) {
		this.current = current;
	}

	/**
	 * 
	 * @return The currentFinished
	 */
	public Boolean getCurrentFinished() {
		return currentFinished;
	}

	/**
	 * 
	 * @param currentFinished
	 *            The current_finished
	 */
	public void setCurrentFinished(Boolean currentFinished) {
		this.currentFinished = currentFinished;
	}

	/**
	 * Equality depends on the id alone, so two tasks with the same id but different counts or
	 * flags are equal.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof SingleTask
				&& this.getId().equals(((SingleTask) o).getId());
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String getType() {
		return type;
	}

}
