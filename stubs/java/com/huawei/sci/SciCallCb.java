/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Call events of the stack, handed to the one registered Callback.
 */
public class SciCallCb {
    public interface Callback {
        int sciCallCbIncoming(long dwCallId, boolean bPeerOfferAudio, boolean bPeerOfferVideo, boolean bConf,
                boolean bWithSDP, String pcPeerDispName, String pcPeerUri, String pcPeerNum);
        int sciCallCbAlerting(long dwCallId, long dwCookie, boolean bHasNetAudio, boolean bHasNetVideo);
        int sciCallCbTalking(long dwCallId, long dwCookie, boolean bHasAudio, boolean bHasVideo);
        int sciCallCbTermed(long dwCallId, long dwCookie, long dwStatCode, long dwSipCause, long dwSipExtCause);
        int sciCallCbHoldResult(long dwCallId, long dwCookie, long dwResultCode);
        int sciCallCbUnHoldResult(long dwCallId, long dwCookie, long dwResultCode);
        int sciCallCbHeld(long dwCallId, long dwCookie);
        int sciCallCbUnHeld(long dwCallId, long dwCookie);
        int sciCallCbConfEnter(long dwCallId, long dwCookie);
        int sciCallCbNetQty(long dwCallId, long dwCookie, long dwValue);
        int sciCallCbVideoArrived(long dwCallId, long dwCookie);
        int sciCallCbResolutionChange(long dwCallId, int iVideoType, int iWidth, int iHeight);
        int sciCallCbFirstFrameArrived(long dwCallId, long dwCookie);
        int sciCallCbAudioDelay(int audiodelay);
        int sciCallCbNetStatusChange(long dwCallId, int iNetStatus);
        int sciCallCbVideoAddReq(long dwCallId, long dwCookie);
        int sciCallCbAssistantVideoAddReq(long dwCallId, long dwCookie);
        int sciCallCbAssistantVideoRmvReq(long dwCallId, long dwCookie);
        int sciCallCbAssistantStatusChange(long dwCallId, long dwAssistStatus);
        int sciCallCbAssistantErrStatusChange(long dwCallId, long dwAssistStatus);
        int sciCallCbVideoAdded(long dwCallId, long dwCookie);
        int sciCallCbVideoRejected(long dwCallId, long dwCookie);
        int sciCallCbVideoCanceled(long dwCallId, long dwCookie);
        int sciCallCbVideoRemoved(long dwCallId, long dwCookie);
        int sciCallCbForwarded(long dwCallId, long dwCookie);
        int sciCallCbCameraSwitched(long dwCallId, long dwCookie);
        int sciCallCbVideoStarted(long dwCallId, long dwCookie);
        int sciCallCbMediaErr(int dwErrCode, int dwMediaType);
        int sciCallCbTransferResult(long dwCallId, long dwCookie, long dwStatCode);
        int sciCallCbTransferTermed(long dwCallId, long dwCookie, long dwSipRet);
        int sciCallCbSipInfo(long dwCallId, int iBodyType, int iMinorType, String pcInfoBody);
        int sciCallCbCameraStarted(long dwCallId, long dwCookie);
        int sciCallCbDiagnosesReport(long dwCallId, int iDiagnosesResult, int iDiagnosesSrc);
    }

    static Callback mCallback;

    public static void setCallback(Callback c) {
        mCallback = c;
    }

    /**
     * An INVITE from the network: the stack records the call, then reports it.
     */
    public static int callCbIncoming(long dwCallId, boolean bPeerOfferAudio, boolean bPeerOfferVideo, boolean bConf,
            boolean bWithSDP, String pcPeerDispName, String pcPeerUri, String pcPeerNum) {
        SciCall.addIncoming(dwCallId, bPeerOfferVideo ? 1 : 0, pcPeerUri, pcPeerNum);
        return mCallback != null ? mCallback.sciCallCbIncoming(dwCallId, bPeerOfferAudio, bPeerOfferVideo, bConf,
                bWithSDP, pcPeerDispName, pcPeerUri, pcPeerNum) : 1;
    }

    /**
     * The network side of a call hangs up.
     */
    public static int callCbTermed(long dwCallId, long dwCookie, long dwStatCode, long dwSipCause, long dwSipExtCause) {
        int ret = mCallback != null ? mCallback.sciCallCbTermed(dwCallId, dwCookie, dwStatCode, dwSipCause, dwSipExtCause) : 1;
        SciCall.remove(dwCallId);
        return ret;
    }
}
