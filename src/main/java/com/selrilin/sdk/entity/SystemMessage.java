/*
 * Holds a system notice. The sender and time are fixed by the constructor, and the title, content,
 * type and packet id are filled in through setters. The string constants hold the key names
 * "content", "title", "msgbiztype" and "msgid".
 */
package com.selrilin.sdk.entity;

public class SystemMessage {
	public static final String CONTENT = "content";
	public static final String TITLE = "title";
	public static final String MSGBIZTYPE = "msgbiztype";
	public static final String MSGID = "msgid";
	private String from; //发送系统消息用户的用户名
	private String title; // 系统消息的标题
	private String content;
	private String type;
	private long time;
	private String packetId;
	
	public SystemMessage(String from, long time) {
		this.from = from;
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public String getFrom() {
		return from;
	}
	
	public String getPacketId() {
		return packetId;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
	
	public String getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFrom(String from) {
		this.from = from;
	}
	
	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

}
