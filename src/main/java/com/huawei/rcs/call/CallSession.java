package com.huawei.rcs.call;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCall;
import com.huawei.sci.SciCallAudioQosInfo;
import com.huawei.sci.SciCallVideoQosInfo;
import com.huawei.sci.SciLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Call Session entity. the object of this class abstract information of a
 * call session to a peer.
 */
public class CallSession implements Serializable {

    private static final long serialVersionUID = 8076738102077130834L;

    private static String TAG = "CallApi";

    public static final int ERRCODE_OK = 0;
    public static final int ERRCODE_FAILED = 1;
    public static final int ERRCODE_SERVER_DISCONNECTED = 2;
    public static final int ERRCODE_EXIST_CS_CALL = 3;

    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;
    /**
     * The detailed incoming, outgoing and missing types share numbers with TYPE_AUDIO, TYPE_VIDEO
     * and TYPE_VIDEO_SHARE, so compare them only against originType, not type.
     */
    public static final int TYPE_AUDIO_INCOMING = 1;
    public static final int TYPE_AUDIO_OUTGOING = 2;
    public static final int TYPE_AUDIO_MISSING = 3;
    public static final int TYPE_VIDEO_INCOMING = 4;
    public static final int TYPE_VIDEO_OUTGOING = 5;
    public static final int TYPE_VIDEO_MISSING = 6;
    public static final int TYPE_VIDEO_SHARE_INCOMING = 7;
    public static final int TYPE_VIDEO_SHARE_OUTGOING = 8;
    public static final int TYPE_VIDEO_SHARE_MISSING = 9;
    public static final int TYPE_VIDEO_SHARE = 2;

    // Use of conference
    private boolean isConf = false;
    /**
     * The field defaults to true, but the constructor always overwrites it from its argument.
     */
    private boolean isUnknowType = true;

    //free call diagnoses
    private int diagnosesResult = 0;
    /**
     * The default source is 15 until setDiagnosesSrc changes it, and the constructor sets it again
     * to the same value.
     */
    private int diagnosesSrc = 15;
    private List<String> pcHiInfoNumsList;
    // Video info types
    public static final int TYPE_VIDEO_INFO_H264_X_RES = 26; // video H264 X RES
    public static final int TYPE_VIDEO_INFO_H264_Y_RES = 27; // video H264 Y RES

    public static final int CALL_AUDIO_SOURCE_MIC = 0;
    public static final int CALL_AUDIO_SOURCE_HORN = 1;
    public static final int CALL_AUDIO_SOURCE_MIXED = 2;
    public static final int CALL_AUDIO_SOURCE_STEREO = 3;

    protected static final int CALL_AUDIO_FILE_WAV8BIT = 0;
    protected static final int CALL_AUDIO_FILE_WAV16BIT = 1;
    protected static final int CALL_AUDIO_FILE_PCMA = 2;
    protected static final int CALL_AUDIO_FILE_PCMU = 3;
    protected static final int CALL_AUDIO_FILE_G729 = 4;

    protected static final int TYPE_SHARE_DIRECT_SEND = 1;
    protected static final int TYPE_SHARE_DIRECT_RECV = 2;

    protected static final int STATUS_ANSWERING = 8;

    private static final int TYPE_AUDIO_PARAMETER_COUNT = 6;
    private static final int TYPE_VIDEO_PARAMETER_COUNT = 8;
    public static final String GET_PEER_USER_AGENT_PRODUCT_NAME = "productName";
    public static final String GET_PEER_USER_AGENT_PRODUCT_VERSION = "productVersion";
    public static final String GET_PEER_USER_AGENT_PRODUCT_COMMENT = "productComment";
    public static final int SIP_CONTENT_TYPE_FROM_URI = 0;
    public static final int SIP_CONTENT_TYPE_PAI_URI = 1;
    public static final int SIP_CONTENT_TYPE_CONF_INFO = 2;
    public static final int SIP_CONTENT_TYPE_PAI_SIP_URI = 3;
    public static final int SIP_CONTENT_TYPE_P_ASSERTED_SERVICE = 4;
    public static final int INFO_BODY_TYPE_APPLICATION  = 5;
    public static final int INFO_BODY_MINOR_TYPE_XML = 44;
    public static final int INVALID_ID = 255;

    /**
     * Status of closed in a calling session.
     */
    public static final int STATUS_IDLE = 0;

    /**
     * Status of outgoing in a calling session.
     */
    public static final int STATUS_OUTGOING = 1;

    /**
     * Status of incoming in a calling session.
     */
    public static final int STATUS_INCOMING = 2;

    /**
     * Status of alerting in a calling session.
     */
    public static final int STATUS_ALERTING = 3;

    /**
     * Status of holding in a calling session.
     */
    public static final int STATUS_HOLD = 5;

    /**
     * Status of connected in a calling session.
     */
    public static final int STATUS_CONNECTED = 4;

    /**
     * Status the call is forwarded(in case of outgoing call)
     */
    public static final int STATUS_FORWARDED = 7;

    /**
     * Status of peer hold in a calling session.
     */
    public static final int STATUS_HELD = 6;

    private int errCode;
    private int type;
    private int originType;
    private PeerInfo peer;
    private long sessionId;
    private int status;
    private int duration = 0;
    private long sipCause;
    private long q850Cause;
    /**
     * Defaults to true. Only terminate() clears it.
     */
    private boolean isTerminatedByPeer = true;
    private long occurDate;
    private boolean isInComing;
    private boolean autoAnswer;
    private boolean isWithEarlyMedia = false;

    protected CallSession(int errCode, int type, int originType, PeerInfo peer, long sessionId, int status,
            boolean isInComingPara, boolean isConfPara, boolean isUnknowTypePara) {
        this.errCode = errCode;
        this.type = type;
        this.originType = originType;
        this.peer = peer;
        this.sessionId = sessionId;
        this.status = status;
        // The occurrence time is taken at construction, so calcDuration measures from when this
        // object was created unless setOccurDate changes it.
        this.occurDate = System.currentTimeMillis();
        this.isInComing = isInComingPara;
        this.isConf = isConfPara;

        // Diagnosis fields are reset to the same defaults as their declarations: a result of 0 and
        // a source of 15.
        diagnosesResult = 0;
        diagnosesSrc = 15;

        this.isUnknowType = isUnknowTypePara;
    }

    /**
     * If an instance of this class equals to the other call session.
     * 
     * @param obj The comparison other call session. For null, always
     *            return false.
     */
    public boolean equals(CallSession obj) {
        if (obj == null) {
            return false;
        }
        if (this.sessionId == obj.getSessionId()) {
            return true;
        }
        return false;
    }

    protected int calcDuration() {
        // Whole seconds since occurDate, truncated: a call started 61.9 s ago gives 61. The result
        // is cached in duration, which getDuration returns without recomputing.
        duration = (int) ((System.currentTimeMillis() - occurDate) / 1000L);
        return duration;
    }

    /**
     * Get the duration of the call(Second).
     * 
     * @return duration number of seconds of the call
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Accept a incoming call.
     * 
     * @param type type of the session to be set, can be TYPE_AUDIO or
     *            TYPE_VIDEO.
     */
    public void accept(int type) {
        // Only TYPE_AUDIO and TYPE_VIDEO are accepted. Any other value is only logged, and the
        // call is left unanswered.
        switch (type) {
            case TYPE_AUDIO:
                SciLog.logApi(TAG, "accept audio ID:" + sessionId);
                _CallApi.acceptAudioCall(sessionId);
                break;
            case TYPE_VIDEO:
                SciLog.logApi(TAG, "accept video ID:" + sessionId);
                _CallApi.acceptVideoCallX(sessionId);
                break;
            default:
                SciLog.logApi(TAG, "accept invalid ID:" + sessionId);
                break;
        }
    }

    /**
     * Prepare the video of this call session.
     */
    public void prepareVideo() {
        SciLog.logApi(TAG, "prepareVideo ID:" + sessionId);
        _CallApi.prepareVideo(sessionId);
    }

    /**
     * Terminate this call session.
     */
    public void terminate() {
        SciLog.logApi(TAG, "terminate ID:" + sessionId);
        // Set before the terminate request so that a session ended from this side reports false
        // from isTerminatedByPeer; every other session keeps the default of true.
        isTerminatedByPeer = false;
        _CallApi.terminateCall(sessionId);
    }

    /**
     * accept extend video to video
     */
    public int acceptVideoShare() {
        SciLog.logApi(TAG, "acceptVideoShare ID:" + sessionId);
        return _CallApi.acceptVideoShare(sessionId);
    }

    /**
     * terminate extend video to video
     */
    public int termVideoShare() {
        // This sends the same native terminate as termVideoShareReq, with the same ID and reason
        // 0.
        SciLog.logApi(TAG, "termVideoShare ID:" + sessionId);
        return SciCall.term(sessionId, 0);
    }

    /**
     * accept video share request
     */
    public int acceptVideoShareReq() {
        SciLog.logApi(TAG, "acceptVideoShareReq ID:" + sessionId);
        return _CallApi.acceptVideoShareReq(sessionId);
    }

    /**
     * terminate video share request
     */
    public int termVideoShareReq() {
        SciLog.logApi(TAG, "termVideoShareReq ID:" + sessionId);
        return SciCall.term(sessionId, 0);
    }

    /**
     * assistant_video request
     */
    public int assistantVideoRequest() {
        SciLog.logApi(TAG, "assistantVideoRequest ID:" + sessionId);
        return SciCall.assistantVideoRequest(sessionId);
    }

    /**
     * assistant_video release
     */
    public int assistantVideoRelease() {
        SciLog.logApi(TAG, "assistantVideoRelease ID:" + sessionId);
        return SciCall.assistantVideoRelease(sessionId);
    }

    /**
     * assistant_video agree
     */
    public int agreeAddAssistantVideo() {
        SciLog.logApi(TAG, "agreeAddAssistantVideo ID:" + sessionId);
        return SciCall.agreeAddAssistantVideo(sessionId);
    }

    /**
     * assistant_video disagree
     */
    public int disagreeAddAssistantVideo() {
        SciLog.logApi(TAG, "disagreeAddAssistantVideo ID:" + sessionId);
        return SciCall.disagreeAddAssistantVideo(sessionId);
    }

    /**
     * check support assistant
     */
    public int callSupportAssistant(char ucSubStrmType) {
        // The sub-stream type is passed through as given; the native return value is the result.
        return SciCall.callSupportAssistant(sessionId, ucSubStrmType);
    }

    /**
     * get call video info.
     * 
     * @param iInfoType
     */
    public int getCallvideoInfo(int iInfoType) {
        // The info type is a native code such as TYPE_VIDEO_INFO_H264_X_RES, and the int result is
        // returned unchanged.
        return SciCall.callVideoGetInfo(sessionId, iInfoType);
    }

    /**
     * Hold the call.
     */
    public void hold() {
        SciLog.logApi(TAG, "hold ID:" + sessionId);
        SciCall.audioHold(sessionId);
    }

    /**
     * unhold a call, cancel the hold.
     */
    public void unHold() {
        SciLog.logApi(TAG, "unHold ID:" + sessionId);
        SciCall.audioUnHold(sessionId);
    }

    /**
     * mute audio of the call.
     */
    public void mute() {
        SciLog.logApi(TAG, "mute ID:" + sessionId);
        // Mute and unmute stop and start the audio stream. pauseAudio and resumeAudio use the
        // separate send-only calls.
        SciCall.audioStop(sessionId);
    }

    /**
     * unmute a call, cancel mute.
     */
    public void unMute() {
        SciLog.logApi(TAG, "unMute ID:" + sessionId);
        SciCall.audioStart(sessionId);
    }

    /**
     * resume sending audio
     */
    public int resumeAudio() {
        SciLog.logApi(TAG, "resumeAudio ID:" + sessionId);
        return SciCall.startAudioSend(sessionId);
    }

    /**
     * pause sending audio
     */
    public int pauseAudio() {
        SciLog.logApi(TAG, "pauseAudio ID:" + sessionId);
        return SciCall.stopAudioSend(sessionId);
    }

    /**
     * stop the alerting play.
     */
    public void stopAlerting() {
        SciLog.logApi(TAG, "stopAlerting ID:" + sessionId);
        // Stopping the alert goes through the volume-change handler; no alert-specific call is
        // made here.
        _CallApi.handleVolumeChanged();
    }

    /**
     * send a Dtmf
     * 
     * @param dtmf
     */
    public void sendDtmf(String dtmf) {
        _CallApi.sendDtmf(sessionId, dtmf);
    }

    /**
     * Need to add a video during a call
     */
    public void addVideo() {
        SciLog.logApi(TAG, "addVideo ID:" + sessionId);
        _CallApi.addVideoX(sessionId);
    }

    /**
     * accept the peer's video rquest during a call
     */
    public void acceptAddVideo() {
        SciLog.logApi(TAG, "acceptAddVideo ID:" + sessionId);
        _CallApi.acceptAddingVideoX(sessionId);
    }

    /**
     * reject the peer's video request during a call
     */
    public void rejectAddVideo() {
        SciLog.logApi(TAG, "rejectAddVideo ID:" + sessionId);
        _CallApi.rejectAddingVideo(sessionId);
    }

    /**
     * remove the video during a call
     */
    public void removeVideo() {
        SciLog.logApi(TAG, "removeVideo ID:" + sessionId);
        _CallApi.removeVideo(sessionId);
    }

    /**
     * Used to show video.
     */
    public void showVideoWindow() {
        SciLog.logApi(TAG, "showVideoWindow ID:" + sessionId);
        _CallApi.showVideoWindow(sessionId);
    }

    /**
     * Used to hide video.
     */
    public void hideVideoWindow() {
        SciLog.logApi(TAG, "hideVideoWindow ID:" + sessionId);
        _CallApi.hideVideoWindow(sessionId);
    }

    /**
     * Close the local video of the call.
     * 
     * @return result code of the operation.
     */
    public int closeLocalVideo() {
        SciLog.logApi(TAG, "closeLocalVideo ID:" + sessionId);
        return _CallApi.closeLocalVideo(sessionId);
    }
    
    /**
     * Open local video.
     * 
     * @return result code of the operation.
     */
    public int openLocalVideo() {
        SciLog.logApi(TAG, "openLocalVideo ID:" + sessionId);
        return _CallApi.openLocalVideo(sessionId);
    }

    /**
     * check if the peer supports to be held
     * 
     * @return true if supported
     */
    public boolean isAbleToHold() {
        return SciCall.canHold(sessionId);
    }

    /**
     * check if the peer supports to be unheld
     * 
     * @return true if supported
     */
    public boolean isAbleToUnhold() {
        return SciCall.canUnHold(sessionId);
    }

    /**
     * check if the peer supports to add video to video
     * 
     * @return true if supported
     */
    public boolean isAbleToAddVideo() {
        return SciCall.canAddVideo(sessionId);
    }

    /**
     * get peer user agent information including productName, productVersion and
     * productComment
     * 
     * @return peer user agent info requested
     */
    public String getPeerUserAgentInfoByParameter(String key) {
        String info = null;
        // A null or empty key and an unrecognised key both log an error and return null. Only the
        // three GET_PEER_USER_AGENT_PRODUCT_* strings fetch a value.
        if (TextUtils.isEmpty(key)) {
            LogApi.e("V2OIP", "CallSession getPeerUserAgentInfoByParameter parameter is empty");
        } else if (GET_PEER_USER_AGENT_PRODUCT_NAME.equals(key)) {
            info = SciCall.getPeerProductName(sessionId);
        } else if (GET_PEER_USER_AGENT_PRODUCT_VERSION.equals(key)) {
            info = SciCall.getPeerProductVer(sessionId);
        } else if (GET_PEER_USER_AGENT_PRODUCT_COMMENT.equals(key)) {
            info = SciCall.getPeerProductComment(sessionId);
        } else {
            LogApi.e("V2OIP", "CallSession getPeerUserAgentInfoByParameter parameter is invalid");
        }
        return info;
    }

    /**
     * get video snapshot of the call session
     * 
     * @param isLocal whether the local video is taken
     * @param filePath to store this picture
     * @return result code
     */
    public int getVideoSnapshot(int isLocal, String filePath) {
        // The session ID is narrowed to int here. isLocal is an int flag, not a boolean.
        return SciCall.getVideoSnapshot((int) sessionId, isLocal, filePath);
    }

    public int getErrCode() {
        return errCode;
    }

    protected void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    /**
     * Get the type of the call session.
     * 
     * @return The type of the call session, such as {@link #TYPE_AUDIO},
     *         {@link #TYPE_VIDEO}.
     */
    public int getType() {
        return type;
    }

    protected void setType(int type) {
        this.type = type;
    }

    protected void setOriginType(int originType) {
        this.originType = originType;
    }

    /**
     * This returns originType, the detailed direction type, while getType returns the media type.
     */
    public int getDetailsType() {
        return originType;
    }

    protected void setPeer(PeerInfo peer) {
        this.peer = peer;
    }

    protected void setIsConf(boolean isConf) {
        this.isConf = isConf;
    }

    protected void setIsUnknowType(boolean isUnknow) {
        this.isUnknowType = isUnknow;
    }

    /**
     * Get the peer of the call session.
     * 
     * @return The peer.
     */
    public PeerInfo getPeer() {
        return peer;
    }

    protected void setDiagnosesResult(int iDiagnoseResult) {
        this.diagnosesResult = iDiagnoseResult;
    }
    protected void setDiagnosesSrc(int iDiagnosesSrc) {
        this.diagnosesSrc = iDiagnosesSrc;
    }
    public int getDiagnosesResult() {
        return diagnosesResult;
    }
    public int getDiagnosesSrc() {
        return diagnosesSrc;
    }

    protected void setHistoryInfoNumList(List<String> historyInfoNumList) {
        // The list reference is stored as given, and the getter returns the same reference.
        this.pcHiInfoNumsList = historyInfoNumList;
    }

    public List<String> getHistoryInfoNumList() {
        return this.pcHiInfoNumsList;
    }

    protected void setAutoAnswer(boolean iAutoAnswer) {
        this.autoAnswer = iAutoAnswer;
    }

    public boolean isAutoAnswer() {
        return this.autoAnswer;
    }

    /**
     * Get the session ID of the call session.
     * 
     * @return The session ID of the call session.
     */
    public long getSessionId() {
        return sessionId;
    }

    protected void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Get the status of the call session.
     * 
     * @return The status of the call session, such as
     *         {@link #STATUS_IDLE}, {@link #STATUS_OUTGOING},
     *         {@link #STATUS_INCOMING}, {@link #STATUS_CONNECTED},
     *         {@link #STATUS_HOLD}.
     */
    public int getStatus() {
        return status;
    }

    protected void setStatus(int status) {
        this.status = status;
    }

    public long getSipCause() {
        return sipCause;
    }

    protected void setSipCause(long sipCause) {
        this.sipCause = sipCause;
    }

    public long getQ850Cause() {
        return q850Cause;
    }

    protected void setQ850Cause(long q850Cause) {
        this.q850Cause = q850Cause;
    }

    /**
     * Get the date that this call occurred.
     * 
     * @return The date that this call occurred.
     */
    public long getOccurDate() {
        return occurDate;
    }

    protected void setOccurDate(long occurDate) {
        this.occurDate = occurDate;
    }

    protected boolean isInComing() {
        return isInComing;
    }

    protected void setInComing(boolean isInComing) {
        this.isInComing = isInComing;
    }

    protected boolean isTerminatedByPeer() {
        return this.isTerminatedByPeer;
    }

    public boolean isWithEarlyMedia() {
        return isWithEarlyMedia;
    }

    protected void setWithEarlyMedia(boolean isWithEarlyMedia) {
        this.isWithEarlyMedia = isWithEarlyMedia;
    }

    public boolean isConf() {
        return isConf;
    }

    public boolean isUnknowType() {
        return isUnknowType;
    }

    public AudioQosInfo getAudioQos () {
        AudioQosInfo audioQos = new AudioQosInfo();
        // The native call fills element 0 of this one-slot array. If that slot comes back null,
        // the method returns null rather than an empty info object, so callers must check for
        // null.
        SciCallAudioQosInfo[] scCallAudioQos = { new SciCallAudioQosInfo() };
        // The session ID is narrowed to int for the native QoS query, unlike most other calls
        // here, which pass the full long.
        SciCall.getAudioQoS((int) sessionId, scCallAudioQos);
        if (scCallAudioQos[0] == null) {
            LogApi.e("V2OIP", "CallSession getAudioQos scCallAudioQos is empty");
            audioQos = null;
        } else {
            audioQos.setDelay(scCallAudioQos[0].delay);
            audioQos.setJitter(scCallAudioQos[0].jitter);
            audioQos.setLostRatio(scCallAudioQos[0].lostRatio);
            audioQos.setSendLostRatio(scCallAudioQos[0].sendLostRatio);
            audioQos.setRecvBitRate(scCallAudioQos[0].recvBitRate);
            audioQos.setSendBitRate(scCallAudioQos[0].sendBitRate);
            audioQos.setCodec(scCallAudioQos[0].codec);
        }
        return audioQos;
    }

    public VideoQosInfo getVideoQos () {
        VideoQosInfo videoQos = new VideoQosInfo();
        // Same one-slot out-parameter pattern as the audio query. A null slot makes this method
        // return null.
        SciCallVideoQosInfo[] scCallVideoQos = { new SciCallVideoQosInfo() };
        SciCall.getVideoQoS((int) sessionId, scCallVideoQos);
        if (scCallVideoQos[0] == null) {
            LogApi.e("V2OIP", "CallSession getVideoQos scCallVideoQos is empty");
            videoQos = null;
        } else {
            videoQos.setDelay(scCallVideoQos[0].delay);
            videoQos.setJitter(scCallVideoQos[0].jitter);
            videoQos.setLostRatio(scCallVideoQos[0].lostRatio);
            videoQos.setSendLostRatio(scCallVideoQos[0].sendLostRatio);
            videoQos.setRecvBitRate(scCallVideoQos[0].recvBitRate);
            videoQos.setSendBitRate(scCallVideoQos[0].sendBitRate);
            videoQos.setRecvFramRate(scCallVideoQos[0].recvFramRate);
            videoQos.setSendFramRate(scCallVideoQos[0].sendFramRate);
            videoQos.setSendResWidth(scCallVideoQos[0].sendResWidth);
            videoQos.setSendResHeight(scCallVideoQos[0].sendResHeight);
            videoQos.setRecvResWidth(scCallVideoQos[0].recvResWidth);
            videoQos.setRecvResHeight(scCallVideoQos[0].recvResHeight);
            videoQos.setCodec(scCallVideoQos[0].codec);
        }

        return videoQos;
    }

    public VideoQosInfo getAssistVideoQos () {
        VideoQosInfo videoQos = new VideoQosInfo();
        // This method reads the assist stream, but it logs the same message as getVideoQos, so log
        // lines alone cannot tell the two failures apart.
        SciCallVideoQosInfo[] scCallVideoQos = { new SciCallVideoQosInfo() };
        SciCall.getAssistVideoQoS((int) sessionId, scCallVideoQos);
        if (scCallVideoQos[0] == null) {
            LogApi.e("V2OIP", "CallSession getVideoQos scCallVideoQos is empty");
            videoQos = null;
        } else {
            videoQos.setDelay(scCallVideoQos[0].delay);
            videoQos.setJitter(scCallVideoQos[0].jitter);
            videoQos.setLostRatio(scCallVideoQos[0].lostRatio);
            videoQos.setSendLostRatio(scCallVideoQos[0].sendLostRatio);
            videoQos.setRecvBitRate(scCallVideoQos[0].recvBitRate);
            videoQos.setSendBitRate(scCallVideoQos[0].sendBitRate);
            videoQos.setRecvFramRate(scCallVideoQos[0].recvFramRate);
            videoQos.setSendFramRate(scCallVideoQos[0].sendFramRate);
            videoQos.setSendResWidth(scCallVideoQos[0].sendResWidth);
            videoQos.setSendResHeight(scCallVideoQos[0].sendResHeight);
            videoQos.setRecvResWidth(scCallVideoQos[0].recvResWidth);
            videoQos.setRecvResHeight(scCallVideoQos[0].recvResHeight);
            videoQos.setCodec(scCallVideoQos[0].codec);
        }

        return videoQos;
    }

    public String getCurrH264Profile () {
        // The native profile code is returned as its decimal string, for example 66 becomes "66",
        // and is not mapped to a name.
        int profile = SciCall.getCurrH264Profile((int) sessionId);
        return String.valueOf(profile);
    }

    public String getSipContent (int type) {
        String content = null;
        // Any type outside the five SIP_CONTENT_TYPE values falls through and returns null.
        switch(type) {
            case SIP_CONTENT_TYPE_FROM_URI:
                content = SciCall.getSipPeerFromUri(sessionId);
                break;
            case SIP_CONTENT_TYPE_PAI_URI:
                content = SciCall.getSipPeerAsstUri(sessionId);
                break;
            case SIP_CONTENT_TYPE_CONF_INFO:
                content = SciCall.getPeerConfInfo(sessionId);
                break;
            case SIP_CONTENT_TYPE_PAI_SIP_URI:
                content = SciCall.getSipPeerAsstSipUri(sessionId);
                break;
            case SIP_CONTENT_TYPE_P_ASSERTED_SERVICE:
                content = SciCall.getSipPeerAssertServiceId(sessionId);
                break;
        }
        return content;
    }

     /**
     * supp serve(un-attended transfer)
     *
     * @param strTrsfNumber
     *            number of transferred
     */
    public int callUnattendedTransfer(String strTrsfNumber) {
        // The target number is written to the API log alongside the session ID.
        SciLog.logApi(TAG, "callUnattendedTransfer ID:" + sessionId + " number:" + strTrsfNumber);
        return _CallApi.callUnattendedTransfer(sessionId, strTrsfNumber);
    }

     /**
     * supp serve(attended transfer)
     *
     * @param dwTrsfCallId
     *            call ID Of transferring
     */
    public int callAttendedTransfer(long dwTrsfCallId) {
        SciLog.logApi(TAG, "callAttendedTransfer ID:" + sessionId + " dwTrsfCallId:" + dwTrsfCallId);
        return _CallApi.callAttendedTransfer(sessionId, dwTrsfCallId);
    }

    /**
     * call send info:
     *
     * @param ucBodiType
     *            content type of the body
     * @param ucMinorType
     *            subtype of the body content
     * @param strBodiPara
     *            body content
     */
    public int callSendInfo(int ucBodiType, int ucMinorType, String strBodiPara) {
        // Only the body type is logged, never the body content.
        SciLog.logApi(TAG, "callSendInfo ID:"+sessionId + " bodyType:" + ucBodiType);
        return SciCall.callSendInfo(sessionId, ucBodiType, ucMinorType, strBodiPara);
    }

    //invite partipants.
    public int inviteParticipant(List<CallSession> list, List<String> listPeer, Intent extParas) {
        SciLog.logApi(TAG, "inviteParticipant enter");

        long []arrConfMember = null;
        String []arrConfMemberPeer = null;
        List<String> listMember = new ArrayList<String>();
        List<CallSession> listTmp = new ArrayList<CallSession>();

        // Null entries and the session this method is called on are skipped, so the host call is
        // never invited into its own conference.
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (null == list.get(i)) {
                    continue;
                }
                if (list.get(i).getSessionId() == this.getSessionId()) {
                    continue;
                }
                listTmp.add(list.get(i));
            }
        }

        /* apendix member and peer into summary list.*/
        if (listTmp.size() > 0) {
            arrConfMember = new long[listTmp.size()];
            for (int i = 0; i < arrConfMember.length; i++) {
                // A session with a null peer leaves its slot at 0 in the member array and adds no
                // number to the list, so the two can differ in length.
                if (null != listTmp.get(i) && null != listTmp.get(i).getPeer()) {
                    arrConfMember[i] = listTmp.get(i).getSessionId();
                    String tmpPeer = listTmp.get(i).getPeer().getNumber();
                    // Each invited peer number is written to the API log.
                    SciLog.logApi(TAG, "inviteParticipant peerNum in call: " + tmpPeer);
                    listMember.add(tmpPeer);
                }
            }
        }

        // Peer numbers are passed through in order and also collected, so one list drives both the
        // invite and the status update after success.
        if (null != listPeer && listPeer.size() > 0) {
            arrConfMemberPeer = new String[listPeer.size()];
            for (int i = 0; i < arrConfMemberPeer.length; i++) {
                arrConfMemberPeer[i] = listPeer.get(i);
                listMember.add(listPeer.get(i));
            }
        }

        // The native invite runs first, and participants are marked as inviting only when it
        // returns 0; on any non-zero result nothing is marked and 1 is returned. Both arrays may
        // still be null here when no other session and no peer number were given.
        if (0 != SciCall.confInvite(sessionId, arrConfMember, arrConfMemberPeer)) {
            SciLog.logApi(TAG, "inviteParticipant confInvite failed");
            return 1;
        }
        for (int i = 0; i < listMember.size(); i++) {
            ConferenceApi.setPartpStatusInviting(listMember.get(i));
        }
        return 0;
    }

    //kick partipant from a Conference call.
    public int kickParticipant(List<String> listPeer, Intent extParas) {
        SciLog.logApi(TAG, "kickParticipant entered");
        String [] arrConfMember = null;
        List<String> listMember = new ArrayList<String>();

        // An empty or null peer list leaves the array null, and it is still passed on to the kick
        // call.
        if (null != listPeer && listPeer.size() > 0) {
            arrConfMember = new String[listPeer.size()];
            for (int i = 0; i < arrConfMember.length; i++) {
                arrConfMember[i] = listPeer.get(i);
                listMember.add(listPeer.get(i));
            }
        }

        // Participants are marked as kicking only after the native call returns 0; a failure
        // returns 1 and leaves every participant status unchanged.
        if (0 != SciCall.confKickUser(sessionId, arrConfMember)) {
            SciLog.logApi(TAG, "kickParticipant confKickUser failed");
            return 1;
        }
        for (int i = 0; i < listMember.size(); i++) {
            ConferenceApi.setPartpStatusKicking(listMember.get(i));
        }
        return 0;
    }

    public ConfParticipant getParticipant(String partpUri) {
        return ConferenceApi.getConfParticipant(partpUri);
    }

    public List<ConfParticipant> getParticipantList() {
        return ConferenceApi.getConfParticipantList();
    }
}
