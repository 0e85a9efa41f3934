/*
 * A mutable parameter bag with no constructor: every field starts null, false or 0 and is filled
 * through setters before use.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * What joining a data conference takes.
 */
public class MeetingLoginParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String meetingId;
    /**
     * password and pinCode are separate fields, and either can be left null.
     */
    private String password;
    private String pinCode;
    /**
     * serverIP is kept as text and is not parsed or resolved here.
     */
    private String serverIP;
    private String userName;
    /**
     * isAttendAudio and isAttendData are independent flags that both default to false; nothing
     * here requires either one to be true.
     */
    private boolean isAttendAudio;
    private boolean isAttendData;
    private String language;
    /**
     * cookie stays 0 if setCookie is never called.
     */
    private long cookie;

    public String getMeetingId() {
        return meetingId;
    }

    public String getPassword() {
        return password;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getServerIP() {
        return serverIP;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAttendAudio() {
        return isAttendAudio;
    }

    public boolean isAttendData() {
        return isAttendData;
    }

    public String getLanguage() {
        return language;
    }

    public long getCookie() {
        return cookie;
    }

    /**
     * Setters overwrite without checks, and a null argument is stored as null.
     */
    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAttendAudio(boolean isAttendAudio) {
        this.isAttendAudio = isAttendAudio;
    }

    public void setAttendData(boolean isAttendData) {
        this.isAttendData = isAttendData;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCookie(long cookie) {
        this.cookie = cookie;
    }
}
