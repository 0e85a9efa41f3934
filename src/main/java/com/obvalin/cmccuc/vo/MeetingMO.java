/*
 * Serializable meeting model holding settings (mute, lock, record, email and SMS reminders, a size
 * cap of 300 by default), schedule (start and end as longs, duration in seconds), meeting id,
 * booker and subject, and two lists: AttendeeMO entries and typed-in member strings. The lists are
 * built with the object and handed out by reference with no setters, so callers change them in
 * place. The int codes for stateType, operatorType and mediaType come from the class's static
 * fields, but the setters accept any int.
 */
package com.obvalin.cmccuc.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Codes overlap across categories: STATE_TYPE_PROCESSING, OPERATOR_TYPE_BOOK and MEDIA_TYPE_VIDEO
 * all equal 1, so a value has meaning only together with the field it was read from.
 */
public class MeetingMO implements Serializable {
    
    /** 前状态为未開始*/
    public static int STATE_TYPE_NOTSTART  = 0;
    
    /** 前状态为进行中*/
    public static int STATE_TYPE_PROCESSING = 1;
    
    /** 前状态为已结束*/
    public static int STATE_TYPE_ENDED      = 2;
    
    /** 当前project 下会议列表的预定会议*/
    public static int OPERATOR_TYPE_BOOK = 1;
    
    /** 当前project 下会议列表的即时会议*/
    public static int OPERATOR_TYPE_INSTANCE = 0;
    
    /** 电话会议*/
    public static int MEDIA_TYPE_AUDIO = 0;
    
    /** 视频会议*/
    public static int MEDIA_TYPE_VIDEO = 1;
    
    /** 成员个数*/
    private int members;
    
    /**
     * Returned by reference from getSelfInputMembers; additions go through that list since no
     * setter exists.
     */
    private ArrayList<String> selfInputMembers = new ArrayList<String>();
    
    public ArrayList<String> getSelfInputMembers() {
        return selfInputMembers;
    }

    /**
     * A stored count, not computed from attendees or selfInputMembers; it stays 0 until setMembers
     * is called.
     */
    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    private String hostPwd;
    
    private String attendeePwd;
    
    /**
     * Same pattern as selfInputMembers: created empty and changed through the list getAttendees
     * returns.
     */
    private ArrayList<AttendeeMO> attendees = new ArrayList<AttendeeMO>();
    
    public String getHostPwd() {
        return hostPwd;
    }

    public void setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
    }

    public String getAttendeePwd() {
        return attendeePwd;
    }

    public void setAttendeePwd(String attendeePwd) {
        this.attendeePwd = attendeePwd;
    }

    public ArrayList<AttendeeMO> getAttendees() {
        return attendees;
    }

    /**邮件提醒*/
    private boolean isEmailTip;
    
    /**短信提醒*/
    private boolean isSmsTip;
    
    /**时常 ，单位秒*/
    private long timeLong;
    
    public boolean isEmailTip() {
        return isEmailTip;
    }

    public void setEmailTip(boolean isEmailTip) {
        this.isEmailTip = isEmailTip;
    }

    public boolean isSmsTip() {
        return isSmsTip;
    }

    public void setSmsTip(boolean isSmsTip) {
        this.isSmsTip = isSmsTip;
    }

    public long getTimeLong() {
        return timeLong;
    }

    /**
     * In seconds, so a 90-minute meeting is stored as 5400.
     */
    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    /**成员入会静音*/
    private boolean isMute;
    
    /**锁定会议*/
    private boolean isLock;
    
    /**录音*/
    private boolean isRecord;
    
    public int getSize() {
        return size;
    }

    /**
     * No check against the attendee count or a lower bound; the 300 default applies until this is
     * called.
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**会议人数上限*/
    private int size = 300;
    
    /** 当前project 下会议列表的预定会议*/
    /** 当前project 下会议列表的即时会议*/
    private int operatorType ;
    
    /**前状态为未開始 ＊＊前状态为进行中＊＊前状态为已结束*/
    private int  stateType;
    
    /**会议ID*/
    private String meetingId;
    
    /**
     * Defaults to 0, which is OPERATOR_TYPE_INSTANCE, so an object never set reads as an instant
     * meeting.
     */
    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    /**
     * Defaults to 0, STATE_TYPE_NOTSTART, until set.
     */
    public int getStateType() {
        return stateType;
    }

    public void setStateType(int stateType) {
        this.stateType = stateType;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getBookerId() {
        return bookerId;
    }

    public void setBookerId(String bookerId) {
        this.bookerId = bookerId;
    }

    public String getBookerName() {
        return bookerName;
    }

    public void setBookerName(String bookerName) {
        this.bookerName = bookerName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    private String bookerId;
    
    private String bookerName;
    
    private String subject;
    
    private long startTime;
    
    private long endTime;
    
    private int mediaType;
    
    /**
     * Defaults to 0, MEDIA_TYPE_AUDIO, so unset objects read as audio meetings.
     */
    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
