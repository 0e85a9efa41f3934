package com.cmcc.officeSuite.service.contacts.bean;

/**
 * 通话记录项
 */
public class CallLogBean {

	private int id;
	/** 号码 */
	private String number;
	/** 姓名 */
	private String name;
	/** 列表上行文字(姓名或号码) */
	private String upText;
	/** 列表下行文字(号码、部门或"未知") */
	private String downText;
	/** CallLog.Calls.TYPE: 1 来电, 2 去电, 3 未接 */
	private int type;
	/** 通话时间 */
	private String date;
	/** 职位 */
	private String position;
	/** 缓存的显示名 */
	private String ext1;

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUpText() {
		return upText;
	}

	public void setUpText(String upText) {
		this.upText = upText;
	}

	public String getDownText() {
		return downText;
	}

	public void setDownText(String downText) {
		this.downText = downText;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPosition() {
		return position;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
}
