/*
 * Collects the call-log rows for one peer into a single summary. The constructor records the first
 * row, and each later `increaseTimes` call adds another row. Each row appends its duration, type
 * and date to parallel lists and raises one per-type counter. `equals(String)` compares
 * comma-separated number lists by suffix to decide whether a row belongs to this peer.
 * `getCallLogSummary` builds the summary from the first recorded row plus the counters.
 */
package com.huawei.rcs.call;

import java.sql.Date;
import java.sql.Time;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLoProcessor {

    static final String LOG_TAG = "HWRCSSDK";
    static final String MISSCALL_UNREAD = "1";

    /**
     * key: dbid value: rawcalltype
     */
    HashMap<String, Integer> richCallLogs;
    String myName;
    String myNumber;
    String myUri;
    /**
     * Counts audio and video missed calls whose acknowledged value equals "1", ignoring case.
     */
    int myUnReadMissingTimes;

    final int MAX_SIZE_CALLLOG = 1024;
    /**
     * Parallel lists: each `increaseTimes` call appends one entry to each, so the same index
     * describes the same call.
     */
    List<Integer> myCallLogType = new ArrayList<Integer>();
    List<String> myCallLogDuration = new ArrayList<String>();
    List<Long> myDates = new ArrayList<Long>();
    String ack;
    String myLogId;

    /**
     * Voice call times except of missed call.
     */
    int voiceComingCount;

    /**
     * Voice Outgoing call times.
     */
    int voiceOutgoingCount;

    /**
     * Voice Missing call times.
     */
    int voiceMissingCount;

    /**
     * Video Come in call times.
     */
    int videoComingCount;

    /**
     * Video outgoing call times.
     */
    int videoOutgoingCount;

    /**
     * Video missing call times.
     */
    int videoMissingCount;

    public CallLoProcessor(String id, String name, String number, String uri, String logDate, int callType,
            String acknowledged, String callDuration, HashMap<String, Integer> richCallLogs) {
        this.ack = acknowledged;
        this.myName = name;
        this.myNumber = number;
        this.myUri = uri;
        voiceMissingCount = 0;
        this.richCallLogs = richCallLogs;
        this.myLogId = id;
        // The constructor counts its own row, so every instance already holds one entry for
        // `getCallLogSummary` to read at index 0.
        increaseTimes(id, logDate, callType, ack, callDuration);
    }

    /**
     * Whether the comma separated numbers match this record's numbers by suffix.
     */
    public boolean equals(String number) {
        // A null on either side never matches.
        if (number == null || myNumber == null) {
            return false;
        }
        String[] numbers1 = number.split("\\,");// remember string split is regular
        String[] numbers2 = myNumber.split("\\,");
        // Lists with different counts never match, for example "1234,99" against "1234".
        if (numbers1.length != numbers2.length) {
            return false;
        }
        int i, j;
        // Each argument number needs some stored number where one ends with the other; "5551234"
        // and "1234" match in both directions. One stored number may pair with several, so "1,1"
        // matches "1,2".
        for (i = 0; i < numbers1.length; i++) {
            for (j = 0; j < numbers2.length; j++) {
                if (numbers2[j].endsWith(numbers1[i])) {
                    break;
                } else if (numbers1[i].endsWith(numbers2[j])) {
                    break;
                }
            }
            // No partner was found for `numbers1[i]`, so the outer loop stops with `i` short of
            // the length and the method returns false.
            if (j == numbers2.length) {
                break;
            }
        }
        if (i == numbers1.length) {
            return true;
        } else {
            return false;
        }
    }

    public void increaseTimes(String id, String logDate, int rawCallType, String ack, String duration) {
        myCallLogDuration.add(duration);
        // use RCS call type replace rawCallType if this is an RCS call
        Integer rcsCallType = richCallLogs.get(id);
        if (rcsCallType != null) {
            rawCallType = rcsCallType;
        }
        myCallLogType.add(rawCallType);
        switch (rawCallType) {
        case CallLog.TYPE_AUDIO_INCOMING:
            voiceComingCount++;
            break;
        case CallLog.TYPE_AUDIO_OUTGOING:
            voiceOutgoingCount++;
            break;
        case CallLog.TYPE_AUDIO_MISSING:
            voiceMissingCount++;
            if (ack != null && ack.equalsIgnoreCase(MISSCALL_UNREAD)) {
                myUnReadMissingTimes++;
            }
            break;
        case CallLog.TYPE_VIDEO_INCOMING:
            videoComingCount++;
            break;
        case CallLog.TYPE_VIDEO_OUTGOING:
            videoOutgoingCount++;
            break;
        case CallLog.TYPE_VIDEO_MISSING:
            videoMissingCount++;
            if (ack != null && ack.equalsIgnoreCase(MISSCALL_UNREAD)) {
                myUnReadMissingTimes++;
            }
            break;
        // Other types, such as the multiparty types 34 to 39, are still added to `myCallLogType`
        // and so count toward the total, but they raise no per-type counter.
        default:
            break;
        }
        // `logDate` must be a decimal millisecond string; `parseLong` throws NumberFormatException
        // on null or non-numeric text.
        myDates.add(Long.parseLong(logDate));
    }

    /**
     * CallLog Summary built from the first recorded call
     */
    public CallLogUISummary getCallLogSummary() {

        Integer lasCallType = myCallLogType.get(0);

        // The photo id is passed as -1, and the total call count is the number of rows recorded.
        return new CallLogUISummary(myName, myNumber, myUri, getDateInFormat(myDates.get(0)), lasCallType,
                myCallLogDuration.get(0), -1, myCallLogType.size(), myLogId, myUnReadMissingTimes, voiceMissingCount,
                voiceComingCount, voiceOutgoingCount, videoMissingCount, videoComingCount, videoOutgoingCount,
                myDates.get(0));
    }

    /**
     * Format as HH:mm for today, otherwise as MM-dd
     */
    private String getDateInFormat(long ms) {
        // tmpDate contains current CALL date and time in millisec
        Date tmpDate = new Date(ms);
        // currentDate contains current date and time in millisec
        Date currentDate = new Date(System.currentTimeMillis());

        // `getMonth` is zero-based, hence +1; the "00" pattern pads, so March becomes "03".
        String tmpMonth = new DecimalFormat("00").format(tmpDate.getMonth() + 1);
        String tmpmyDate = new DecimalFormat("00").format(tmpDate.getDate());

        Time time = new Time(ms);
        String tmpHours = new DecimalFormat("00").format(time.getHours());
        String tmpMinutes = new DecimalFormat("00").format(time.getMinutes());

        // `java.sql.Date.toString` yields yyyy-mm-dd in the default time zone, so this compares
        // calendar days only: a call at 09:05 today gives "09:05", and one on 3 March of another
        // day gives "03-03".
        if (tmpDate.toString().equals(currentDate.toString())) {
            return tmpHours + ":" + tmpMinutes;
        } else {
            return tmpMonth + "-" + tmpmyDate;
        }
    }
}
