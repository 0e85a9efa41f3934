/*
 * Holds one call log row as strings and turns it into a CallLog on request.
 */
package com.huawei.rcs.call;

/**
 * One call log row of a contact as the detail screen lists it: row id, date, type and duration,
 * all as the provider stores them.
 */
public class CallLogUIDetail {
    private String id;

    private String callDate;

    private String callType;

    private String duration;

    public CallLogUIDetail(String id, String callDate, String callType, String duration) {
        this.id = id;
        this.callDate = callDate;
        this.callType = callType;
        this.duration = duration;
    }

    /**
     * The row as a CallLog; the peer is the number that was queried, so it is not repeated here.
     */
    public CallLog getCallLog() {
        // callType must hold an integer string; parseInt throws NumberFormatException otherwise. A
        // new CallLog is built on every call.
        return new CallLog(null, callDate, duration, Integer.parseInt(callType), true, id);
    }
}
