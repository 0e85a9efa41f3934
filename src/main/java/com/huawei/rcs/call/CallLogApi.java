package com.huawei.rcs.call;

import android.content.Context;
import android.net.Uri;

import com.huawei.rcs.log.LogApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Static facade over the CallLogs singleton; init must be called with a context before the queries
 * are used.
 */
public class CallLogApi {
    private static Context ctx;

    /**
     * Query by session type, which means to query all call logs records.
     */
    public static final int QUERY_FILTER_TYPE_ALL = 0;

    /**
     * Query by session type, which means to query answered call logs records.
     */
    public static final int QUERY_FILTER_TYPE_ANSWERED = 1;

    /**
     * Query by session type, which means to query outgoing call logs records.
     */
    public static final int QUERY_FILTER_TYPE_OUTGOING = 2;

    /**
     * Query by session type, which means to query missed call logs records.
     */
    public static final int QUERY_FILTER_TYPE_MISSED = 3;

    /**
     * Query call log by type, which means to query all call and missed call.
     */
    public static final int CALLLOG_TYPE_ALL = 0;

    /**
     * Query call log by type, which means to query audio call and missed call.
     */
    public static final int CALLLOG_TYPE_AUDIO = 1;

    /**
     * Query call log by type, which means to query video call and missed call.
     */
    public static final int CALLLOG_TYPE_VIDEO = 2;
    
    /**
     * Query call log by type, which means to query audio mpty call and missed call.
     */
    public static final int CALLLOG_TYPE_AUDIO_MPTY = 3;
    
    /**
     * Query call log by type, which means to query video mpty call and missed call.
     */
    public static final int CALLLOG_TYPE_VIDEO_MPTY = 4;

    /**
     * Delete call log by type, which means to delete an incoming call log.
     */
    public static final int CALLLOG_TYPE_DELETE_INCOMING = 1;

    /**
     * Delete call log by type, which means to delete an outgoing call log.
     */
    public static final int CALLLOG_TYPE_DELETE_OUTGOING = 2;

    /**
     * Delete call log by type, which means to delete a missed call log.
     */
    public static final int CALLLOG_TYPE_DELETE_MISSED = 3;

    /**
     * Empty method with no effect.
     */
    public void name() {
    }

    /**
     * Init the provider
     * 
     * @param context the application context
     */
    static public void init(Context context) {
        // The stored context is static, so passing an activity keeps it alive; an application
        // context is expected.
        ctx = context;
    }

    /**
     * Retrieve the list of CallLog for the newest to latest.
     * The count of each type of call log is limited by count param.
     * 
     * @param callType : The call log type, all call logs, RCS audio only call logs or
     * RCS video only call logs.
     * @param count : The max count of call log records in result list for each type of call type.
     * @return the retrieved CallLog lists, each peer is listed at UI for both incoming/outgoing/missed call.
     */
    public static List<ContactCallLog> getContactCallLogList(int callType, int count) {

        // An empty result gives an empty list, never null.
        List<ContactCallLog> list = new ArrayList<ContactCallLog>();
        // The query is run before the log line, so the log shows the type and limit even when the
        // result is empty.
        List<CallLogUISummary> result = CallLogs.getInstance().getCallLogsByType(callType, count);
        LogApi.d("V2OIP", "getContactCallLogList callLogType:" + callType + " limit:" + count);
        // Calls isEmpty with no null check, so the CallLogs query must never return null here.
        if (!result.isEmpty()) {
            for (CallLogUISummary calllog : result) {
                list.add(calllog.getContactCallLog());
            }
        }
        return list;
    }
    
    /**
     * Get call logs in names of CallLog.
     * @param callType : callType = 0 get all types of calllogs
     * callType = 1 means audio and audiomissedcall
     * callType = 2 means video and videomissedcall
     * @param count count is the result calllog list's max limit
     * @return calllog list corresponding to the callType string
     */
    public static List<CallLog> getCallLogList(int callType, int count) {
        // Call type values follow the CALLLOG_TYPE constants; count caps the size of the returned
        // list.
        return CallLogs.getInstance().getAllCallLogsList(callType, count);
    }
    
    /**
     * @return last outgoing call's number
     */
    public static String getLastOutGoingCallNumber() {
        return CallLogs.getInstance().getLastOutGoingCallNumber();
    }

    /**
     * Get all the call logs with the given number
     * @param number String: the number of selected contact.
     * @return the corresponding calllogs of the number, both incoming and outgoing
     */
    public static List<CallLog> getCallLogListByNumber(String number) {
        List<CallLog> list = new ArrayList<CallLog>();
        // Unlike the summary queries, a null result is tolerated and yields an empty list.
        List<CallLogUIDetail> result = CallLogs.getInstance().getCallLogDetailByNumber(number);
        if (result != null && !result.isEmpty()) {
            for (CallLogUIDetail calllog : result) {
                list.add(calllog.getCallLog());
            }
        }
        return list;
    }

    /**
     * Get the call log history combined with missed calls.
     * @param limit the max count of call logs
     */
    public static List<CallLog> getCallLogsCombineMissedWithLimit(int limit) {
        return CallLogs.getInstance().getCallLogsCombineMissedWithLimit(limit);
    }
    
    /**
     * Remove all the call logs base on new logs db given number
     * @param number The peer number
     */
    public static void removeAllByNumber(String number) {
        CallLogs.getInstance().deleteAllCalllogByContact(number);
    }

    /**
     * Remove all the call logs in logs db
     * 
     */
    public static void removeAll() {
        CallLogs.getInstance().deleteAllCalllogs();
    }

    /**
     * Remove call log by call type from logs db
     * 
     * @param callType : The call type, delete all incoming call logs, delete all
     *            outgoing call logs, or delete all missed call type logs.
     */
    public static void removeCalllogsByNumberAndType(String number, int callType) {
        CallLogs.getInstance().deleteCalllogByNumberAndType(number, callType);
    }
    
    /**
     * Retrieve the call log dbid list which call type meets the filter.
     * 
     * @param filterType indicate the call type which can be query filter.
     * @return the retrieved call log dbid list that meet the filter
     */
    public static List<String> getCallLogIdListByType(int filterType) {
        return CallLogs.getInstance().getCallLogIdListByType(filterType);
    }

    /**
     * Change unread missed call records to read missed call records.
     * 
     */
    public static void removeUnreadMissCallRecords() {
        // Nothing is deleted; unread missed call records are only marked as read.
        CallLogs.getInstance().updateUnreadMissCallRecords();
    }

    /**
     * Change unread missed call records to read missed call records.
     * 
     * @param number The number of the records
     */
    public static void removeUnreadMissCallRecordsByNumber(String number) {
        // Marks only this number's unread missed calls as read; other numbers keep their unread
        // state.
        CallLogs.getInstance().updateUnreadMissCallRecordsByNumber(number);
    }
    
    /**
     * Insert custom call log info to data base
     * 
     * @param number The number of call log entry.
     * @param name The name of call log entry.
     * @param uri The uri of call log entry.
     * @param calltype The call type of call log entry.
     * @param duration The duration of call log entry.
     * @param callTime The call time of call log entry.
     * @param customInfo The custom Info of call log entry.
     * @return Uri which what the call log in database.
     */
    public static Uri insertCustom(String number,String name,String uri,int calltype,int duration,long callTime,String customInfo) {
        // The duration is passed as an int and the call time as a long, unlike the string fields
        // that CallLog keeps.
        return CallLogs.getInstance().insertCustomCallLog(number,name, uri, calltype, duration, callTime, customInfo);
    }
    
    /**
     * Retrieve the contact call log list from all call logs of the given type.
     */
    public static List<ContactCallLog> getAllContactCallLogList(int callType, int count) {

        List<ContactCallLog> list = new ArrayList<ContactCallLog>();
        // Same shape as getContactCallLogList, but backed by getAllCallLogsByType.
        List<CallLogUISummary> result = CallLogs.getInstance().getAllCallLogsByType(callType, count);
        LogApi.d("V2OIP", "getAllContactCallLogList callLogType:" + callType + " limit:" + count);
        if (!result.isEmpty()) {
            for (CallLogUISummary calllog : result) {
                list.add(calllog.getContactCallLog());
            }
        }
        return list;
    }
}
