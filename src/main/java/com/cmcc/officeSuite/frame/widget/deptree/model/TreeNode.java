/*
 * Holds one node of the department tree used by the adapters. nodeType 1 marks a department and
 * other values an employee, parentId links a node to its parent department, and checked is the
 * selection state that DepTreeAdapter reads and writes. Serializable lets a node travel in an
 * Intent or a Bundle.
 */
package com.cmcc.officeSuite.frame.widget.deptree.model;

import java.io.Serializable;

/**
 * 部门树的节点：nodeType 1为部门，2为员工
 */
public class TreeNode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String parentId;
	private String mobile;
	private String photo;
	/**
	 * The adapters test only for 1; any other value is rendered as an employee.
	 */
	private int nodeType;
	private boolean checked;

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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
