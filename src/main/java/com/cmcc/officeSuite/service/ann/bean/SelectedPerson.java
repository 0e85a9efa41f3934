/*
 * Mutable pair of public fields with accessors; isChecked has a setter but no getter, so readers
 * use the field directly.
 */
package com.cmcc.officeSuite.service.ann.bean;

/** 已选择的接收人：姓名和号码（选部门时号码处放部门编号） */
public class SelectedPerson {
	public String name;
	public String phone;
	public boolean isChecked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}
}
