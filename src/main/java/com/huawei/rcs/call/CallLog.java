package com.huawei.rcs.call;

import com.huawei.rcs.common.PeerInfo;

import java.text.SimpleDateFormat;

/**
 * One call log record; beginTime holds epoch milliseconds and duration holds seconds, both as
 * decimal strings.
 */
public class CallLog {

    /**
     * Audio incoming session type, which means an RCS incoming audio call type.
     */
    public static final int TYPE_AUDIO_INCOMING = 1;

    /**
     * Audio outgoing session type, which means an RCS outgoing audio call
     * type.
     */
    public static final int TYPE_AUDIO_OUTGOING = 2;

    /**
     * Audio missing session type, which means an RCS missing audio missed call
     * type.
     */
    public static final int TYPE_AUDIO_MISSING = 3;

    /**
     * Video incoming session type, which means an RCS incoming video call type.
     */
    public static final int TYPE_VIDEO_INCOMING = 4;

    /**
     * Video outgoing session type, which means an RCS outgoing video call type.
     */
    public static final int TYPE_VIDEO_OUTGOING = 5;

    /**
     * Video missing session type, which means an RCS missing video call type.
     */
    public static final int TYPE_VIDEO_MISSING = 6;
    
    /**
     * Audio multiparty call incoming type.
     */
    public static final int TYPE_AUDIO_MPTY_INCOMING = 34;
    
    /**
     * Audio multiparty call outgoing type.
     */
    public static final int TYPE_AUDIO_MPTY_OUTGOING = 35;
    
    /**
     * Audio multiparty call missed type.
     */
    public static final int TYPE_AUDIO_MPTY_MISSING = 36;
    
    /**
     * Video multiparty call incoming type.
     */
    public static final int TYPE_VIDEO_MPTY_INCOMING = 37;
    
    /**
     * Video multiparty call outgoing type.
     */
    public static final int TYPE_VIDEO_MPTY_OUTGOING = 38;
    
    /**
     * Video multiparty call missed type.
     */
    public static final int TYPE_VIDEO_MPTY_MISSING = 39;
    
    // "UNREAD": means user not read the missedcall record yet.
    protected static final String MISSCALL_UNREAD = "1";

    private PeerInfo peerInfo;
    
    private String beginTime; // get time of call intitiation, millisecond
    
    private String duration; // get duration of the call, second

    private int type;
    
    private String dbId;
    
    private boolean isRead;

    protected CallLog(PeerInfo peerInfo, String beginTime, String duration, int type, boolean isRead, String dbId) {
        this.peerInfo = peerInfo;
        this.beginTime = beginTime;
        this.duration = duration;
        this.type = type;
        this.isRead = isRead;
        this.dbId = dbId;
    }

    /**
     * Get the peer info
     * 
     * @return The peerInfo
     */
    public PeerInfo getPeerInfo() {
        return peerInfo;
    }

    protected void setPeerInfo(PeerInfo peerInfo) {
        this.peerInfo = peerInfo;
    }

    /**
     * Get the begin time
     * 
     * @param unit1 SimpleDateFormat pattern for the date part
     * @param unit2 SimpleDateFormat pattern for the time part
     * @return the formatted date and time separated by a space
     */
    public String getBeginTime(String unit1, String unit2) {
        // beginTime is parsed as a long, so a null or non-numeric value throws
        // NumberFormatException.
        return dateConvert(beginTime, unit1) + " " + timeConvert(beginTime, unit2);
    }

    public String getBeginTime() {
        return beginTime;
    }

    protected void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * Get the duration
     * 
     * @return the duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * Get the duration
     * 
     * @param unit1 unit is "hour" or "hours"
     * @param unit2 unit is "minute" or "minutes"
     * @param unit3 unit is "second" or "seconds"
     * @return call duration
     */
    public String getDuration(String unit1, String unit2, String unit3) {
        // Throws NumberFormatException if duration is not a decimal string.
        return adjustCallDuration(Long.parseLong(duration), unit1, unit2, unit3);
    }

    protected void setDuration(String duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    protected void setType(int type) {
        this.type = type;
    }

    public String getDbId() {
        return dbId;
    }

    protected void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public boolean isRead() {
        return isRead;
    }

    protected void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Remove the remote call log from logs db
     */
    public void remove() {
        CallLogs.getInstance().deleteCalllog(dbId);
    }

    private String dateConvert(String time, String pattern) {
        long longtime = Long.parseLong(time);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(longtime);
    }

    private String timeConvert(String time, String pattern) {
        long longtime = Long.parseLong(time);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(longtime);
    }

    /**
     * Under a minute gives "45 s"; under an hour gives "2 m 5 s" or "2 m " when the seconds are
     * zero.
     */
    private String adjustCallDuration(long seconds, String unitHour, String unitMinute, String unitSecond) {
        String s = "";
        if (seconds < 60) {
            return s = new StringBuffer().append(seconds).append(" ").append(unitSecond).toString();
        } else if (seconds < 3600) {
            long minute = ((seconds - seconds % 60) / 60);
            long second = seconds % 60;
            if (second == 0) {
                s = new StringBuffer().append(minute).append(" ").append(unitMinute).append(" ").toString();
                return s;
            } else {
                s = new StringBuffer().append(minute).append(" ").append(unitMinute).append(" ").append(second)
                        .append(" ").append(unitSecond).toString();
                return s;
            }
        } else {
            // An hour or more drops the seconds and rounds up to whole minutes, e.g. 3661 gives "1
            // h 2 m " and 7199 gives "2 h".
            long hour = ((seconds - seconds % 3600) / 3600);
            seconds = seconds - hour * 3600;
            if (seconds == 0) {
                s = hour + " " + unitHour;
                return s;
            } else if (seconds < 60) {
                // Any leftover of 1 to 59 seconds counts as one minute; there is no space between
                // the 1 and the unit.
                s = hour + " " + unitHour + " " + 1 + unitMinute + " ";
                return s;
            } else if (seconds < 3600) {
                long minute = ((seconds - seconds % 60) / 60);
                if (seconds % 60 == 0) {
                    s = hour + " " + unitHour + " " + minute + " " + unitMinute + " ";
                    return s;
                } else {
                    // leftover seconds round the minutes up
                    minute += 1;
                    if (minute == 60) {
                        s = hour + 1 + " " + unitHour;
                        return s;
                    } else {
                        s = hour + " " + unitHour + " " + minute + " " + unitMinute + " ";
                        return s;
                    }
                }
            }
        }
        // Reached only when seconds is negative.
        return "";
    }
}
