/*
 * Holds an acknowledgement's recipient and message guid, fixed at construction; the sender is
 * filled in later through setFrom.
 */
package com.selrilin.sdk.entity;

public class AckMessage {
	private String to;
	private long guid;
	private String from;

	public AckMessage(String to, long guid) {
		this.to = to;
		this.guid = guid;
	}

	public String getFrom() {
		return from;
	}

	public long getGuid() {
		return guid;
	}

	public String getTo() {
		return to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

}
