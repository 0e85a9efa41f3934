/*
 * Carries a memo's fields between Java code and JSON, with Jackson annotations renaming each
 * snake_case field to a camelCase key. Several properties flow only one way. pid and commContent
 * are written but not read. The comment count, update date and memo date are read but not written.
 * creator_name is excluded in both directions. Every field, ignored or not, is still included when
 * the object goes through Java serialization.
 */
package com.cmcc.officeSuite.service.memo.domain;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MemoInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	//memo界面
	String memo_id;
	String memo_anonymous;
	String memo_subject ;
	String company_id;
	String memo_recipient;
	String memo_content;
	String memo_send_date;
	String memo_voice_path;
	@JsonIgnore
	String memo_update_date;
	String memo_creator;
	@JsonIgnore
	String creator_name;
	@JsonIgnore
	String pid;

	/**
	 * pid is emitted under "pid", but its setter is ignored, so a client cannot set it through
	 * JSON.
	 */
	@JsonProperty("pid")
	public String getPid() {
		return pid;
	}
	@JsonIgnore
	public void setPid(String pid) {
		this.pid = pid;
	}
	@JsonIgnore
	String memo_date;
	String memo_status;
	String memo_type; 
	String memo_annex_path;
	String memo_pic_path;

	//memo沟通
	@JsonIgnore
	String commContent;
	
	/**
	 * commContent is likewise output-only: the getter exports it and the setter is ignored.
	 */
	@JsonProperty("commContent")
	public String getCommContent() {
		return commContent;
	}
	@JsonIgnore
	public void setCommContent(String commContent) {
		this.commContent = commContent;
	}
	@JsonIgnore
	String memoCommentCount;
	
	/**
	 * The count is accepted from the JSON key "count", not "commentCount". Because its getter is
	 * ignored, it is never echoed back.
	 */
	@JsonProperty("count")
	public void setCommentCount(String memoCommentCount) {
		this.memoCommentCount = memoCommentCount;
	}
	@JsonIgnore
	public String getCommentCount() {
		return memoCommentCount;
	}
	/**
	 * memo_id is exposed as plain "id" in both directions, whereas MemoComment and MemoTrace use
	 * the key "memoId" for their memo_id field.
	 */
	@JsonProperty("id")
	public void setMemo_id(String val) {
		this.memo_id = val;
	}
	@JsonProperty("id")
	public String getMemo_id() {
		return memo_id;
	}
	@JsonProperty("memoAnonymous")
	public void setMemo_anonymous(String val) {
		this.memo_anonymous = val;
	}
	@JsonProperty("memoAnonymous")
	public String getMemo_anonymous() {
		return memo_anonymous;
	}
	@JsonProperty("memoSubject")
	public void setMemo_subject(String val) {
		this.memo_subject = val;
	}
	@JsonProperty("memoSubject")
	public String getMemo_subject() {
		return memo_subject;
	}
	@JsonProperty("companyId")
	public void setCompany_id(String val) {
		this.company_id = val;
	}
	@JsonProperty("companyId")
	public String getCompany_id() {
		return company_id;
	}
	@JsonProperty("memoRecipient")
	public void setMemo_recipient(String val) {
		this.memo_recipient = val;
	}
	@JsonProperty("memoRecipient")
	public String getMemo_recipient() {
		return memo_recipient;
	}
	@JsonProperty("memoContent")
	public void setMemo_content(String val) {
		this.memo_content = val;
	}
	@JsonProperty("memoContent")
	public String getMemo_content() {
		return memo_content;
	}
	@JsonProperty("memoSendDate")
	public void setMemo_send_date(String val) {
		this.memo_send_date = val;
	}
	@JsonProperty("memoSendDate")
	public String getMemo_send_date() {
		return memo_send_date;
	}
	@JsonProperty("memoVoicePath")
	public void setMemo_voice_path(String val) {
		this.memo_voice_path = val;
	}
	@JsonProperty("memoVoicePath")
	public String getMemo_voice_path() {
		return memo_voice_path;
	}
	/**
	 * The update date is input-only: it is set from "memoUpdateDate", but its getter is ignored,
	 * while MemoTemp writes the same key back out.
	 */
	@JsonProperty("memoUpdateDate")
	public void setMemo_update_date(String val) {
		this.memo_update_date = val;
	}
	@JsonIgnore
	public String getMemo_update_date() {
		return memo_update_date;
	}
	@JsonProperty("memoCreator")
	public void setMemo_creator(String val) {
		this.memo_creator = val;
	}
	@JsonProperty("memoCreator")
	public String getMemo_creator() {
		return memo_creator;
	}
	/**
	 * memoDate is input-only in the same way.
	 */
	@JsonProperty("memoDate")
	public void setMemo_date(String val) {
		this.memo_date = val;
	}
	@JsonIgnore
	public String getMemo_date() {
		return memo_date;
	}
	@JsonProperty("memoStatus")
	public void setMemo_status(String val) {
		this.memo_status = val;
	}
	@JsonProperty("memoStatus")
	public String getMemo_status() {
		return memo_status;
	}
	@JsonProperty("memoType")
	public void setMemo_type(String val) {
		this.memo_type = val;
	}
	@JsonProperty("memoType")
	public String getMemo_type() {
		return memo_type;
	}
	/**
	 * Paths are plain strings; nothing here checks or resolves them.
	 */
	@JsonProperty("memoAnnexPath")
	public void setMemo_annex_path(String val) {
		this.memo_annex_path = val;
	}
	@JsonProperty("memoAnnexPath")
	public String getMemo_annex_path() {
		return memo_annex_path;
	}
	@JsonProperty("memoPicPath")
	public void setMemo_pic_path(String val) {
		this.memo_pic_path = val;
	}
	@JsonProperty("memoPicPath")
	public String getMemo_pic_path() {
		return memo_pic_path;
	}
	/**
	 * creator_name is ignored on both accessors, so it is filled only from Java code.
	 */
	@JsonIgnore
	public String getCreator_name() {
		return creator_name;
	}
	@JsonIgnore
	public void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}
}
