/*
 * A mutable query built field by field: with no constructor it starts with null strings, zero ints
 * and a cookie of 0, and the caller sets whatever the search needs before handing it on.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * A query of the enterprise address book of the meeting server.
 */
public class MeetingContactQueryParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String meetingId;
    private String keyword;
    private String queryField;
    private String sortField;
    /**
     * sortOrder and phoneMode are raw ints; this class gives them no named values.
     */
    private int sortOrder;
    /**
     * startIndex and returnCount are plain ints with no bounds check, so a negative value passes
     * through unchanged.
     */
    private int startIndex;
    private int returnCount;
    private long cookie;
    private int phoneMode;

    public String getMeetingId() {
        return meetingId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getQueryField() {
        return queryField;
    }

    public String getSortField() {
        return sortField;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getReturnCount() {
        return returnCount;
    }

    public long getCookie() {
        return cookie;
    }

    public int getPhoneMode() {
        return phoneMode;
    }

    /**
     * Each setter overwrites its field with no validation, so calls may come in any order and the
     * last one wins.
     */
    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setQueryField(String queryField) {
        this.queryField = queryField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setReturnCount(int returnCount) {
        this.returnCount = returnCount;
    }

    public void setCookie(long cookie) {
        this.cookie = cookie;
    }

    public void setPhoneMode(int phoneMode) {
        this.phoneMode = phoneMode;
    }
}
