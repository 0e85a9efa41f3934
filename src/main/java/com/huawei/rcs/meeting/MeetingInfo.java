/*
 * One type serves both directions: the constructor takes the twenty-one values of a scheduled
 * meeting, getters read them back, and only templateId can still be set afterwards. The attendee
 * list is assigned and returned as the same object, never copied, so changes made through it
 * affect this meeting.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * A scheduled meeting: what is sent to schedule or modify it and what the server reports of it.
 */
public class MeetingInfo implements Serializable {
    /**
     * Fixed at 1, so a stream written before a compatible field change still reads, with new
     * fields defaulted.
     */
    private static final long serialVersionUID = 1L;

    /**
     * length is a long, while duration is a separate string; nothing here derives one from the
     * other or checks that they agree.
     */
    private long length;
    private int timeZone;
    private int size;
    private int mediaType;
    private int encryptMode;
    private int status;
    private boolean isCycleType;
    private boolean isAutoInvite;
    private boolean isAllowRecord;
    private String subject;
    private String language;
    private String meetingId;
    private int mmbId;
    private String chairPassword;
    private String guestPassword;
    private String startTime;
    private String duration;
    private String scheduleName;
    private String disNumber;
    private String smcAccount;
    /**
     * Holds the caller's list, or null if null was passed; the getter returns that same object.
     */
    private java.util.List<Attendee> attendeeList;
    /**
     * The constructor does not set this, so it is 0 until setTemplateId runs; a meeting tied to a
     * template needs that call after construction.
     */
    private int templateId;

    /**
     * Twenty-one parameters in field order, mixing ints, booleans and strings; neighbouring
     * strings such as chairPassword and guestPassword can be swapped without a compile error.
     */
    public MeetingInfo(long length, int timeZone, int size, int mediaType, int encryptMode, int status, boolean isCycleType, boolean isAutoInvite, boolean isAllowRecord, String subject, String language, String meetingId, int mmbId, String chairPassword, String guestPassword, String startTime, String duration, String scheduleName, String disNumber, String smcAccount, java.util.List<Attendee> attendeeList) {
        this.length = length;
        this.timeZone = timeZone;
        this.size = size;
        this.mediaType = mediaType;
        this.encryptMode = encryptMode;
        this.status = status;
        this.isCycleType = isCycleType;
        this.isAutoInvite = isAutoInvite;
        this.isAllowRecord = isAllowRecord;
        this.subject = subject;
        this.language = language;
        this.meetingId = meetingId;
        this.mmbId = mmbId;
        this.chairPassword = chairPassword;
        this.guestPassword = guestPassword;
        this.startTime = startTime;
        this.duration = duration;
        this.scheduleName = scheduleName;
        this.disNumber = disNumber;
        this.smcAccount = smcAccount;
        this.attendeeList = attendeeList;
    }

    public long getLength() {
        return length;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public int getSize() {
        return size;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCycleType() {
        return isCycleType;
    }

    public boolean isAutoInvite() {
        return isAutoInvite;
    }

    public boolean isAllowRecord() {
        return isAllowRecord;
    }

    public String getSubject() {
        return subject;
    }

    public String getLanguage() {
        return language;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public int getMmbId() {
        return mmbId;
    }

    public String getChairPassword() {
        return chairPassword;
    }

    public String getGuestPassword() {
        return guestPassword;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getDisNumber() {
        return disNumber;
    }

    public String getSmcAccount() {
        return smcAccount;
    }

    public java.util.List<Attendee> getAttendeeList() {
        return attendeeList;
    }

    public int getTemplateId() {
        return templateId;
    }

    /**
     * The only setter; every other field is fixed once the object exists.
     */
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
