/*
 * Extends TreeNode with a department's total and read head counts. Both are kept as strings, and
 * ReadInfoDepTreeAdapter shows them as readCount/allCount.
 */
package com.cmcc.officeSuite.frame.widget.deptree.model;

/**
 * 阅读情况部门树的节点：部门节点另带部门总人数和已读人数
 */
public class TreeNodeDepartment extends TreeNode {
	private static final long serialVersionUID = 1L;
	private String allCount;
	private String readCount;

	public String getAllCount() {
		return allCount;
	}

	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}
}
