/*
 * Collects the settings of one scheduled or instant conference, such as subject, start time, time
 * zone, length, capacity, media and encryption modes, attendees and several on/off options.
 * Objects of this type are what MeetingApi's instant-conference methods pass on. It can be filled
 * through the no-argument constructor plus setters, or all at once through the long constructor.
 * meetingId, state and the cycle flag have protected setters, so code outside the package can only
 * read them. It is Serializable, so every field type it holds, including each MeetingAttendee in
 * the list, must be serializable for the whole object to serialize.
 */
package com.huawei.rcs.call;

import java.io.Serializable;
import java.util.List;

public class MeetingParams implements Serializable {
    private static final long serialVersionUID = 46527746506469302L;
    private String meetingId; // 会议ID
    private String subject; // 会议主题
    private int state; // 会议状态
    private String startTime; // 会议开始时间
    private int timeZone; // 会议时区
    private long length; // 会议时长
    private int size; // 会议容量
    private int mediaType; // 会议媒体
    private int encryptMode; // 会议是否加密
    private String language; // 会议语言
    private boolean isCycleType; // 周期会议标志
    private boolean isAutoInvite; // 自动邀请标识
    private boolean isAllowRecord; // 是否允许录音录像
    private String scheduleName;// 日程名
    /**
     * The list is held by reference and not copied, so changes made through the caller's list are
     * seen by this object.
     */
    private List<MeetingAttendee> attendeeList; // 与会者列表
    private boolean isAutoProlong;
    private boolean isAutoRecord;
    private boolean isWaitChairman;
    private String userType;
    
    
    public boolean isAutoProlong() {
		return isAutoProlong;
	}
	public void setAutoProlong(boolean isAutoProlong) {
		this.isAutoProlong = isAutoProlong;
	}
	public boolean isAutoRecord() {
		return isAutoRecord;
	}
	public void setAutoRecord(boolean isAutoRecord) {
		this.isAutoRecord = isAutoRecord;
	}
	public boolean isWaitChairman() {
		return isWaitChairman;
	}
	public void setWaitChairman(boolean isWaitChairman) {
		this.isWaitChairman = isWaitChairman;
	}
	/**
	 * This returns the serialVersionUID constant shown above; no instance state is involved.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Every assignment here matches the Java default for its type. state is not assigned and so
	 * starts at 0.
	 */
	public MeetingParams() {
        this.subject = null;
        this.startTime = null;
        this.timeZone = 0;
        this.length = 0;
        this.size = 0;
        this.mediaType = 0;
        this.encryptMode = 0;
        this.language = null;
        this.attendeeList = null;
        this.isAutoInvite = false;
        this.isAllowRecord = false;
        this.isCycleType = false;
        this.meetingId = null;
        this.scheduleName = null;
        this.isAutoProlong = false;
        this.isAutoRecord = false;
        this.isWaitChairman = false;
        this.userType = null;
    }
	
    /**
     * Arguments are positional and the six booleans come in a different order from the fields:
     * autoProlong, autoInvite, allowRecord, autoRecord, waitChairman, cycleType. Swapping two of
     * them still compiles. userType is taken between language and attendeeList. meetingId, state
     * and scheduleName are not parameters and stay null, 0 and null.
     */
    public MeetingParams(final String subject,final String startTime,final int timeZone,final long length,final int size,
    		final int mediaType,final int encryptMode,final String language,
    		final String userType,final List<MeetingAttendee> attendeeList,final boolean isAutoProlong,
    		final boolean isAutoInvite,final boolean isAllowRecord,final boolean isAutoRecord,final boolean isWaitChairman,final boolean isCycleType) {
 
        this.subject = subject;
        this.startTime = startTime;
        this.timeZone = timeZone;
        this.length = length;
        this.size = size;
        this.mediaType = mediaType;
        this.encryptMode = encryptMode;
        this.language = language;
        this.attendeeList = attendeeList;
        this.isAutoInvite = isAutoInvite;
        this.isAllowRecord = isAllowRecord;
        this.isAutoProlong = isAutoProlong;
        this.isAutoRecord = isAutoRecord;
        this.isWaitChairman = isWaitChairman;
        // This public constructor sets the cycle flag directly, even though setCycleType is
        // protected.
        this.isCycleType = isCycleType;
        this.userType = userType;
    }
    
    public String getMeetingId() {
        return meetingId;
    }

    /**
     * Being protected, the id can only be set from this package or a subclass. Neither constructor
     * assigns it, so it reads null until then.
     */
    protected void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public int getState() {
        return state;
    }

    /**
     * State is likewise set only from within the package or a subclass, and it stays at 0 until
     * that happens.
     */
    protected void setState(int state) {
        this.state = state;
    }

    public boolean isCycleType() {
        return isCycleType;
    }

    protected void setCycleType(boolean isCycleType) {
        this.isCycleType = isCycleType;
    }

    public boolean isAutoInvite() {
        return isAutoInvite;
    }

    public void setAutoInvite(boolean autoInvite) {
        this.isAutoInvite = autoInvite;
    }

    public boolean isAllowRecord() {
        return isAllowRecord;
    }

    public void setAllowRecord(boolean isAllowRecord) {
        this.isAllowRecord = isAllowRecord;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public List<MeetingAttendee> getAttendeeList() {
        return attendeeList;
    }

    /**
     * The given list is stored as is, and getAttendeeList returns that same instance.
     */
    public void setAttendeeList(List<MeetingAttendee> attendeeList) {
        this.attendeeList = attendeeList;
    }

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
