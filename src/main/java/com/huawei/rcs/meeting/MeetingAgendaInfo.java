/*
 * A read-only holder that pairs a conference id and cookie with that conference's agenda items.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * The agenda items of one conference, sent to or reported by the meeting server.
 */
public class MeetingAgendaInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String conferenceId;
    private long cookie;
    private MeetingAgendaParam[] agendaArray;
    /**
     * agendaCount is stored apart from agendaArray.length; nothing here keeps the two equal, so a
     * reader should not assume they match.
     */
    private int agendaCount;

    public MeetingAgendaInfo(String conferenceId, long cookie, MeetingAgendaParam[] agendaArray, int agendaCount) {
        this.conferenceId = conferenceId;
        this.cookie = cookie;
        this.agendaArray = agendaArray;
        this.agendaCount = agendaCount;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public long getCookie() {
        return cookie;
    }

    /**
     * Returns the held array itself, so writes to its slots show in this object.
     */
    public MeetingAgendaParam[] getAgendaArray() {
        return agendaArray;
    }

    public int getAgendaCount() {
        return agendaCount;
    }
}
