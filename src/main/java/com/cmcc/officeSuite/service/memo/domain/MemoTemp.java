/*
 * Holds a memo-like record that uses the same JSON keys as MemoInfo for the fields they share.
 * Unlike MemoInfo, it writes memoDate and memoUpdateDate back out and has no status, attachment or
 * comment fields. Only its id works one way: it is read from "id" and never written.
 */
package com.cmcc.officeSuite.service.memo.domain;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MemoTemp implements Serializable {

	/**
	 * The fixed serialVersionUID lets previously serialized instances still deserialize after
	 * compatible changes such as added fields, which then come back as null.
	 */
	private static final long serialVersionUID = -2088331323702064162L;
	/**
	 * temp_id is ignored at the field and at the getter, so responses omit it even though requests
	 * may set it through "id".
	 */
	@JsonIgnore
	String temp_id;
	String memo_type;
	String memo_date;
	String memo_creator;
	String memo_send_date;
	String memo_recipient;
	String company_id;
	String memo_update_date;
	String memo_content;
	String memo_subject;

	@JsonProperty("memoType")
	public void setMemo_type(String val) {
		this.memo_type = val;
	}

	@JsonProperty("memoType")
	public String getMemo_type() {
		return memo_type;
	}

	/**
	 * Unlike MemoInfo, this class exports the memo date under "memoDate".
	 */
	@JsonProperty("memoDate")
	public void setMemo_date(String val) {
		this.memo_date = val;
	}

	@JsonProperty("memoDate")
	public String getMemo_date() {
		return memo_date;
	}

	@JsonProperty("memoCreator")
	public void setMemo_creator(String val) {
		this.memo_creator = val;
	}

	@JsonProperty("memoCreator")
	public String getMemo_creator() {
		return memo_creator;
	}

	@JsonProperty("id")
	public void setTemp_id(String val) {
		this.temp_id = val;
	}

	@JsonIgnore
	public String getTemp_id() {
		return temp_id;
	}

	@JsonProperty("memoSendDate")
	public void setMemo_send_date(String val) {
		this.memo_send_date = val;
	}

	@JsonProperty("memoSendDate")
	public String getMemo_send_date() {
		return memo_send_date;
	}

	@JsonProperty("memoRecipient")
	public void setMemo_recipient(String val) {
		this.memo_recipient = val;
	}

	@JsonProperty("memoRecipient")
	public String getMemo_recipient() {
		return memo_recipient;
	}

	@JsonProperty("companyId")
	public void setCompany_id(String val) {
		this.company_id = val;
	}

	@JsonProperty("companyId")
	public String getCompany_id() {
		return company_id;
	}

	/**
	 * The update date is also exported, where MemoInfo only reads it.
	 */
	@JsonProperty("memoUpdateDate")
	public void setMemo_update_date(String val) {
		this.memo_update_date = val;
	}

	@JsonProperty("memoUpdateDate")
	public String getMemo_update_date() {
		return memo_update_date;
	}

	@JsonProperty("memoContent")
	public void setMemo_content(String val) {
		this.memo_content = val;
	}

	@JsonProperty("memoContent")
	public String getMemo_content() {
		return memo_content;
	}

	@JsonProperty("memoSubject")
	public void setMemo_subject(String val) {
		this.memo_subject = val;
	}

	@JsonProperty("memoSubject")
	public String getMemo_subject() {
		return memo_subject;
	}
}
