/*
 * Keeps one contact's row in the outer call-log list. It holds the latest call's time (as text and
 * as milliseconds), duration, type and log id, plus an unread-missed count and separate audio and
 * video counts for incoming, outgoing and missed calls. Only the protected constructor and setters
 * fill these fields, so only this package or a subclass can build or update them; public code
 * reads them through the getters. remove() does not use the counters and asks the CallLogs
 * singleton to delete every record stored under the contact's number.
 */
package com.huawei.rcs.call;

import com.huawei.rcs.common.PeerInfo;

/**
 * 最外侧的呼叫记录列表，一个ContactCallLog代表一个联系人。
 * 
 */
public class ContactCallLog {

    private PeerInfo peerInfo;// 联系人
    private String lastCallTime;// 最后一次呼叫时间
    /**
     * Nothing here checks that this value and lastCallTime describe the same moment, because the
     * constructor and the two setters write them independently.
     */
    private long lastCallTimeLong;// 最后一次呼叫时间
    private String lastCallDuration;// 最后一次呼叫时长
    private int lastCallType;// 最后一次呼叫类型
    private String lastCallLogId;// 最后一次呼叫记录的id
    /**
     * This is kept apart from totalAudioMissing and totalVideoMissing, and no code here derives
     * any of these three from the others.
     */
    private int totalUnReadMissing;// 未读未接呼叫总数
    /**
     * These six counters split calls by media and direction, for example an audio call received is
     * only counted in totalAudioIncoming.
     */
    private int totalAudioIncoming;
    private int totalAudioOutgoing;
    private int totalAudioMissing;
    private int totalVideoIncoming;
    private int totalVideoOutgoing;
    private int totalVideoMissing;

    /**
     * lastCallType is unboxed into an int field, so a null value throws NullPointerException here.
     * callLogId is stored as lastCallLogId.
     */
    protected ContactCallLog(final PeerInfo peerInfo, final String lastCallTime, long timeMillis, final String lastCallDuration,
            final Integer lastCallType, final String callLogId, int totalUnReadMissing, int totalAudioIncoming,
            int totalAudioOutgoing, int totalAudioMissing, int totalVideoIncoming, int totalVideoOutgoing,
            int totalVideoMissing) {
        this.peerInfo = peerInfo;
        this.lastCallTime = lastCallTime;
        this.lastCallDuration = lastCallDuration;
        this.lastCallType = lastCallType;
        this.totalUnReadMissing = totalUnReadMissing;
        this.lastCallLogId = callLogId;
        this.totalAudioIncoming = totalAudioIncoming;
        this.totalAudioOutgoing = totalAudioOutgoing;
        this.totalAudioMissing = totalAudioMissing;
        this.totalVideoIncoming = totalVideoIncoming;
        this.totalVideoOutgoing = totalVideoOutgoing;
        this.totalVideoMissing = totalVideoMissing;
        // The millisecond time is the third constructor argument but is assigned last; the order
        // of these assignments has no effect on the result.
        this.lastCallTimeLong = timeMillis;
    }

    /**
     * 方法: getPeerInfo<br>
     * 
     * 描述: 返回呼叫方<br> 参数: @return<br> 返回: PeerInfo<br>
     */
    public PeerInfo getPeerInfo() {
        return peerInfo;
    }

    protected void setPeer(PeerInfo peer) {
        this.peerInfo = peer;
    }

    /**
     * 方法: getLastCallTime<br> 描述: 返回最后一次和当前联系人有关的呼叫产生时间<br> 参数: @return<br> 返回: String<br>
     */
    public String getLastCallTime() {
        return lastCallTime;
    }

    protected void setLastCallTime(String lastCallTime) {
        this.lastCallTime = lastCallTime;
    }

    public long getLastCallTimeLong() {
        return lastCallTimeLong;
    }

    protected void setLastCallTimeLong(long lastCallTime) {
        lastCallTimeLong = lastCallTime;
    }

    /**
     * 方法: getLastCallDuration<br> 描述: 返回最后一次呼叫时长<br> 参数: @return<br> 返回: String<br>
     */
    public String getLastCallDuration() {
        return lastCallDuration;
    }

    protected void setLastCallDuration(String lastCallDuration) {
        this.lastCallDuration = lastCallDuration;
    }

    /**
     * 方法: getLastCallType<br> 描述: 返回最后一次呼叫记录的类型<br> 参数: @return<br> 返回: Integer<br>
     */
    public Integer getLastCallType() {
        // The int field is autoboxed on return, so this getter never returns null even though its
        // type is Integer.
        return lastCallType;
    }

    protected void setLastCallType(Integer lastCallType) {
        // As in the constructor, unboxing the argument means a null here throws
        // NullPointerException and the previous type is kept.
        this.lastCallType = lastCallType;
    }

    public int getTotalUnReadMissing() {
        return totalUnReadMissing;
    }

    protected void setTotalUnReadMissing(int totalUnReadMissing) {
        this.totalUnReadMissing = totalUnReadMissing;
    }

    public int getTotalAudioIncoming() {
        return totalAudioIncoming;
    }

    protected void setTotalAudioIncoming(int totalAudioIncoming) {
        this.totalAudioIncoming = totalAudioIncoming;
    }

    public int getTotalAudioOutgoing() {
        return totalAudioOutgoing;
    }

    protected void setTotalAudioOutgoing(int totalAudioOutgoing) {
        this.totalAudioOutgoing = totalAudioOutgoing;
    }

    public int getTotalAudioMissing() {
        return totalAudioMissing;
    }

    protected void setTotalAudioMissing(int totalAudioMissing) {
        this.totalAudioMissing = totalAudioMissing;
    }

    public int getTotalVideoIncoming() {
        return totalVideoIncoming;
    }

    protected void setTotalVideoIncoming(int totalVideoIncoming) {
        this.totalVideoIncoming = totalVideoIncoming;
    }

    public int getTotalVideoOutgoing() {
        return totalVideoOutgoing;
    }

    protected void setTotalVideoOutgoing(int totalVideoOutgoing) {
        this.totalVideoOutgoing = totalVideoOutgoing;
    }

    public int getTotalVideoMissing() {
        return totalVideoMissing;
    }

    protected void setTotalVideoMissing(int totalVideoMissing) {
        this.totalVideoMissing = totalVideoMissing;
    }

    public String getLastCallLogId() {
        return lastCallLogId;
    }

    protected void setLastCallLogId(String lastCallLogId) {
        this.lastCallLogId = lastCallLogId;
    }

    /**
     * 方法: remove<br> 描述: 删除这个联系人全部呼叫记录。 参数: <br> 返回: void<br>
     */
    public void remove() {
        // The number comes from peerInfo, so a null peer throws NullPointerException here. After
        // deletion this object's time, type and counter fields are left as they were.
        CallLogs.getInstance().deleteAllCalllogByContact(peerInfo.getNumber());
    }
}
