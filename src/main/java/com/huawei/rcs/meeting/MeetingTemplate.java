/*
 * A read-only template record: thirteen values are set by one constructor and read through
 * getters, and the attendee list is held by reference, not copied.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * A meeting template of the meeting server.
 */
public class MeetingTemplate implements Serializable {
    private static final long serialVersionUID = 1L;

    private int timeZone;
    private int size;
    private int mediaType;
    private int encryptMode;
    /**
     * length is a long here, as in MeetingInfo, while the other numeric settings are ints.
     */
    private long length;
    private boolean isCycleType;
    /**
     * templateId is fixed at construction here, whereas MeetingInfo sets it after construction.
     */
    private int templateId;
    private String name;
    private String scheduler;
    private String subject;
    private String language;
    private String templateLabel;
    /**
     * Holds the caller's list or null; getAttendeeList hands back the same object, so edits made
     * through it change this template.
     */
    private java.util.List<Attendee> attendeeList;

    /**
     * The parameter order is four ints, a long, a boolean, an int, then five strings and the list;
     * the compiler does not catch strings passed in swapped order.
     */
    public MeetingTemplate(int timeZone, int size, int mediaType, int encryptMode, long length, boolean isCycleType, int templateId, String name, String scheduler, String subject, String language, String templateLabel, java.util.List<Attendee> attendeeList) {
        this.timeZone = timeZone;
        this.size = size;
        this.mediaType = mediaType;
        this.encryptMode = encryptMode;
        this.length = length;
        this.isCycleType = isCycleType;
        this.templateId = templateId;
        this.name = name;
        this.scheduler = scheduler;
        this.subject = subject;
        this.language = language;
        this.templateLabel = templateLabel;
        this.attendeeList = attendeeList;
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

    public long getLength() {
        return length;
    }

    public boolean isCycleType() {
        return isCycleType;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getName() {
        return name;
    }

    public String getScheduler() {
        return scheduler;
    }

    public String getSubject() {
        return subject;
    }

    public String getLanguage() {
        return language;
    }

    public String getTemplateLabel() {
        return templateLabel;
    }

    public java.util.List<Attendee> getAttendeeList() {
        return attendeeList;
    }
}
