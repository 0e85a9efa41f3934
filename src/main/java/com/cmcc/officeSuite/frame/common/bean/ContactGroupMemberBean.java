/*
 * Plain serializable record of one member of a contact group: string fields for ids, name, mobile,
 * status and time, plus one boolean, each with a getter and setter.
 */
package com.cmcc.officeSuite.frame.common.bean;

import java.io.Serializable;

/**
 * 联系组成员
 */
public class ContactGroupMemberBean extends BaseBean implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The accessors getmId and setmId keep the lower-case m of the field name.
	 */
	private String mId;
	private String groupId;
	private String lastUpdateTime;
	private String memberStatus;
	private String userId;
	private String userName;
	private String userMobile;
	private String contactType;
	/**
	 * A boolean, so it starts false rather than null, and its getter is isType.
	 */
	private boolean type;

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getMemberStatus() {
		return memberStatus;
	}

	public void setMemberStatus(String memberStatus) {
		this.memberStatus = memberStatus;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getContactType() {
		return contactType;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public boolean isType() {
		return type;
	}

	public void setType(boolean type) {
		this.type = type;
	}
}
