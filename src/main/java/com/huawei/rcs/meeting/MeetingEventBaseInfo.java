/*
 * A read-only result record: the four values are set once by the constructor and only read
 * afterwards.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * Result of a meeting command: meeting id, the cookie the command was sent with, result and result code.
 */
public class MeetingEventBaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String meetingId;
    private long cookie;
    /**
     * cmdResult and cmdRstCode are two separate ints kept as received; this class gives neither of
     * them named values and does not link them.
     */
    private int cmdResult;
    private int cmdRstCode;

    public MeetingEventBaseInfo(String meetingId, long cookie, int cmdResult, int cmdRstCode) {
        this.meetingId = meetingId;
        this.cookie = cookie;
        this.cmdResult = cmdResult;
        this.cmdRstCode = cmdRstCode;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public long getCookie() {
        return cookie;
    }

    public int getCmdResult() {
        return cmdResult;
    }

    public int getCmdRstCode() {
        return cmdRstCode;
    }
}
