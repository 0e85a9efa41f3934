/*
 * Serializable record holding only a group name, with its getter and setter.
 */
package com.cmcc.officeSuite.frame.common.bean;

import java.io.Serializable;

/**
 * 群组
 */
public class GroupBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
