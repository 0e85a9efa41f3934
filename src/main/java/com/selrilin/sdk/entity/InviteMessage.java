/*
 * Represents a friend or group invitation or application. It holds the sender, time, group id and
 * name, reason text and a status from the nested enum, whose constants each carry a fixed integer
 * from 0 to 4 returned by getValue. Everything is set through setters. getReason substitutes a
 * default request text when the reason is null or empty.
 */
package com.selrilin.sdk.entity;

public class InviteMessage {

	public enum InviteMesageStatus {
		// 被申请与被邀请
		BEAPPLYED(0), // 被申请
		AGREE(1), // 同意
		REFUSE(2), // 拒绝

		// 申请与邀请
		BEAGREED(3), // 被同意
		BEREFUSED(4); // 被拒绝

		int value;

		InviteMesageStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	private int id; // ID
	private String from; // 发送方
	private long time; // 发送时间
	private String groupId; // 群ID
	private String groupName; // 群名称
	private String reason; // 消息文字
	private InviteMesageStatus status;

	public String getFrom() {
		return from;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getId() {
		return id;
	}

	public String getReason() {
		// The default is written back into the field, so after the first call the reason is no
		// longer empty, and only setReason can change it again.
		if (reason == null || reason.isEmpty())
			reason = "请求加你为好友";
		return reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
