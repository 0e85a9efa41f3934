package com.huawei.rcs.call;

import android.content.Context;

import java.util.List;

/**
 * Get callLogs logs from phone
 */
public class CallLogsEx {

    /**
     * Get CallLogs instance
     * 
     * @return always null
     */
    public static CallLogs getInstance() {
        // Callers must handle a null instance.
        return null;
    }

    /**
     * Private with no factory, so no instance can be created and the instance methods cannot be
     * called from outside.
     */
    private CallLogsEx(Context ctx) {
        // do nothing
    }

    /**
     * Insert new CallLog item to database
     * 
     * @param number Call number of remote peer
     * @param name Name of remote peer
     * @param type Call type such as missed call, received call, dialed call...
     * @param duration Duration of the call
     */
    public void insert(String number, String name, int type, int duration) {
        // do nothing
    }

    /**
     * Delete CallLog items
     * 
     * @param dbId
     */
    public void deleteByCallLogId(String dbId) {
        // do nothing
    }

    /**
     * Delete all CallLog items
     */
    public void deleteAll() {
        // do nothing
    }

    /**
     * Delete all CallLog items of a number
     * 
     * @param number
     */
    public void deleteAllByNumber(String number) {
        // do nothing
    }

    /**
     * Get CallLog summaries grouped by contact.
     * 
     * @param limit
     * @return always null
     */
    public List<CallLogUISummary> getAllGroupByContact(int limit) {
        // do nothing
        return null;
    }

    /**
     * @return always null
     */
    public String getLastOutGoingCallNumber() {
        // do nothing
        return null;
    }
}
