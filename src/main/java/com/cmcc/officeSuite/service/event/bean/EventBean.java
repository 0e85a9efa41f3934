/*
 * Serializable data holder for one important item, with plain getters and setters and no logic.
 * Being Serializable, it can be passed whole through an Intent extra or a Bundle. No
 * serialVersionUID is declared, so the runtime derives one from the class shape. The field names,
 * including audit_optinion, stay as they are because the accessor names are built from them.
 */
package com.cmcc.officeSuite.service.event.bean;

import java.io.Serializable;

/** 重要事项：type 1 请示、2 提醒；status 1 未处理 */
public class EventBean implements Serializable {
	private int important_thing_id;
	private int type;
	private int status;
	private String title;
	private String content;
	private String sendName;
	private String receiveName;
	private String audit_optinion;
	/**
	 * Stored as a long; this class does not fix its unit.
	 */
	private long time;


	public int getImportant_thing_id() {
		return important_thing_id;
	}

	public void setImportant_thing_id(int important_thing_id) {
		this.important_thing_id = important_thing_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getAudit_optinion() {
		return audit_optinion;
	}

	public void setAudit_optinion(String audit_optinion) {
		this.audit_optinion = audit_optinion;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
