/*
 * Holds one progress report on a task item, exchanged as JSON under Jackson property names. Most
 * keys match the field names, with one exception: progressTime is read and written as
 * "progressUpdateTime". The counters commentCount and zanCount are @JsonIgnore'd, so they are not
 * part of the JSON in either direction and must be filled in separately after parsing. The class
 * is Serializable, so whole instances can be handed to code that accepts serialized objects.
 */
package com.cmcc.officeSuite.service.assigned.domain;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ProgressBean implements Serializable {

	/**
	 * Fixed serialization id; if it changes, instances serialized before the change can no longer
	 * be read back into this class.
	 */
	private static final long serialVersionUID = -5929847120072724032L;

	String progressId;
	String progressItemId;
	String progressTaskId;
	String progressTitle;
	String progressCreator;
	String progressTime;

	/**
	 * Like every field here, including the counts and the time, this is held as a String, so
	 * callers that need numeric comparisons must parse it first.
	 */
	String progressNumber;

	String itemUserId;

	@JsonIgnore
	String commentCount;
	@JsonIgnore
	String zanCount;

	@JsonProperty("progressId")
	public String getProgressId() {
		return progressId;
	}

	@JsonProperty("progressId")
	public void setProgressId(String progressId) {
		this.progressId = progressId;
	}

	@JsonProperty("progressItemId")
	public String getProgressItemId() {
		return progressItemId;
	}

	@JsonProperty("progressItemId")
	public void setProgressItemId(String progressItemId) {
		this.progressItemId = progressItemId;
	}

	@JsonProperty("progressTaskId")
	public String getProgressTaskId() {
		return progressTaskId;
	}

	@JsonProperty("progressTaskId")
	public void setProgressTaskId(String progressTaskId) {
		this.progressTaskId = progressTaskId;
	}

	@JsonProperty("progressTitle")
	public String getProgressTitle() {
		return progressTitle;
	}

	@JsonProperty("progressTitle")
	public void setProgressTitle(String progressTitle) {
		this.progressTitle = progressTitle;
	}

	@JsonProperty("progressCreator")
	public String getProgressCreator() {
		return progressCreator;
	}

	@JsonProperty("progressCreator")
	public void setProgressCreator(String progressCreator) {
		this.progressCreator = progressCreator;
	}

	/**
	 * The JSON key differs from the property name, so a reply that carries "progressTime" instead
	 * of "progressUpdateTime" leaves this field unset.
	 */
	@JsonProperty("progressUpdateTime")
	public String getProgressTime() {
		return progressTime;
	}

	@JsonProperty("progressUpdateTime")
	public void setProgressTime(String progressTime) {
		this.progressTime = progressTime;
	}

	@JsonProperty("progressNumber")
	public String getProgressNumber() {
		return progressNumber;
	}

	@JsonProperty("progressNumber")
	public void setProgressNumber(String progressNumber) {
		this.progressNumber = progressNumber;
	}

	@JsonProperty("itemUserId")
	public String getItemUserId() {
		return itemUserId;
	}

	@JsonProperty("itemUserId")
	public void setItemUserId(String itemUserId) {
		this.itemUserId = itemUserId;
	}

	@JsonIgnore
	public String getCommentCount() {
		return commentCount;
	}

	@JsonIgnore
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	@JsonIgnore
	public String getZanCount() {
		return zanCount;
	}

	@JsonIgnore
	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}
}
