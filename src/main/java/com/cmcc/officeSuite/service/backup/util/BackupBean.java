/*
 * Plain holder for one kind of backup data: its type code, item count, date and content, all kept
 * as strings.
 */
package com.cmcc.officeSuite.service.backup.util;

/**
 * 一类备份数据(通讯录、短信、通话记录): 类型、条数、时间与内容
 */
public class BackupBean {

	/** "0" 通话记录, "1" 通讯录, "2" 短信 */
	private String type;
	/**
	 * Count and date are strings too, so callers format and parse them themselves.
	 */
	private String count;
	private String date;
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
