/*
 * A read-only snapshot of a data conference: it is built once through one of two constructors and
 * read back through getters, with no setters. The full constructor carries every field the server
 * reports; the short one carries only the id and the cookie.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * A data conference as the meeting server reports it; login gives one with only its id and cookie.
 */
public class Meeting implements Serializable {
    private static final long serialVersionUID = 1L;

    private String meetingId;
    private String title;
    private String beginTime;
    /**
     * remainningTime and beginTime stay strings as given; nothing here parses them or checks their
     * format.
     */
    private String remainningTime;
    private int attendSize;
    private int length;
    private int state;
    private int videoMode;
    private boolean isMute;
    private boolean isLock;
    private boolean isRecording;
    private boolean isPermitGuest;
    /**
     * cookie is a plain long carried with the meeting, and the only field besides meetingId that
     * both constructors set.
     */
    private long cookie;

    /**
     * Takes all thirteen values in field order and stores them unchecked.
     */
    public Meeting(String meetingId, String title, String beginTime, String remainningTime, int attendSize, int length, int state, int videoMode, boolean isMute, boolean isLock, boolean isRecording, boolean isPermitGuest, long cookie) {
        this.meetingId = meetingId;
        this.title = title;
        this.beginTime = beginTime;
        this.remainningTime = remainningTime;
        this.attendSize = attendSize;
        this.length = length;
        this.state = state;
        this.videoMode = videoMode;
        this.isMute = isMute;
        this.isLock = isLock;
        this.isRecording = isRecording;
        this.isPermitGuest = isPermitGuest;
        this.cookie = cookie;
    }

    /**
     * Every other field keeps its Java default: title, beginTime and remainningTime are null, the
     * counts and modes 0, and every flag false.
     */
    public Meeting(String meetingId, long cookie) {
        this.meetingId = meetingId;
        this.cookie = cookie;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getTitle() {
        return title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getRemainningTime() {
        return remainningTime;
    }

    public int getAttendSize() {
        return attendSize;
    }

    public int getLength() {
        return length;
    }

    public int getState() {
        return state;
    }

    public int getVideoMode() {
        return videoMode;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isLock() {
        return isLock;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPermitGuest() {
        return isPermitGuest;
    }

    public long getCookie() {
        return cookie;
    }
}
