/*
 * Plain serializable record of a contact group, with one getter and setter per string field;
 * GroupAdapter shows its groupName.
 */
package com.cmcc.officeSuite.frame.common.bean;

import java.io.Serializable;

/**
 * 联系组
 */
public class ContactGroupBean extends BaseBean implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All fields start null, so readers of groupName need null handling, as GroupAdapter has.
	 */
	private String groupId;
	private String groupName;
	private String lastUpdateTime;
	private String groupStatus;
	private String groupCreator;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(String groupStatus) {
		this.groupStatus = groupStatus;
	}

	public String getGroupCreator() {
		return groupCreator;
	}

	public void setGroupCreator(String groupCreator) {
		this.groupCreator = groupCreator;
	}
}
