package com.huawei.rcs.call;

import com.huawei.rcs.common.PeerInfo;

/**
 * Per-peer summary of call history; the name, number and uri fields are used to build a PeerInfo
 * when converting.
 */
public class CallLogUISummary {
    private String name;

    private String number;

    private String uri;

    private String lastTimeCalled;

    /**
     * Raw epoch milliseconds for sorting, while lastTimeCalled holds the display text.
     */
    private long lastTimeCalled_Long;
    
    private String lastTimeCallDuration;

    private Integer lastCallType;

    private int totalUnReadMissing;

    private int totalCalls;

    private int totalVoiceMissing;

    private int totalVoiceIncoming;

    private int totalVoiceOutgoing;

    private int totalVideoMissing;

    private int totalVideoIncoming;

    private int totalVideoOutgoing;

    private long photoId;
    
    private String callLogId;
    
    public CallLogUISummary(String name, String number, String uri, String time, Integer type, String duration,
            long phd, int totalCount, String callLogId, int unreadMissingCount, int voiceMissingCount,
            int voiceInComing, int voiceOutGoing, int videoMissingCount, int videoInComing, int videoOutGoing,
            long lastTimeCalled_Long) {

        this.name = name;
        this.number = number;
        this.uri = uri;
        this.lastTimeCalled = time;
        this.lastCallType = type;
        this.lastTimeCallDuration = duration;

        // The photo id is not passed on to ContactCallLog by getContactCallLog.
        this.photoId = phd;
        this.totalCalls = totalCount;
        this.totalUnReadMissing = unreadMissingCount;
        this.totalVoiceMissing = voiceMissingCount;
        this.totalVoiceIncoming = voiceInComing;
        this.totalVoiceOutgoing = voiceOutGoing;
        this.totalVideoIncoming = videoInComing;
        this.totalVideoOutgoing = videoOutGoing;
        this.totalVideoMissing = videoMissingCount;
        
        this.callLogId = callLogId;
        this.lastTimeCalled_Long = lastTimeCalled_Long;
    }

    /**
     * Builds a new PeerInfo on each call, so later setter changes show up in later conversions.
     */
    public ContactCallLog getContactCallLog() {
        PeerInfo peer = new PeerInfo(name, number, uri);
        return new ContactCallLog(peer, lastTimeCalled, lastTimeCalled_Long, lastTimeCallDuration, lastCallType,
                callLogId, totalUnReadMissing, totalVoiceIncoming, totalVoiceOutgoing, totalVoiceMissing,
                totalVideoIncoming, totalVideoOutgoing, totalVideoMissing);
    }

    public String getLastTimeCallDuration() {
        return lastTimeCallDuration;
    }

    public void setLastTimeCallDuration(String lastTimeCallDuration) {
        this.lastTimeCallDuration = lastTimeCallDuration;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long phd) {
        this.photoId = phd;
    }

    /**
     * get the total unread missing calls
     * 
     * @return times of the unread missing calls
     */
    public int getTotalUnReadMissing() {
        return this.totalUnReadMissing;
    }

    public void setTotalUnReadMissing(int uncheckCount) {
        this.totalUnReadMissing = uncheckCount;
    }

    /**
     * Get Total Incoming Call Times.
     * 
     * @return <class>int</class> : Total Except Missed Voice Call times.
     */
    public int getTotalIncoming() {
        return this.totalVoiceIncoming;
    }

    public void setTotalIncoming(int totalIncoming) {
        this.totalVoiceIncoming = totalIncoming;
    }

    /**
     * Get Total Outgoing Call Times.
     * 
     * @return <class>int</class> : Total Outgoing call times.
     */
    public int getTotalOutgoing() {
        return this.totalVoiceOutgoing;
    }

    /**
     * Set TotalOutgoing Call Times.
     * 
     * @param totalOutgoing <class>int</class> : Total Outgoing call times.
     */
    public void setTotalOutgoing(int totalOutgoing) {
        this.totalVoiceOutgoing = totalOutgoing;
    }

    /**
     * Get Total Missing voice Call Times.
     * 
     * @return <class>int</class> : Total Missing call times.
     */
    public int getTotalMissing() {
        return this.totalVoiceMissing;
    }

    /**
     * Set Total Missing Call Times.
     * 
     * @param totalMissing <class>int</class> : Total missing call times.
     */
    public void setTotalMissing(int totalMissing) {
        // Voice missed count only; video missed calls are kept separately.
        this.totalVoiceMissing = totalMissing;
    }

    /**
     * Get Total ALL Call Times.
     * 
     * @return <class>int</class> : Total call times.
     */
    public int getTotalCalls() {
        return this.totalCalls;
    }

    public void setTotalCalls(int totalCalls) {
        this.totalCalls = totalCalls;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String num) {
        this.number = num;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLastTimeCalled() {
        return this.lastTimeCalled;
    }

    public void setLastTimeCalled(String lastTimeCalled) {
        this.lastTimeCalled = lastTimeCalled;
    }
    
    public long getLastTimeCalled_Long() {
        return this.lastTimeCalled_Long;
    }

    public void setLastTimeCalled_Long(long lastTimeCalled_Long) {
        this.lastTimeCalled_Long = lastTimeCalled_Long;
    }

    /**
     * Get Recent Call Type
     * 
     * @return Last call type.
     */
    public Integer getLastCallType() {
        return this.lastCallType;
    }

    public void setLastCallType(Integer lastCallType) {
        this.lastCallType = lastCallType;
    }

    /**
     * Get Total Video Incoming Call Times.
     * 
     * @return <class>int</class> : Total Video Incoming call times.
     */
    public int getTotalVideoIncoming() {
        return this.totalVideoIncoming;
    }

    public void setTotalVideoIncoming(int totalIncoming) {
        this.totalVideoIncoming = totalIncoming;
    }

    /**
     * Get Total Video Outgoing Call Times.
     * 
     * @return <class>int</class> : Total Video Outgoing call times.
     */
    public int getTotalVideoOutgoing() {
        return this.totalVideoOutgoing;
    }

    public void setTotalVideoOutgoing(int totalVideoOutgoing) {
        this.totalVideoOutgoing = totalVideoOutgoing;
    }

    /**
     * Get Total Video Missing Call Times.
     * 
     * @return <class>int</class> : Total Video Missing Call Times.
     */
    public int getTotalVideoMissing() {
        return this.totalVideoMissing;
    }

    public void setTotalVideoMissing(int totalVideoMissing) {
        this.totalVideoMissing = totalVideoMissing;
    }
    
    /**
     * Return first selected callLogId in CallLogProvider.
     * @return callLogId
     */
    public String getCallLogId() {
        return this.callLogId;
    }

    /**
     * Only the call log id is stored; the record it names is not checked here.
     */
    public void setCallLogId(String callLogId) {
        this.callLogId = callLogId;
    }
}
