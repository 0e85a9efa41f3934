package com.huawei.rcs.videoshare;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCall;
import com.huawei.sci.SciHmeVideo;
import com.huawei.sci.SciMedia;
import com.huawei.sci.SciSys;
import com.huawei.videoengine.ViERenderer;

public class VideoSharingApi {
    public static final String EXTRA_KEY_SESSION_ID = "sessionId";
    public static final String EXTRA_KEY_CONTACT = "contact";
    public static final String EXTRA_KEY_DISPLAY_NAME = "Displayname";
    
    public static final int SESSION_TERMINATED_NORMAL = 0;
    public static final int SESSION_TERMINATED_NOT_AVAILABLE = 1;
    public static final int SESSION_TERMINATED_BUSY = 2;
    
    private static final String TAG = VideoSharingApi.class.getName();

    private static VideoShareSessionListener mListener;
    private static Context mContext;
    
    private static SurfaceView mLocalVideoView = null;
    private static SurfaceView mRemoteVideoView = null;
    
    public interface VideoShareSessionListener {

        public int onVideoSharingAlerted(long sessionId, boolean isNetworkAudio);

        public int onVideoSharingAccepted(long sessionId);

        public int onVideoSharingTerminated(long sessionId, long reason);
    }
    
    /**
     * The context is kept in a static field and used later to send invitation broadcasts.
     */
    public static void initiateApi(Context context) {
        mContext = context;
        LogApi.d(TAG, "Video sharing API is loaded");
    }
    
    public static void closeApi() {
        
    }
    
    public static void setVideoShareSessionListener(VideoShareSessionListener listener) {
        mListener = listener;
    }
    /**
     * Initiate video sharing Session
     * 
     * @param contact: A peer party's number or SIP URI
     * @param localX: x position of Local video view
     * @param localY: y position of Local video view
     * @param localWidth: width of Local video view 
     * @param localHeight: height of Local video view
     * @return unique session id of this video sharing session
     */
    public static long initiateVideoSharing(String contact, long localX, long localY, long localWidth, long localHeight) {
        LogApi.d(TAG, "Initiate an video sharing session with " + contact);
        
        // 1 means logged in to the server; the session is attempted regardless
        if (1 != SciSys.getServerLoginStatus()) {
            LogApi.d(TAG, "Service is not connected to IMS");
        }
        
        SciCall.VIDEO_WIN localVideoWin = new SciCall.VIDEO_WIN();
        localVideoWin.stRect = new SciCall.RECT();
        localVideoWin.stRect.dwX = localX;
        localVideoWin.stRect.dwY = localY;
        localVideoWin.stRect.dwWidth = localWidth;
        localVideoWin.stRect.dwHeight = localHeight;
        // One-element array that SciCall.videoShare fills with the new call id. It stays 0 if
        // nothing is written.
        long callId[] = {0};
        
        SciCall.videoShare(contact, 0, localVideoWin, callId);
        
        // This call id is the session id that later calls such as acceptSession and moveLocalVideo
        // take.
        return callId[0];
    }
    
    public static long initiateVideoSharingX(String contact) {
        // A zero window rectangle is passed for the local video view.
        return initiateVideoSharing(contact, 0, 0, 0, 0);
    }
    
    public static void switchCamera() {
        SciMedia.switchCam();
    }
    
    public static void switchCameraTo(int camId) {
        SciMedia.switchCamTo(camId);
    }

    /**
     * Getting camera position
     * 
     * @return camera position
     */
    public static int getCamera() {
        return SciMedia.getCamPos();
    }
    
    /**
     * create local render view
     * 
     * @return local render view
     */
    public static SurfaceView createLocalVideoView(Context context) {
        mLocalVideoView = ViERenderer.CreateLocalRenderer(context);
        return mLocalVideoView;
    }
    
    /**
     * free local render resource
     * 
     * @param view
     */
    public static void deleteLocalVideoView(SurfaceView view) {
        // The view argument is not used; the shared local render resource is freed whatever view
        // is passed.
        ViERenderer.FreeLocalRenderResource();
        mLocalVideoView = null;
    }

    /**
     * create remote render view
     * 
     * @return remote render view
     */
    public static SurfaceView createRemoteVideoView(Context context) {
        mRemoteVideoView = ViERenderer.CreateRenderer(context, true);
        SciHmeVideo.createHMERender(mRemoteVideoView);
        // Creates the local renderer as well, replacing any view already stored in
        // mLocalVideoView.
        mLocalVideoView = ViERenderer.CreateLocalRenderer(context);
        return mRemoteVideoView;
    }
    
    /**
     * free remote render resource
     * 
     * @param view
     */
    public static void deleteRemoteVideoView(SurfaceView view) {
        // Only the remote field is cleared; the local view set up in createRemoteVideoView is left
        // as it is.
        ViERenderer.setSurfaceNull(view);
        mRemoteVideoView = null;
    }
    
    /**
     * Getting if a video sharing session could be initiated or not
     * 
     * @return true if able to initiate a video sharing session
     */
    public static boolean isAbleToInitVideoSharing() {
        return SciCall.canVideoShare();
    }

    /**
     * Getting the call id of current foreground video sharing session
     * 
     * @return call id of current foreground video sharing session
     */
    public static long getForegroundVideoSharing() {
        return SciCall.getFgVideoShare();
    }
    
    public static long getVideoSharingAmount() {
        
        long amount = 0;
        long totalSize = SciCall.getCallCount();
        // Goes through the calls by index and counts those of type 2. Returns 0 when there are no
        // calls.
        for(long i=0; i<totalSize; i++){
            long callId = SciCall.getCallId(i);
            // call type 2 is a video sharing call
            if(2 == SciCall.getCallType(callId)){
                amount ++;
            }
        }
        return amount;
    }
    
    /**
     * User accept a received video sharing session
     * 
     * @param sessionId
     * @param remoteX: x position of Remote video view
     * @param remoteY: y position of Remote video view
     * @param remoteWidth: width of Remote video view
     * @param remoteHeight: height of Remote video view
     */
    public static void acceptSession(long sessionId, long remoteX, long remoteY,
            long remoteWidth, long remoteHeight) {
        SciCall.VIDEO_WIN remoteVideoWin = new SciCall.VIDEO_WIN();
        remoteVideoWin.stRect = new SciCall.RECT();
        remoteVideoWin.stRect.dwX = remoteX;
        remoteVideoWin.stRect.dwY = remoteY;
        remoteVideoWin.stRect.dwWidth = remoteWidth;
        remoteVideoWin.stRect.dwHeight = remoteHeight;
        
        SciCall.videoShareAnswer(sessionId, 0, remoteVideoWin);
    }
    
    public static void acceptSessionX(long sessionId) {
        // Answers with a zero remote window rectangle.
        acceptSession(sessionId, 0, 0, 0, 0);
    }
    
    public static void moveLocalVideo(long sessionId, long localX, long localY,
            long localWidth, long localHeight) {
        SciCall.RECT rect = new SciCall.RECT();
        rect.dwX = localX;
        rect.dwY = localY;
        rect.dwWidth = localWidth;
        rect.dwHeight = localHeight;
        SciCall.videoMoveLocal(sessionId, rect);       
    }
    
    public static void moveRemoteVideo(long sessionId, long remoteX, long remoteY,
            long remoteWidth, long remoteHeight)
    {
        SciCall.RECT rect = new SciCall.RECT();
        rect.dwX = remoteX;
        rect.dwY = remoteY;
        rect.dwWidth = remoteWidth;
        rect.dwHeight = remoteHeight;
        SciCall.videoMoveRemote(sessionId, rect);
    }
    
    /**
     * Show local view
     * 
     * @param sessionId
     * @param isShow: whether to show the view
     */
    public static void showLocalVideo(long sessionId, boolean isShow) {
        SciCall.videoShowLocal(sessionId, isShow);
    }
    
    /**
     * Show remote view
     * 
     * @param sessionId
     * @param isShow: whether to show the view
     */
    public static void showRemoteVideo(long sessionId, boolean isShow) {
        SciCall.videoShowRemote(sessionId, isShow);
    }
    
    public static void showVideoWindow(long sessionId)
    {
        SciCall.videoWinShow(sessionId);
    }
    
    public static void hideVideoWindow(long sessionId)
    {
        SciCall.videoWinHide(sessionId);
    }
    
    /**
     * Codes 0, 1 and 2 map to themselves. Any other code is logged and becomes 1,
     * SESSION_TERMINATED_NOT_AVAILABLE, so 7 maps to 1.
     */
    private static long mapScTerminatedCodeToSa(long scCode) {
        // This default of 1 is what any unknown code gets.
        long saCode = SESSION_TERMINATED_NOT_AVAILABLE;
        switch ((int) scCode) {
            case 0:
                saCode = SESSION_TERMINATED_NORMAL;
                break;
            case 1:
                saCode = SESSION_TERMINATED_NOT_AVAILABLE;
                break;
            case 2:
                saCode = SESSION_TERMINATED_BUSY;
                break;
            default:
                LogApi.d(TAG, "mapScTerminatedCodeToSa, Unknown code from SC");
                break;
        }
        return saCode;
    }
    
    /**
     * This method is called when having an incoming call of video sharing.
     * 
     * @param sessionId:
     *            the session id which is unique in API.
     * @param peerDisplayName:
     *            the display name(nick name) of the peer
     * @param peerContactNumber:
     *            the phone number(user name defined in IMS) of the peer
     */
    public static void receiveVideoSharingInvitation(long sessionId, String peerDisplayName, String peerContactNumber) {
        LogApi.d(TAG, "Receive video sharing invitation from " + peerContactNumber);
        // Receivers read the EXTRA_KEY_* constants above to get the contact, display name and
        // session id.
        Intent intent = new Intent("com.huawei.rcs.videosharing.VIDEO_SHARING_INVITATION");
        intent.putExtra(EXTRA_KEY_CONTACT, peerContactNumber);
        intent.putExtra(EXTRA_KEY_DISPLAY_NAME, peerDisplayName);
        intent.putExtra(EXTRA_KEY_SESSION_ID, sessionId);
        // initiateApi must have run first, or mContext is null and this throws
        // NullPointerException.
        mContext.sendBroadcast(intent);
    }

    /**
     * This method is called when air transmission is alerted.
     * 
     * @param sessionId: the session id which is unique in API.
     * @param isNetworkAudio: network audio switch control, or transfer back to the phone audio.
     * 
     * @return: void
     */
    public static void receiveVideoSharingAlerted(long sessionId, boolean isNetworkAudio) {
        LogApi.d(TAG, "receiveVideoSharingAlerted, sessionId: " + sessionId);
        // setVideoShareSessionListener must have been called first; a null listener throws
        // NullPointerException. The listener's int result is ignored.
        mListener.onVideoSharingAlerted(sessionId, isNetworkAudio);
    }

    /**
     * This method is called when video sharing session(outgoing) is accepted.
     * 
     * @param sessionId: the session id which is unique in API.
     * 
     * @return: void
     */
    public static void receiveVideoSharingAccepted(long sessionId) {
        LogApi.d(TAG, "receiveVideoSharingAccepted, sessionId: " + sessionId);
        mListener.onVideoSharingAccepted(sessionId);
    }

    /**
     * This method is called when current video sharing session is terminated.
     * 
     * @param sessionId: the session id which is unique in API.
     * @param reason: the termination reason, passed on unchanged.
     * 
     * @return: void
     */
    public static void receiveVideoSharingTerminated(long sessionId, long reason) {
        LogApi.d(TAG, "receiveVideoSharingTerminated, sessionId: " + sessionId);
        // The reason goes to the listener unchanged; mapScTerminatedCodeToSa is not applied here.
        mListener.onVideoSharingTerminated(sessionId, reason);
    }
}
