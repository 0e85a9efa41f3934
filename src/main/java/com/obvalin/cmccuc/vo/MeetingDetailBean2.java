/*
 * Serializable meeting detail whose mute, lock and record flags are Strings; members starts as an
 * empty list rather than null.
 */
package com.obvalin.cmccuc.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetingDetailBean2 implements Serializable {
	public String meetingId;
	public String type;
	public String hostId;
	public String subject;
	public String startTime;
	public String endTime;
	public String mute;
	public String lock;
	public String record;
	/**status=110时，表示已经结束的会议*/ 
	public int column;
	public ArrayList<MeetingMemberBean3> members = new ArrayList<MeetingMemberBean3>();
}
