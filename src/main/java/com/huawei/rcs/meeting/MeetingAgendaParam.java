/*
 * A read-only agenda item: start time and content as strings, a length, an index and a status, all
 * set by the constructor.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * One agenda item of a conference.
 */
public class MeetingAgendaParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * startTime is kept as text; nothing here parses it.
     */
    private String startTime;
    private String content;
    /**
     * length is a long, and index and status are plain ints, stored as passed with no range check.
     */
    private long length;
    private int index;
    private int status;

    public MeetingAgendaParam(String startTime, String content, long length, int index, int status) {
        this.startTime = startTime;
        this.content = content;
        this.length = length;
        this.index = index;
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getContent() {
        return content;
    }

    public long getLength() {
        return length;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }
}
