/*
 * Public-field Serializable meeting list row; type and status are int codes whose values are
 * listed on each field.
 */
package com.obvalin.cmccuc.vo;

import java.io.Serializable;

public class MeetingListItemBean implements Serializable {
    public String meetingId;

    public String subject;

    public String bookerName;

    public String startTime;

    public String timeLong;

    /**
     * 0:正在进行的会议，1:已预定的会议
     */
    public int type;

    /**
     * 会议类型：
     * 110:在线快速会议
     * 111:在线预约会议
     */
    public int status;
}
