/*
 * Holds one task together with its list of items, in the shape used to create a task and to read
 * tasks back. Accessor names are shorter than the fields and JSON keys; for example, getDesc maps
 * taskAbstract to "taskAbstract" and getUpdateTime maps taskTime to "taskTime". Code that matches
 * server data should therefore go by the annotations. The nested taskItemArray holds TaskItemBean
 * objects, each with its own "item…" keys.
 */
package com.cmcc.officeSuite.service.assigned.domain;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TaskBean implements Serializable {
	private static final long serialVersionUID = -2442646361142877704L;

	String taskId;
	String companyId;

	String taskTitle;
	String taskAbstract;
	String taskStatus;
	String taskCreator;
	String taskFocus;
	String taskIsPush;
	String taskTime;

	/**
	 * Null when the JSON has no "taskItemArray". getItems returns this list itself, so changes
	 * made through it alter the bean.
	 */
	List<TaskItemBean> taskItemArray;

	/**
	 * getId returns taskId and is serialized as "taskId", not "id".
	 */
	@JsonProperty("taskId")
	public String getId() {
		return taskId;
	}

	@JsonProperty("taskId")
	public void setId(String id) {
		this.taskId = id;
	}

	@JsonProperty("companyId")
	public String getCompanyId() {
		return companyId;
	}

	@JsonProperty("companyId")
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	@JsonProperty("taskTitle")
	public String getTitle() {
		return taskTitle;
	}

	@JsonProperty("taskTitle")
	public void setTitle(String title) {
		this.taskTitle = title;
	}

	@JsonProperty("taskAbstract")
	public String getDesc() {
		return taskAbstract;
	}

	@JsonProperty("taskAbstract")
	public void setDesc(String desc) {
		this.taskAbstract = desc;
	}

	@JsonProperty("taskStatus")
	public String getStatus() {
		return taskStatus;
	}

	@JsonProperty("taskStatus")
	public void setStatus(String status) {
		this.taskStatus = status;
	}

	@JsonProperty("taskCreator")
	public String getCreator() {
		return taskCreator;
	}

	@JsonProperty("taskCreator")
	public void setCreator(String creator) {
		this.taskCreator = creator;
	}

	@JsonProperty("taskFocus")
	public String getFocus() {
		return taskFocus;
	}

	@JsonProperty("taskFocus")
	public void setFocus(String focus) {
		this.taskFocus = focus;
	}

	@JsonProperty("taskIsPush")
	public String getIsPush() {
		return taskIsPush;
	}

	@JsonProperty("taskIsPush")
	public void setIsPush(String isPush) {
		this.taskIsPush = isPush;
	}

	@JsonProperty("taskTime")
	public String getUpdateTime() {
		return taskTime;
	}

	@JsonProperty("taskTime")
	public void setUpdateTime(String updateTime) {
		this.taskTime = updateTime;
	}

	@JsonProperty("taskItemArray")
	public List<TaskItemBean> getItems() {
		return taskItemArray;
	}

	@JsonProperty("taskItemArray")
	public void setItems(List<TaskItemBean> items) {
		this.taskItemArray = items;
	}

}
