/*
 * Holds one memo comment as a Serializable bean whose Jackson annotations map the snake_case
 * fields to camelCase JSON keys. Some keys work in one direction only. The comment id and date are
 * read from JSON but not written. The creator's name and head are kept out of JSON entirely, yet
 * still travel with Java serialization.
 */
package com.cmcc.officeSuite.service.memo.domain;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MemoComment implements Serializable {

	private static final long serialVersionUID = 1L;
	String comm_id;
	String comm_content;
	String comm_creator;
	@JsonIgnore
	String comm_date;
	String memo_id;
	@JsonIgnore
	String creator_name;
	@JsonIgnore
	String creator_head;
	String comm_agree;

	@JsonProperty("commContent")
	public void setComm_content(String val) {
		this.comm_content = val;
	}

	@JsonProperty("commContent")
	public String getComm_content() {
		return comm_content;
	}

	@JsonProperty("commCreator")
	public void setComm_creator(String val) {
		this.comm_creator = val;
	}

	@JsonProperty("commCreator")
	public String getComm_creator() {
		return comm_creator;
	}

	@JsonProperty("memoId")
	public void setMemo_id(String val) {
		this.memo_id = val;
	}

	@JsonProperty("memoId")
	public String getMemo_id() {
		return memo_id;
	}

	/**
	 * The id arrives under the plain key "id" on input, but getComm_id is ignored, so output never
	 * carries it.
	 */
	@JsonProperty("id")
	public void setComm_id(String val) {
		this.comm_id = val;
	}

	@JsonIgnore
	public String getComm_id() {
		return comm_id;
	}

	@JsonProperty("commDate")
	public void setComm_date(String val) {
		this.comm_date = val;
	}

	@JsonIgnore
	public String getComm_date() {
		return comm_date;
	}

	@JsonProperty("commAgree")
	public void setComm_agree(String val) {
		this.comm_agree = val;
	}

	@JsonProperty("commAgree")
	public String getComm_agree() {
		return comm_agree;
	}

	/**
	 * Both accessors are ignored, so creator_head can be filled only from Java code, not from a
	 * JSON body.
	 */
	@JsonIgnore
	public String getCreator_head() {
		return creator_head;
	}

	@JsonIgnore
	public void setCreator_head(String creator_head) {
		this.creator_head = creator_head;
	}

	@JsonIgnore
	public String getCreator_name() {
		return creator_name;
	}

	@JsonIgnore
	public void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}
}
