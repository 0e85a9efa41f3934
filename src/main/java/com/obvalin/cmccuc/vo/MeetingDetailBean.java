/*
 * Public-field Serializable meeting detail; start time and duration are Strings here, and column
 * is a String tag rather than MeetingDetailBean2's int.
 */
package com.obvalin.cmccuc.vo;

import java.io.Serializable;

public class MeetingDetailBean implements Serializable {
	public String meetingId;
	public String subject;
	public String bookerId;
	public String bookerName;
	public String startTime;
	public String timeLong;
	public int type;
	
	public String hostPwd;
	public String attendeePwd;
	
	/**status=110时，表示已经结束的会议 ，快开会议是没有ID，用于为其打标签*/
	public String column;
}
