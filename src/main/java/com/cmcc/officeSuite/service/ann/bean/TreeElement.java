/*
 * Node of a tree built with addChild, which also sets the child's parent link so getParent can
 * walk upward. The level, expanded and checked values are plain flags set by callers, and nothing
 * here keeps level in step with the node's real depth.
 */
package com.cmcc.officeSuite.service.ann.bean;

import java.util.ArrayList;
import java.util.List;

/** 部门树的一个节点（etype 2 为部门）：部门编号、名称、排序号（ext1），子部门和展开、选中状态 */
public class TreeElement {
	private String id;
	private String outlineTitle;
	private String outlineDesc;
	private String ext1;
	/**
	 * Fixed at 2 and never changed, since there is no setter.
	 */
	private int etype = 2;
	private int level;
	private boolean expanded;
	private boolean checked;
	private TreeElement parent;
	/**
	 * getChildList returns this live list; adding to it directly bypasses addChild and leaves the
	 * child's parent unset.
	 */
	private List<TreeElement> childList = new ArrayList<TreeElement>();

	public TreeElement(String id, String outlineTitle, String ext1) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.ext1 = ext1;
	}

	public void addChild(TreeElement child) {
		child.parent = this;
		childList.add(child);
	}

	public boolean isMhasChild() {
		return childList.size() > 0;
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public String getOutlineDesc() {
		return outlineDesc;
	}

	public String getExt1() {
		return ext1;
	}

	public int getEtype() {
		return etype;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public TreeElement getParent() {
		return parent;
	}

	public List<TreeElement> getChildList() {
		return childList;
	}
}
