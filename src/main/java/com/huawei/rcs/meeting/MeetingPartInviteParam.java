/*
 * A mutable holder that ties a meeting id and a cookie to an array of invitees, each filled
 * through setters.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * The participants to invite into one conference.
 */
public class MeetingPartInviteParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String meetingId;
    private long cookie;
    private MeetingPartInviteInfo[] partInviteArray;

    public String getMeetingId() {
        return meetingId;
    }

    public long getCookie() {
        return cookie;
    }

    public MeetingPartInviteInfo[] getPartInviteArray() {
        return partInviteArray;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setCookie(long cookie) {
        this.cookie = cookie;
    }

    /**
     * Stores the array itself, not a copy, so the caller's later writes to its slots change what
     * this object holds.
     */
    public void setPartInviteArray(MeetingPartInviteInfo[] partInviteArray) {
        this.partInviteArray = partInviteArray;
    }
}
