/*
 * Records one trace entry for a memo: the memo id, a comment id and creator, a status, a step and
 * a date, each mapped to a camelCase JSON key. The trace id travels as "id" in both directions,
 * and creator name and department are excluded from JSON.
 */
package com.cmcc.officeSuite.service.memo.domain;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MemoTrace implements Serializable {

	private static final long serialVersionUID = 1L;
	String trace_id;
	String memo_id;
	String trace_status;
	String trace_date;
	String comm_id;
	String comm_creator;
	@JsonIgnore
	String creator_name;
	@JsonIgnore
	String creator_dep;

	/**
	 * These accessors come before their field, which Java permits. Jackson binds them by the
	 * getter and setter names, not by field position.
	 */
	@JsonProperty("traceStep")
	public String getTrace_step() {
		return trace_step;
	}

	@JsonProperty("traceStep")
	public void setTrace_step(String trace_step) {
		this.trace_step = trace_step;
	}

	String trace_step;

	/**
	 * Creator name and department are ignored on both accessors, so they can be set only from Java
	 * code, though Java serialization still includes them.
	 */
	@JsonIgnore
	public String getCreator_name() {
		return creator_name;
	}

	@JsonIgnore
	public void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}

	@JsonIgnore
	public String getCreator_dep() {
		return creator_dep;
	}

	@JsonIgnore
	public void setCreator_dep(String creator_dep) {
		this.creator_dep = creator_dep;
	}

	@JsonProperty("traceDate")
	public void setTrace_date(String val) {
		this.trace_date = val;
	}

	@JsonProperty("traceDate")
	public String getTrace_date() {
		return trace_date;
	}

	/**
	 * commId is written and read here, while MemoComment reads its own id from "id" and never
	 * writes it.
	 */
	@JsonProperty("commId")
	public void setComm_id(String val) {
		this.comm_id = val;
	}

	@JsonProperty("commId")
	public String getComm_id() {
		return comm_id;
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

	@JsonProperty("id")
	public void setTrace_id(String val) {
		this.trace_id = val;
	}

	@JsonProperty("id")
	public String getTrace_id() {
		return trace_id;
	}

	@JsonProperty("traceStatus")
	public void setTrace_status(String val) {
		this.trace_status = val;
	}

	@JsonProperty("traceStatus")
	public String getTrace_status() {
		return trace_status;
	}
}
