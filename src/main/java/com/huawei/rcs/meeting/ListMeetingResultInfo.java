/*
 * Holds one meeting entry from a meeting query: subject, organizer, start time, meeting and
 * sub-meeting ids, access number, account id and several numeric attributes. Instances are filled
 * inside the package through the protected constructor or setters. Callers read the values through
 * public getters. Only the fields requested in the filter's result mask are expected to be set;
 * the others keep their defaults.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * Details of inquiries
 */
public class ListMeetingResultInfo implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 6521150261673688218L;

    // Theme
    private String subject;

    // The organizer's name
    private String schedulerName;

    // Start time
    private String startTime;

    // The conference ID
    private String meetingId;

    // Phone summary returned conference scheduling
    private String accessNumber;

    // Time zone
    private int timeZone;

    // Duration
    private long length;

    // Membership size
    private int size;

    // Multimedia types of meetings
    private int mediaType;

    // The conference status
    private int state;

    // Account ID
    private String accountId;
    
    // Meeting room id
    private int subMeetingId;

    /**
     * Public, unlike the full constructor, so code outside the package can create an empty entry;
     * strings are null and numbers 0.
     */
    public ListMeetingResultInfo() {
    }

    /**
     * The argument order differs from the field order: meetingId and subMeetingId come first, and
     * accountId follows accessNumber. Match arguments by name when calling this constructor.
     */
    protected ListMeetingResultInfo(String meetingId,int subMeetingId,String subject, String schedulerName, String startTime,
            String accessNumber, String accountId, int timeZone, long length, int size,
            int mediaType, int state) {

        this.meetingId = meetingId;
        this.subMeetingId = subMeetingId;
        this.subject = subject;
        this.schedulerName = schedulerName;
        this.startTime = startTime;    
        this.accessNumber = accessNumber;
        this.timeZone = timeZone;
        this.length = length;
        this.size = size;
        this.mediaType = mediaType;
        this.state = state;
        // Assigned last although it is the seventh argument.
        this.accountId = accountId;
    }

    /**
     * Get time zone
     * 
     * @return time zone
     */
    public int getTimeZone() {
        // Returned as stored; this class does no time-zone conversion.
        return timeZone;
    }

    protected void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Get this membership size
     * 
     * @return meeting the number of people
     */
    public int getSize() {
        // 0 when the value was never set.
        return size;
    }

    protected void setSize(int size) {
        this.size = size;
    }

    /**
     * Get multimedia types of meetings
     * 
     * @return multimedia types of meetings
     */
    public int getMediaType() {
        return mediaType;
    }

    protected void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Get the meeting status
     * 
     * @return meeting status
     */
    public int getState() {
        // A raw int, returned without mapping to any named state.
        return state;
    }

    protected void setState(int state) {
        this.state = state;
    }

    /**
     * Get the duration of meetings
     * 
     * @return the duration of the meeting
     */
    public long getLength() {
        // Stored as a long, unlike the other numeric fields.
        return length;
    }

    protected void setLength(long length) {
        this.length = length;
    }

    /**
     * Get the meeting topic
     * 
     * @return meeting Topic
     */
    public String getSubject() {
        return subject;
    }

    protected void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Get the organizer name
     * 
     * @return organizer name
     */    
    public String getSchedulerName() {
        return schedulerName;
    }

    protected void setSchedulerName(String schedulerName) {
        this.schedulerName = schedulerName;
    }

    /**
     * Get the start time of the conference
     * 
     * @return start time
     */
    public String getStartTime() {
        // A string, so this class does no parsing or formatting of the time.
        return startTime;
    }

    protected void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Get the ID of the meeting
     * 
     * @return meeting ID
     */
    public String getMeetingId() {
        // A string id, while the sub-meeting id is an int.
        return meetingId;
    }

    protected void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * Get the meeting phone summary returned by the conference scheduling
     * 
     * @return meeting phone summary
     */
    public String getAccessNumber() {
        return accessNumber;
    }

    protected void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    /**
     * Get account ID
     * 
     * @return account ID
     */
    public String getAccountId() {
        // Set last by the full constructor; null if never set.
        return accountId;
    }

    protected void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Get meeting room ID
     * 
     * @return meeting room ID
     */
    public int getSubMeetingId() {
        // 0 when never set, so 0 cannot be told apart from an unset value.
        return subMeetingId;
    }

    protected void setSubMeetingId(int subMeetingId) {
        this.subMeetingId = subMeetingId;
    }
}
