/*
 * A read-only report: the constructor stores the meeting id, a count and two parallel arrays, and
 * the getters return them.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * Speakers of a conference: index i of piId and of state describe the same participant.
 */
public class MeetingSpeakerReportInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String meetingId;
    /**
     * speakerCount is stored apart from the arrays' lengths; nothing here checks that the three
     * agree.
     */
    private int speakerCount;
    private long[] piId;
    private boolean[] state;

    public MeetingSpeakerReportInfo(String meetingId, int speakerCount, long[] piId, boolean[] state) {
        this.meetingId = meetingId;
        this.speakerCount = speakerCount;
        this.piId = piId;
        this.state = state;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public int getSpeakerCount() {
        return speakerCount;
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public long[] getPiId() {
        return piId;
    }

    public boolean[] getState() {
        return state;
    }
}
