/*
 * Plain mutable holder with no logic of its own. Every field is a String and stays null until it
 * is set, and nothing here checks or converts the values.
 */
package com.cmcc.officeSuite.service.ann.bean;

/** 考试试卷（本地 ANN_EXAM 表的一行） */
public class ExamBean {
	private String sid;
	private String companyId;
	private String userId;
	private String pageTitle;
	private String pageContent;
	private String pageUser;
	/**
	 * validTime and modTime are held as raw text, so any parsing or time comparison is up to the
	 * caller.
	 */
	private String validTime;
	private String modTime;
	/**
	 * modStat is also uninterpreted text; no values are defined or checked here.
	 */
	private String modStat;


	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getPageContent() {
		return pageContent;
	}

	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}

	public String getPageUser() {
		return pageUser;
	}

	public void setPageUser(String pageUser) {
		this.pageUser = pageUser;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getModTime() {
		return modTime;
	}

	public void setModTime(String modTime) {
		this.modTime = modTime;
	}

	public String getModStat() {
		return modStat;
	}

	public void setModStat(String modStat) {
		this.modStat = modStat;
	}
}
