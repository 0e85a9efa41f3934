/*
 * Serializable record of a department's number, name, path and path name; the adapters read it for
 * display.
 */
package com.cmcc.officeSuite.frame.common.bean;

import java.io.Serializable;

/**
 * 部门
 */
public class DepartmentBean extends BaseBean implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String departmentNumber;
	/**
	 * FollowAdapter also uses this field to hold a display name.
	 */
	private String departmentName;
	private String departmentPath;
	/**
	 * SearchDeptAdapter strips a leading bar from this value and shows the rest with slashes
	 * between the parts.
	 */
	private String departmentPathName;

	public String getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(String departmentNumber) {
		this.departmentNumber = departmentNumber;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDepartmentPath() {
		return departmentPath;
	}

	public void setDepartmentPath(String departmentPath) {
		this.departmentPath = departmentPath;
	}

	public String getDepartmentPathName() {
		return departmentPathName;
	}

	public void setDepartmentPathName(String departmentPathName) {
		this.departmentPathName = departmentPathName;
	}
}
