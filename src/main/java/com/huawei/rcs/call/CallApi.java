package com.huawei.rcs.call;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCall;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciLog;

import java.util.List;

/**
 * Static facade over the call stack. Every method delegates to _CallApi, SciCall or SciCfg. Only
 * the configuration methods add their own checks and routing.
 */
public class CallApi {
    /**
     * audio uri data format, Please refer the definition of {@link #URI_FORMAT_SIP}, {@link #URI_FORMAT_TEL}
     */
    public static final String EN_CALL_AUDIO_EXTPARAS_URI_FORMAT = "com.huawei.rcs.call.uri_format";

    /**
     * Log tag passed to SciLog.logApi by every logged entry point in this class.
     */
    private static String TAG = "CallApi";

    // constants for call conn info report
    public static final int MEDIA_TYPE_AUDIO = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;

    /**
     * These SSOP_CALL_* codes are the iOpType values for initiateSsopCall. They are not
     * contiguous: call waiting takes 0 and 1, forwarding takes 2 to 9, and CLIR jumps to 16 and
     * 17.
     */
    public static final int SSOP_CALL_ACTIVE_CFU = 2;
    public static final int SSOP_CALL_DEACTIVE_CFU = 3;
    public static final int SSOP_CALL_ACTIVE_CFB = 4;
    public static final int SSOP_CALL_DEACTIVE_CFB = 5;
    public static final int SSOP_CALL_ACTIVE_CFNRY = 6;
    public static final int SSOP_CALL_DEACTIVE_CFNRY = 7;
    public static final int SSOP_CALL_ACTIVE_CFNRC = 8;
    public static final int SSOP_CALL_DEACTIVE_CFNRC = 9;
    /**
     * Call waiting sits below the forwarding codes, so a range check on forwarding codes starting
     * at 0 would also accept these two values.
     */
    public static final int SSOP_CALL_ACTIVE_CW = 0;
    public static final int SSOP_CALL_DEACTIVE_CW = 1;
    /**
     * CLIR is 16 and 17, not 10 and 11. Anything that maps these codes must not assume the values
     * follow on from CFNRC.
     */
    public static final int SSOP_CALL_ACTIVE_CLIR = 16;
    public static final int SSOP_CALL_DEACTIVE_CLIR = 17;

    /**
     * @hide
     */
    public static final int CCONFIG_MINOR_SSOP_ACTIVE_CLIR = 0x27;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_TYPE_ARS_ENABLE = 0;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_TYPE_FACT_URI = 1;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_TYPE_H264_PROFILE = 2;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_TYPE_USER_AGENT = 3;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_TYPE_VIDEO_DISPLAY_TYPE = 4;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_TYPE_VIDEO_PREFER_SIZE = 5;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_TYPE_SRTP = 6;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_SUPT_AUDIO_CODEC = 11;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_SUPT_VIDEO_CODEC = 13;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_DTMF_TYPE = 17;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_REINVITETIME = 18;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_SIPPAIPREFERRED = 19;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_LOCAL_RING_DELAY_TIME = 20;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_ICE = 21;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_PREFIXNUM_FOR_SSOP = 16;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_AUDIO_CODEC_PRIORITY = 32;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_VIDEO_QUALITY = 34;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_DEVICE_NAME = 35;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_KEY_INTERVAL = 36;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_AUDIO_CODEC_REDTIMES = 46;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_VIDEO_CODEC_PRIORITY = 43;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_SUPT_MULTI_CALL = 42;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_PREVIEW_BEFORE_CONNED = 44;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_PLAY_INCOMING_RING = 45;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_PLAY_TONE = 48;
    /**
     *  @hide
     */
    public static final int CONFIG_MAJOR_ASSIST_VIDEO = 54;
    /* Enable checking the availability of the media channel through RTCP */
    public static final int CONFIG_MAJOR_ENABLE_MEDIA_ALIVENESS_CHECK_BY_RTCP = 59;
    /**
     * please refer the definition of {@link #CALLER_ID_TYPE_DEFAULT}, {@link #CALLER_ID_TYPE_PAI}
     */
    public static final int CONFIG_MAJOR_CALLER_ID_TYPE = 55;
    /**
     * @hide
     */
    public static final int CONFIG_MAJOR_ENABLE_CVO = 57;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_TYPE_DEFAULT = 0xFFFF;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_TYPE_SRTP_AUDIO = 1;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_TYPE_SRTP_VIDEO = 2;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_TYPE_SRTP_ALL = 3;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_AUDIO_CODEC_OPUS = 14;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_AUDIO_CODEC_ILBC = 15;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_AUDIO_CODEC_PCMU = 16;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_AUDIO_CODEC_PCMA = 17;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_AUDIO_CODEC_G729 = 18;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_AUDIO_CODEC_AMR = 19;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_AUDIO_CODEC_AMR_WB = 20;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_VIDEO_CODEC_H263 = 24;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_VIDEO_CODEC_H264 = 25;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_ICE_SERVER_PORT = 53;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_ICE_SERVER_ADDR = 52;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_ICE_FOR_CALL = 54;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_ICE_CALL_TYPE = 55;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_CALL_ASSIST_VIDEO_ENABLE = 95;
    /**
     * @hide
     */
    public static final int CONFIG_MINOR_CONF_ASSIST_VIDEO_ENABLE = 96;
    /**
     * @hide
     */
    public static final String CFG_VALUE_YES = "yes"; //$NON-NLS-1$
    /**
     * @hide
     */
    public static final String CFG_VALUE_NO = "no"; //$NON-NLS-1$
    /**
     * Only the exact text "true" (any case) turns SRTP on in setConfig, because that path uses
     * Boolean.parseBoolean. Every other string, including "yes", turns it off.
     */
    public static final String CFG_CALL_ENABLE_SRTP = "true";
    public static final String CFG_CALL_DISABLE_SRTP = "false";
    /**
     * Custom config names intercepted by setCustomCfg. These are applied locally and never reach
     * SciCall.setCustomCfg.
     */
    public static final String CFG_USE_SYS_CALLLOG = "UseSysCallLog";
    public static final String CFG_CALLLOG_INSERT_SYS_DB = "CallLogInsertSysDB";
    public static final String CFG_MONITOR_SYS_CALL_STATUS = "MonitorSysCallStatus";
    public static final String CFG_CALL_SUPPORT_RING = "CallSupportRing";
    /**
     * setCustomCfg handles this name locally. getCustomCfg does not, so reading it back goes to
     * SciCall.getCustomCfg instead of returning the local flag.
     */
    public static final String CFG_CALL_WAKE_LOCK = "CallWakeLock";
    /**
     * Reject an incoming call using SIP error code 486
     */
    public static final String CFG_REJECT_WITH_486 = "RejectWith486";
    /**
     * No branch in setCustomCfg matches this name or the two that follow, so they go straight to
     * SciCall.setCustomCfg.
     */
    public static final String CFG_WARNING_VERSION = "WarningVersion";
    public static final String CFG_486_WARN_CODE = "486WarnCode";
    /**
     * WarnTextString
     */
    public static final String CFG_486_WARNING_CONTENT = "486Warning";
    /**
     * Video call stack error event
     * @hide
     */
    public static final String EVNET_MEDIA_ERROR = "com.huawei.rcs.call.MEDIA_ERROR";
    /**
     * ParamType: int<br>
     * media type. It can be one of the following values.
     * {@link #MEDIA_TYPE_AUDIO}, {@link #MEDIA_TYPE_VIDEO}
     * @see {EVNET_MEDIA_ERROR}
     */
    public static final String PARAM_MEDIA_TYPE = "media_type";
    /**
     * @see {EVNET_MEDIA_ERROR}
     */
    public static final String PARAM_MEDIA_ERROR_CODE = "media_errcode";
    /**
     * 用于通话选择人工呼出, dialer应当呼叫该接口获取CallSession，从而对话框管理器可以启动
     * 一个CallSession
     *
     * @param sNumber
     */
    public static CallSession initiateAudioCall(String sNumber) {
        // Logs the dialled number as given, then returns whatever session _CallApi creates.
        SciLog.logApi(TAG, "initiateAudioCall number: " + sNumber);
        return _CallApi.initiateAudioCall(sNumber);
    }

    /**
     * @param iOpType
     * @param sForwardingNumber 用户的呼叫转移号码
     * @return
     */
    public static CallSession initiateSsopCall(int iOpType, String sForwardingNumber) {
        // Logs the operation type and forwarding number. iOpType is expected to be one of the
        // SSOP_CALL_* codes.
        SciLog.logApi(TAG, "initiateSsopCall ssopType: " + iOpType +
                " forwardNumber" + sForwardingNumber);
        return _CallApi.initiateSsopCall(iOpType, sForwardingNumber);
    }

    /**
     * 发起带扩展参数的语音通话
     *
     * @param sNumber
     * @param extParas 该参数用于通话属性扩展
     */
    public static CallSession initiateAudioCallWithExtParas(String sNumber, Intent extParas) {
        // extParas may carry EN_CALL_AUDIO_EXTPARAS_URI_FORMAT with URI_FORMAT_SIP or
        // URI_FORMAT_TEL.
        SciLog.logApi(TAG, "initiateAudioCallWithExtParas number: " + sNumber);
        return _CallApi.initiateAudioCallWithExtParas(sNumber, extParas);
    }

    /**
     * @param sPhoneNumber
     * @return
     */
    public static CallSession initiateVideoCall(String sPhoneNumber) {
        SciLog.logApi(TAG, "initiateVideoCall number: " + sPhoneNumber);
        // Delegates to the X variant of the video call initiator in _CallApi.
        return _CallApi.initiateVideoCallX(sPhoneNumber);
    }

    /**
     * @param sPhoneNumber
     * @return
     */
    public static CallSession initiateVideoShare(String sPhoneNumber) {
        SciLog.logApi(TAG, "initiateVideoShare number: " + sPhoneNumber);
        return _CallApi.initiateVideoShare(sPhoneNumber);
    }

    /**
     * @param sPhoneNumber
     * @return
     */
    public static CallSession initiateVideoShareReq(String sPhoneNumber) {
        SciLog.logApi(TAG, "initiateVideoShareReq number: " + sPhoneNumber);
        return _CallApi.initiateVideoShareReq(sPhoneNumber);
    }

    /**
     * @see SurfaceView
     * @param ctx
     * @return
     */
    public static SurfaceView createLocalVideoView(Context ctx) {
        SciLog.logApi(TAG, "createLocalVideoView");
        return _CallApi.createLocalVideoView(ctx);
    }

    /**
     * @param vv
     */
    public static void deleteLocalVideoView(SurfaceView vv) {
        SciLog.logApi(TAG, "deleteLocalVideoView");
        _CallApi.deleteLocalVideoView(vv);
    }

    /**
     * @param surface
     * @return
     */
    public static int createLocalVideoSurface(Surface surface) {
        SciLog.logApi(TAG, "createLocalVideoSurface");
        return _CallApi.createLocalVideoSurface(surface);
    }

    /**
     * @param surface
     */
    public static void deleteLocalVideoSurface(Surface surface) {
        SciLog.logApi(TAG, "deleteLocalVideoSurface");
        _CallApi.deleteLocalVideoSurface(surface);
    }

    /**
     * @param ctx
     * @return
     */
    public static SurfaceView createLocalVideoRender(Context ctx) {
        SciLog.logApi(TAG, "createLocalVideoRender");
        return _CallApi.createLocalVideoRender(ctx);
    }

    /**
     * @param vv
     */
    public static void deleteLocalVideoRender(SurfaceView vv) {
        SciLog.logApi(TAG, "deleteLocalVideoRender");
        _CallApi.deleteLocalVideoRender(vv);
    }

    /**
     * @param ctx
     * @return
     */
    public static SurfaceView createRemoteVideoView(Context ctx) {
        SciLog.logApi(TAG, "createRemoteVideoView");
        return _CallApi.createRemoteVideoView(ctx);
    }

    /**
     * @param vv
     */
    public static void deleteRemoteVideoView(SurfaceView vv) {
        SciLog.logApi(TAG, "deleteRemoteVideoView");
        _CallApi.deleteRemoteVideoView(vv);
    }

    /**
     * @param surface is mainly used for video decoding
     * @return the result of creating the remote video surface
     */
    public static int createRemoteVideoSurface(Surface surface) {
        SciLog.logApi(TAG, "createRemoteVideoSurface");
        return _CallApi.createRemoteVideoSurface(surface);
    }

    /**
     * @param surface
     */
    public static void deleteRemoteVideoSurface(Surface surface) {
        SciLog.logApi(TAG, "deleteRemoteVideoSurface");
        _CallApi.deleteRemoteVideoSurface(surface);
    }
    /** Switch to the front of the camera or to the rear of the camera
    * {@link #CAMERA_TYPE_FRONT, #CAMERA_TYPE_BACK} 在前置与后置摄像头之间切换
    */
    public static void switchCamera() {
        SciLog.logApi(TAG, "switchCamera");
        _CallApi.switchCamera();
    }

    /**
     * @param iCamera
     */
    public static void switchCameraTo(int iCamera) {
        SciLog.logApi(TAG, "switchCameraTo camera: " + iCamera);
        _CallApi.switchCameraTo(iCamera);
    }

    /**
     * @return
     */
    public static int getCamera() {
        return _CallApi.getCamera();
    }

    /**
     * @return
     */
    public static int getCameraCount() {
        return _CallApi.getCameraCount();
    }

    /**
     * @return
     */
    public static int getCameraRotate() {
        return _CallApi.getCameraRotate();
    }

    /**
     * @param iCameraId
     * @return
     */
    public static int getCameraRotateByCameraId(int iCameraId) {
        return _CallApi.getCameraRotateById(iCameraId);
    }

    /**
     * @param iRotate
     * @return
     */
    public static int setCameraRotate(int iRotate) {
        // The return code comes from _CallApi.
        SciLog.logApi(TAG, "setCameraRotate iRotate:" + iRotate);
        return _CallApi.setCameraRotate(iRotate);
    }

    /**
     * @param iPortrait
     */
    public static void setScreenOrientation(int iPortrait) {
        SciLog.logApi(TAG, "setScreenOrientation: " + iPortrait);
        _CallApi.setScreenOrientation(iPortrait);
    }

    /**
     * UI获取前台通话对话使用
     */
    public static CallSession getForegroudCallSession() {
        return _CallApi.getFgCallSession();
    }

    /**
     * UI获取所有的通话对话，在通话列表显示
     */
    public static List<CallSession> getCallSessionList() {
        return _CallApi.getCallSessionList();
    }

    /**
     * @param iSessionId
     * @return
     */
    public static CallSession getCallSessionById(long iSessionId) {
        return _CallApi.getCallSessionById(iSessionId);
    }
    // ///////////////////////////要素方法兼容/////////////////////////////////
    /**
     * Set the maximum receive bit rate of the video.
     *
     * @param video_type media type of video. It can be one of the following
     *        values. { {@link #CALL_VIDEO_TYPE_MAIN}, {
     *        {@link #CALL_VIDEO_TYPE_ASSISTANT} }
     * @param lBitRate maximum receive bit rate of video (unit:bps). It can be
     *        one of following value: {{@link #CALL_VIDEO_BIT_RATE_128K},
     *        {@link #CALL_VIDEO_BIT_RATE_384K}, {@link #CALL_VIDEO_BIT_RATE_512K},
     *        {@link #CALL_VIDEO_BIT_RATE_768K}, {@link #CALL_VIDEO_BIT_RATE_1024K} }
     * @return the operation result
     */
    public static int setVideoMaxRecvBitRate(char video_type, long lBitRate) {
        return SciCall.setVideoMaxRecvBitRate(video_type, lBitRate);
    }

    /** 设置指定码流的最大发送视频码率
     * @param video_type 视频类型
     * @param lBitRate 设置的最大码率
     * @return 操作结果
     */
    public static int setVideoMaxSendBitRate(char video_type, long lBitRate) {
        return SciCall.setVideoMaxSendBitRate(video_type, lBitRate);
    }

    /** 获取接收端最大的码率
     * @return 获取接收端最大的码率
     */
    public static int getVideoMaxRecvBitRate() {
        return SciCall.getVideoMaxRecvBitRate();
    }

    /**
     * @param delay 语音时延
     * @return 操作结果
     */
    public static int setVoiceDelay(int delay) {
        SciLog.logApi(TAG, "setVoiceDelay:" + delay);
        return SciCall.setVoiceDelay(delay);
    }

    /** 获取语音时延
     * @return 语音时延
     */
    public static int getVoiceDelay() {
        return SciCall.getVoiceDelay();
    }

    /** 获取发送端最大的码率
     * @return 获取发送端最大的码率
     */
    public static int getVideoMaxSendBitRate() {
        return SciCall.getVideoMaxSendBitRate();
    }

    /**
     * Set the maximum resolution for the given video type for receiving video
     * stream
     *
     * @param video_type video type, Please see {@link #CALL_VIDEO_TYPE_MAIN}
     * @param lVideoSize Maximum receiving video resolution. Please see the
     *        CALL_VIDEO_SIZE_* constants
     * @return
     */
    public static int setVideoMaxRecvSize(char video_type, long lVideoSize) {
        return SciCall.setVideoMaxRecvSize(video_type, lVideoSize);
    }

    /**
     * Set the maximum resolution of sending video stream for the given video type
     *
     * @param video_type video type, Please see {@link #CALL_VIDEO_TYPE_MAIN}
     * @param lVideoSize maximum resolution allowed to send by near side
     * @return the operation result
     */
    public static int setVideoMaxSendSize(char video_type, long lVideoSize) {
        return SciCall.setVideoMaxSendSize(video_type, lVideoSize);
    }

    /**
     * Obtain the maximum receiving resolution
     *
     * @return the maximum resolution value. Please see the CALL_VIDEO_SIZE_* constants
     */
    public static int getVideoMaxRecvSize() {
        return SciCall.getVideoMaxRecvSize();
    }

    /**
     * Obtain the maximum resolution allowed by the local end
     *
     * @return the maximum resolution value. Please see the CALL_VIDEO_SIZE_* constants
     */
    public static int getVideoMaxSendSize() {
        return SciCall.getVideoMaxSendSize();
    }

    /**
     * Set the maximum receiving frame rate for the given video type.
     *
     * @param video_type video type, Please see {@link #CALL_VIDEO_TYPE_MAIN}, {@link #CALL_VIDEO_TYPE_ASSISTANT}
     * @param lFrameRate the maximum receiving frame rate (unit:fps)
     * @return the operation result
     */
    public static int setVideoMaxRecvFrameRate(char video_type, long lFrameRate) {
        return SciCall.setVideoMaxRecvFrameRate(video_type, lFrameRate);
    }

    /** 设置最大发送帧率
     * @param video_type 视频类型
     * @param lFrameRate 最大发送帧率
     * @return 操作结果
     */
    public static int setVideoMaxSendFrameRate(char video_type, long lFrameRate) {
        return SciCall.setVideoMaxSendFrameRate(video_type, lFrameRate);
    }

    /** 获取接收端最大的帧率
     *
     * @return 接收端最大的帧率
     */
    public static int getVideoMaxRecvFrameRate() {
        return SciCall.getVideoMaxRecvFrameRate();
    }

    /**
     * Get the maximum sending frame rate for video
     *
     * @return the maximum frame rate (unit:fps)
     */
    public static int getVideoMaxSendFrameRate() {
        return SciCall.getVideoMaxSendFrameRate();
    }

    // /////////////////////////////参数配置可选/////////////////////////////////
    /**
     * 自定义参数配置接口
     *
     * @param strName 配置参数的名称
     * @param strValue 配置参数的值
     * @return 0 is success, otherwise other error code will be returned
     */
    public static int setCustomCfg(String strName, String strValue) {
        // Starts at 0, so every locally handled name reports success whatever value it was given.
        int ret = 0;
        //strName和strValue必须不能为空但可以是0
        if (TextUtils.isEmpty(strName) || TextUtils.isEmpty(strValue)) {
            // An empty name or value returns 1 and changes nothing. A value such as "0" still
            // counts as non-empty.
            SciLog.logApi(TAG, "setCustomCfg strName or strValue is empty");
            ret = 1;
        } else {
            SciLog.logApi(TAG, "setCustomCfg strName:" + strName
                    + " strValue:" + strValue);
            if (CFG_CALLLOG_INSERT_SYS_DB.equals(strName)) {
                // Each local flag is true only for the exact lower-case "yes". "YES", "true" or
                // "1" all set it to false.
                _CallApi.setCallLogInsertSysDb(CFG_VALUE_YES.equals(strValue));
            } else if (CFG_MONITOR_SYS_CALL_STATUS.equals(strName)) {
                CSCallStateReceiver.setMonitorCSCallState(CFG_VALUE_YES.equals(strValue));
            } else if (CFG_CALL_SUPPORT_RING.equals(strName)) {
                _CallApi.setIsPlayTone(CFG_VALUE_YES.equals(strValue));
            } else if (CFG_CALL_WAKE_LOCK.equals(strName)) {
                _CallApi.setSupWakeLock(CFG_VALUE_YES.equals(strValue));
            } else if (CFG_USE_SYS_CALLLOG.equals(strName)) {
                // The flag must be set before setCallLogUri runs, because the URI is chosen after
                // the flag changes.
                _CallApi.setIsUseSysCallLog(CFG_VALUE_YES.equals(strValue));
                CallLogs.setCallLogUri();
            } else {
                // Unrecognised names are forwarded, and their error code becomes the result.
                ret = SciCall.setCustomCfg(strName, strValue);
            }
        }
        return ret;
    }

    /***
     * get parameter for Call
     *
     * @param strName the parameter name
     * @return the parameter value, or null if strName is empty
     */
    public static String getCustomCfg(String strName) {
        // Stays null for an empty name. A forwarded name also returns whatever SciCall gives back.
        String strValue = null;
        if (!TextUtils.isEmpty(strName)) {
            // Only three of the five names intercepted by setCustomCfg are read locally here.
            // CallWakeLock and UseSysCallLog are read from SciCall.
            if (CFG_CALLLOG_INSERT_SYS_DB.equals(strName)) {
                strValue = _CallApi.isCallLogInsertSysDb() ?  CFG_VALUE_YES : CFG_VALUE_NO;
            } else if (CFG_MONITOR_SYS_CALL_STATUS.equals(strName)) {
                strValue = CSCallStateReceiver.ifMonitorCSCallState() ?
                        CFG_VALUE_YES : CFG_VALUE_NO;
            } else if (CFG_CALL_SUPPORT_RING.equals(strName)) {
                strValue = _CallApi.isPlayTone() ?  CFG_VALUE_YES : CFG_VALUE_NO;
            } else {
                strValue = SciCall.getCustomCfg(strName);
            }
        } else {
            LogApi.e("V2OIP", "CallApi getCustomCfg strName is empty");
        }
        return strValue;
    }

    /**
     * Set the configure value for video stream
     *
     * @param iVideoLevel Configure value of video stream.
     */
    public static void setVideoLevel(int iVideoLevel) {
        SciLog.logApi(TAG, "setVideoLevel iVideoLevel:" + iVideoLevel);
        SciCall.setVideoConfigSet(iVideoLevel);
    }

    /**
     * Obtain the configured value of video resolution
     *
     * @return the resolution value
     */
    public static int getVideoLevel() {
        return SciCall.getVideoConfigSet();
    }

    /** Begin voice guide
     * @param WavPath the path of the wav file
     * @return 操作结果
     */
    public static int startVoiceGuide(String WavPath) {
        SciLog.logApi(TAG, "startVoiceGuide");
        return SciCall.startVoiceGuide(WavPath);
    }

    /** Stop voice guide */
    public static void stopVoiceGuide() {
        SciLog.logApi(TAG, "stopVoiceGuide");
        SciCall.stopVoiceGuide();
    }

    /** Set the various kinds of configuration values
     * @see CallApi#CONFIG_MINOR_TYPE_SRTP_ALL
     * @param iMajor  configuration code major, please see {@link CallApi#CONFIG_MAJOR_TYPE_ARS_ENABLE}
     * @param iMinor configuration code minor, using {@link CallApi#CONFIG_MINOR_TYPE_DEFAULT}
     * @param sValue the value set
     * @return the result of operation, 0:success, otherwise failed
     */
    public static int setConfig(int iMajor, int iMinor, String sValue) {
        // Defaults to 1, which means failure. It is returned as is when sValue is null, or when an
        // SRTP minor type is not matched.
        int ret = 1;

        // A null value is rejected before logging or dispatch. An empty string is not rejected
        // here.
        if (sValue == null) {
            return ret;
        }
        SciLog.logApi(TAG, "setConfig majorType:" + iMajor + " minorType:" + iMinor
                + " value:" + sValue);
        switch (iMajor) {
            case CONFIG_MAJOR_TYPE_ARS_ENABLE: {
                // Integer.parseInt throws NumberFormatException for non-numeric text. The same
                // applies to the H264 profile, display type and prefer-size cases, so callers must
                // pass decimal strings such as H264_PROFILE_HIGH ("100").
                ret = SciCall.setArsEnable(Integer.parseInt(sValue));
                break;
            }
            case CONFIG_MAJOR_TYPE_FACT_URI: {
                ret = SciCall.setCallFactUri(sValue);
                break;
            }
            case CONFIG_MAJOR_TYPE_H264_PROFILE: {
                ret = SciCall.setH264Profile(Integer.parseInt(sValue));
                break;
            }
            case CONFIG_MAJOR_TYPE_USER_AGENT: {
                ret = SciCfg.setUserAgent(sValue);
                break;
            }
            case CONFIG_MAJOR_TYPE_VIDEO_DISPLAY_TYPE: {
                ret = SciCall.setVideoDisplayType(Integer.parseInt(sValue));
                break;
            }
            case CONFIG_MAJOR_TYPE_VIDEO_PREFER_SIZE: {
                ret = SciCall.setVideoPreferSize(Integer.parseInt(sValue));
                break;
            }
            case CONFIG_MAJOR_AUDIO_CODEC_PRIORITY: {
                // Handled the same way as the default branch. It is listed only to make this major
                // type explicit.
                ret = SciCall.setCfgValue(iMajor, iMinor, sValue);
                break;
            }
            case CONFIG_MAJOR_TYPE_SRTP: {
                // Audio, video or all minor types are accepted; all sets both.
                // CONFIG_MINOR_TYPE_DEFAULT falls into the error branch and returns 1.
                if (iMinor == CONFIG_MINOR_TYPE_SRTP_AUDIO) {
                    ret = SciCall.setSrtpAudio(Boolean.parseBoolean(sValue));
                } else if (iMinor == CONFIG_MINOR_TYPE_SRTP_VIDEO) {
                    ret = SciCall.setSrtpVideo(Boolean.parseBoolean(sValue));
                } else if (iMinor == CONFIG_MINOR_TYPE_SRTP_ALL) {
                    int retAudio = SciCall.setSrtpAudio(Boolean.parseBoolean(sValue));
                    int retVideo = SciCall.setSrtpVideo(Boolean.parseBoolean(sValue));
                    ret = (retAudio != 0) ? retAudio : retVideo;
                } else {
                    LogApi.e("V2OIP", "CallApi setConfig minor type is incorrect!");
                }
                break;
            }
            case CONFIG_MAJOR_PLAY_INCOMING_RING: {
                // Stored locally and always reported as success. Only the exact "yes" enables it.
                _CallApi.setIsPlayIncomingRing(sValue.equals(CallApi.CFG_VALUE_YES));
                ret = 0;
                break;
            }
            case CONFIG_MAJOR_PLAY_TONE: {
                // The same flag that setCustomCfg sets through CFG_CALL_SUPPORT_RING, so both
                // routes overwrite each other.
                _CallApi.setIsPlayTone(sValue.equals(CallApi.CFG_VALUE_YES));
                ret = 0;
                break;
            }
            default: {
                // All other major types, including CONFIG_MAJOR_CALLER_ID_TYPE with "0" or "1",
                // pass through with iMinor unchanged.
                ret = SciCall.setCfgValue(iMajor, iMinor, sValue);
                break;
            }

        }
        return ret;
    }

    /** 语音通话语音喇叭切换，在听筒与扬声器之间切换
     * @see {@link #AUDIO_ROUTE_EARPHONE}, {@link #AUDIO_ROUTE_HANDFREE}, {@link #AUDIO_ROUTE_BLUETOOTH}, {@link #AUDIO_ROUTE_DEFAULT }
     */
    public static void switchSpeaker() {
        SciLog.logApi(TAG, "switchSpeaker");
        _CallApi.switchSpeaker();
    }

    /**
     * @see {@link #AUDIO_ROUTE_EARPHONE}, {@link #AUDIO_ROUTE_HANDFREE}, {@link #AUDIO_ROUTE_BLUETOOTH}, {@link #AUDIO_ROUTE_DEFAULT}
     * @param iRoute
     */
    public static void switchSpeakerTo(int iRoute) {
        SciLog.logApi(TAG, "switchSpeakerTo speaker:" + iRoute);
        _CallApi.switchSpeakerTo(iRoute);
    }

    /** 获取配置值，仅支持来电铃声和提示音配置，其他返回null
     *
     * @param iMajor
     * @param iMinor
     * @return
     */
    public static String getConfig(int iMajor, int iMinor) {
        // Returns null for every major type except the two whose flags are kept locally, whatever
        // iMinor is.
        String sValue = null;
        switch (iMajor) {
            case CONFIG_MAJOR_PLAY_INCOMING_RING: {
                sValue = _CallApi.isPlayIncomingRing() ?
                        CFG_VALUE_YES : CFG_VALUE_NO;
                break;
            }
            case CONFIG_MAJOR_PLAY_TONE: {
                sValue = _CallApi.isPlayTone() ?  CFG_VALUE_YES : CFG_VALUE_NO;
                break;
            }
            default: {
                break;
            }
        }
        return sValue;
    }
    /**
     * @param bEnable
     * @return
     */
    public static int setAssistVideoEnable(boolean bEnable) {
        SciLog.logApi(TAG, "setAssistVideoEnable isEnable:" +
                bEnable);
        return SciCall.setAssistantVideoEnable(bEnable);
    }

    /**
     * @see SurfaceView
     * @param ctx
     * @return
     */
    public static SurfaceView createAssistantVideoView(Context ctx) {
        SciLog.logApi(TAG, "createAssistantVideoView");
        return _CallApi.createAssistantVideoView(ctx);
    }

    /**
     * @param iResolution
     * @param iFrameRate
     * @param iBitRate
     * @return
     */
    public static int setAssistantVideoPara(int iResolution, long iFrameRate, long iBitRate) {
        // The int is narrowed to char, which keeps its low 16 bits. For example,
        // CALL_VIDEO_SIZE_VGA (7) arrives as 7, while -1 would arrive as 65535.
        return SciCall.setAssistantVideoPara((char) iResolution, iFrameRate, iBitRate);
    }

    /**
     * 获取配置的呼叫增值业务号码
     * @param iOpType
     * @return
     */
    public static String getSSOpNumberByType(int iOpType) {
        return SciCall.getSSOpNumber(iOpType);
    }

    /** 设置视频渲染角度
     *
     * @param iVideoRotate 当前视频通话渲染视频角度
     * @return 操作结果
     */
    public static int setVideoRenderRotate(int iVideoRotate) {
        SciLog.logApi(TAG, "setVideoRenderRotate iRotate:" + iVideoRotate);
        return SciCall.setVideoRenderRotate(iVideoRotate);
    }

    /**
     * @hide
     */
    public static boolean isAudioRecordSourceLegal(int iAudioRecordSource) {
        return _CallApi.isAudioRecordSourceLegal(iAudioRecordSource);
    }

    /**
     * Reported from stack
     */
    public static final String EVENT_CALL_STATUS_CHANGED = "com.huawei.rcs.call.STATUS_CHANGED";

    /**
     * New call session status of call status changed event, the enumeration value of the status
     * Please see {@link CallSession CallSession#call status}
     * @see {@link #EVENT_CALL_STATUS_CHANGED}
     */
    public static final String PARAM_NEW_STATUS = "new_status";
    /**
     * Old call session status of call status changed event
     * @see {@link #PARAM_NEW_STATUS}
     */
    public static final String PARAM_OLD_STATUS = "old_status";
    /**
     * A handle of the call session, all api of {@link CallSession call session} need this handle
     * @see {@link #EVENT_CALL_STATUS_CHANGED} {@link #PARAM_NEW_STATUS}
     */
    public static final String PARAM_CALL_SESSION = "call_session";

    /**
     * 0:normal to be used<br>
     * 1:call out of service<br>
     * 2:busy<br>
     * @see {@link #CALL_OPERATE_RESULT_NORMAL} {@link #CALL_OPERATE_RESULT_NOTAVAILABLE} {@link #CALL_OPERATE_RESULT_BUSY}
     * @see {@link #EVENT_CALL_STATUS_CHANGED} {@link #PARAM_NEW_STATUS}
     */
    public static final String PARAM_CALL_OPERATE_RESULT = "call_operate_result";

    /**
     * 0:normal to be used<br>
     * 1:call out of service<br>
     * 2:busy<br>
     * 0:保留<br>
     * 1:通道无效<br>
     * 2:对端忙，<br>
     * 呼叫转移时，判断转移对端是否忙用。**
     */
    public static final int CALL_OPERATE_RESULT_NORMAL = 0;
    /**
     * Values carried in PARAM_CALL_OPERATE_RESULT. For transfers, 2 signals that the transfer
     * target is busy.
     */
    public static final int CALL_OPERATE_RESULT_NOTAVAILABLE = 1;
    public static final int CALL_OPERATE_RESULT_BUSY = 2;

    /**
     * Call session type changed event
     */
    public static final String EVENT_CALL_TYPE_CHANGED = "com.huawei.rcs.call.TYPE_CHANGED";

    /**
     * New call session type of call type changed event, the enumeration value of the type
     * Please see {@link CallSession CallSession#call type}
     * @see {@link #EVENT_CALL_TYPE_CHANGED}
     */
    public static final String PARAM_NEW_TYPE = "new_type";

    /**
     * Old call session type of call type changed event
     * @see {@link EVENT_CALL_TYPE_CHANGED}
     */
    public static final String PARAM_OLD_TYPE = "old_type";

    /**
     * Notify to user that a new incoming call session arrives.The call session need to <br>
     * be dealed asap<br>
     * @see {@link #PARAM_CALL_SESSION}
     */
    public static final String EVENT_CALL_INVITATION = "com.huawei.rcs.call.INVITATION";

    /**
     * 进行呼叫时的音频，显示端口优化后的时延
     *
     * @see {@link #PARAM_AUDIO_DELAY}
     */
    public static final String EVENT_AUDIO_DELAY = "com.huawei.rcs.call.AUDIO_DELAY";

    /**
     * Record info on miss call.用于指示未接电话,当用户在被叫振铃过程中取消通话
     */
    public static final String EVENT_MISS_CALL = "com.huawei.rcs.call.MISS_CALL";

    /**
     * The number of the miss call(incoming number)缺失呼叫的号码（来自与信息)
     *
     * @see {@link #EVENT_MISS_CALL}
     */
    public static final String PARAM_MISS_CALL_CALLER = "caller";

    /**
     * Unix-time of the miss call(get the time when invitation request arrived)采用unix时间，获取invitation请求到达的时间
     *
     * @see {@link #EVENT_MISS_CALL}
     */
    public static final String PARAM_MISS_CALL_TIME = "time";

    /**
     * PARAM_AUDIO_DELAY参数为int型
     *
     * @see {@link #EVENT_AUDIO_DELAY}
     */
    public static final String PARAM_AUDIO_DELAY = "audio_delay";

    /**
     * Conference entered event
     */
    public static final String EVENT_CALL_CONFERENCE_ENTERED = "com.huawei.rcs.call.CONFERENCE_ENTERED";

    /**
     * Call hold result event
     * @see {@link #PARAM_CALL_OPERATE_RESULT}
     */
    public static final String EVENT_CALL_HOLD_RESULT = "com.huawei.rcs.call.EVENT_CALL_HOLD_RESULT";

    /**
     * Call unhold result event
     * @see {@link #PARAM_CALL_OPERATE_RESULT}
     */
    public static final String EVENT_CALL_UNHOLD_RESULT = "com.huawei.rcs.call.EVENT_CALL_UNHOLD_RESULT";

    /**
     * Call transfer result event
     * @see {@link #PARAM_CALL_TRANSFER_RESULT}
     */
    public static final String EVENT_CALL_TRANSFER_RESULT = "com.huawei.rcs.call.EVENT_CALL_TRANSFER_RESULT";

    /**
     * Call transfer terminated event
     */
    public static final String EVENT_CALL_TRANSFER_TERMED = "com.huawei.rcs.call.EVENT_CALL_TRANSFER_TERMED";

    /**
     * The result of the call transfer
     * @see {@link #EVENT_CALL_TRANSFER_RESULT}
     */
    public static final String PARAM_CALL_TRANSFER_RESULT = "transfer_result";

    /**
     * An invite request has been accepted and the video streams has been open
     * via rtp protocol. 数据流起来时，提示无数据流时显示黑图
     * @see {@link #PARAM_CALL_SESSION}
     */
    public static final String EVENT_CALL_VIDEO_STREAM_ARRIVED = "com.huawei.rcs.call.VIDEO_STREAM_ARRIVED";

    /**
     * Set the <B>local</B> param of the video resolution. The event is reported when
     * the <B>local</B> video resolution changed
     */
    public static final String EVENT_CALL_VIDEO_RESOLUTION_CHANGE = "com.huawei.rcs.call.VIDEO_RESOLUTION_CHANGE";

    /**
     * Video type, {@link #CALL_VIDEO_TYPE_MAIN} or {@link #CALL_VIDEO_TYPE_ASSISTANT}
     * @see {@link #EVENT_CALL_VIDEO_RESOLUTION_CHANGE}
     */
    public static final String PARAM_CALL_VIDEO_TYPE = "video_type";

    /**
     * Width of video in pixels
     * @see {@link #EVENT_CALL_VIDEO_RESOLUTION_CHANGE}
     */
    public static final String PARAM_CALL_VIDEO_RESOLUTION_WIDTH = "video_width";

    /**
     * Height of video in pixels
     * @see {@link #EVENT_CALL_VIDEO_RESOLUTION_CHANGE}
     */
    public static final String PARAM_CALL_VIDEO_RESOLUTION_HEIGHT = "video_height";

    /**
     * Reported from stack
     * 视频和音频流一对一切换
     */
    public static final String EVENT_CALL_TYPE_CHANGED_INVITATION = "com.huawei.rcs.call.TYPE_CHANGE_INVITATION";

    /**
     * Call type change request canceled
     * @see {@link #EVENT_CALL_TYPE_CHANGED}
     */
    public static final String EVENT_CALL_TYPE_CHANGED_CANCELED = "com.huawei.rcs.call.TYPE_CHANGE_CANCELED";

    /**
     * Call this event to indicate request be reject, demo should <br>
     * notify to user when be called. <br>
     * <br>
     * Switch from audio call to video call request is rejected
     *
     * @see {@link #EVENT_CALL_TYPE_CHANGED}
     */
    public static final String EVENT_CALL_TYPE_CHANGED_REJECTED = "com.huawei.rcs.call.TYPE_CHANGE_REJECTED";

    /**
     * The first video frame has arrived
     * 视频流已显示
     * @see {@link #EVENT_CALL_STATUS_CHANGED}
     */
    public static final String EVENT_CALL_VIDEO_FIRST_FRAME_ARRIVED = "com.huawei.rcs.call.VIDEO_FIRST_FRAME_ARRIVED";

    // condition define
    public static final int LONG_TIME_NORTP = 3;

    /**
     * Camera is opened
     */
    public static final String EVENT_CALL_CAMERA_OPENED = "com.huawei.rcs.call.CAMERA_OPENED";

    /**
     * Camera is started
     */
    public static final String EVENT_CALL_CAMERA_STARTED = "com.huawei.rcs.call.CAMERA_STARTED";

    /**
     * Camera is had switch by user
     */
    public static final String EVENT_CALL_CAMERA_SWITCHED = "com.huawei.rcs.call.CAMERA_SWITCHED";

    /**
     * video call network status change event
     * CallApi.CallSession 网络状态变化,长时间无通讯
     */
    public static final String EVENT_CALL_VIDEO_NET_STATUS_CHANGE = "com.huawei.rcs.call.VIDEO_NET_STATUS_CHANGE";

    /**
     * Current network status, e.g. {@link #LONG_TIME_NORTP}
     * @see {@link #EVENT_CALL_VIDEO_NET_STATUS_CHANGE}
     */
    public static final String PARAM_CALL_NET_STATUS = "net_status";

    /**
     * Minor codes for the SSOP service numbers, in hex. CW is 0x1b/0x1c, then the sequence runs
     * 0x1d to 0x33. CLIR activate (0x27) is declared near the top of the class, with its
     * deactivate (0x28) below.
     */
    public static final int CONFIG_MINOR_SSOP_ACTIVE_CFU = 0x1d;
    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_CFU = 0x1e;

    public static final int CONFIG_MINOR_SSOP_ACTIVE_CFB = 0x1f;

    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_CFB = 0x20;

    public static final int CONFIG_MINOR_SSOP_ACTIVE_CFNRY = 0x21;

    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_CFNRY = 0x22;

    public static final int CONFIG_MINOR_SSOP_ACTIVE_CFNRC = 0x23;
    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_CFNRC = 0x24;
    /**
     * CFNL (0x29/0x2A) comes straight after the CLIR pair, not after the other forwarding codes.
     */
    public static final int CONFIG_MINOR_SSOP_ACTIVE_CFNL = 0x29;
    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_CFNL = 0x2A;

    public static final int CONFIG_MINOR_SSOP_ACTIVE_CFNLVM = 0x2b;
    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_CFNLVM = 0x2c;

    public static final int CONFIG_MINOR_SSOP_ACTIVE_CW = 0x1b;
    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_CW = 0x1c;

    public static final int CONFIG_MINOR_SSOP_ACTIVE_CLIP = 0x25;
    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_CLIP = 0x26;

    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_CLIR = 0x28;

    public static final int CONFIG_MINOR_SSOP_ACTIVE_CNIR = 0x2d;
    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_CNIR = 0x2e;

    public static final int CONFIG_MINOR_SSOP_ACTIVE_COLP = 0x2f;
    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_COLP =  0x30;

    public static final int CONFIG_MINOR_SSOP_ACTIVE_COLR = 0x31;
    public static final int CONFIG_MINOR_SSOP_DEACTIVATE_COLR =  0x32;

    public static final int CONFIG_MINOR_SSOP_VOICE_MAIL = 0x33;

    /**
     * Call diagnoses event
     */
    public static final String EVENT_CALL_DIAGNOSES_REPORT = "com.huawei.rcs.call.EVENT_CALL_DIAGNOSES_REPORT";

    /**
     * int.
     * @see {@link #EVENT_CALL_DIAGNOSES_REPORT}
     */
    public static final String PARAM_CALL_DIAGNOSES_RESULT = "call_diagnoses_result";

    /**
     * int.
     * @see {@link #EVENT_CALL_DIAGNOSES_REPORT}
     */
    public static final String PARAM_CALL_DIAGNOSES_SRC = "call_diagnoses_src";

    /**
     * call diagnoses result ok
     */
    public static final int CALL_DIAGNOSES_RESULT_OK = 0;
    /**
     * call diagnoses result inactive
     */
    public static final int CALL_DIAGNOSES_RESULT_INACTIVE = 1;
    /**
     * call diagnoses result intermittence
     */
    public static final int CALL_DIAGNOSES_RESULT_INTERMITTENCE = 2;
    /**
     * call diagnoses result low volume
     */
    public static final int CALL_DIAGNOSES_RESULT_LOW_VOLUME = 3;
    /**
     * call diagnoses result have echo
     */
    public static final int CALL_DIAGNOSES_RESULT_WITH_ECHO = 4;
    /**
     * call diagnoses result have noise
     */
    public static final int CALL_DIAGNOSES_RESULT_WITH_NOISE = 5;


    /**
     * call diagnoses src capture no running
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_CAPTURE_NO_RUNNING = 0;
    /**
     * call diagnoses src render no running
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_RENDER_NO_RUNNING = 1;
    /**
     * call diagnoses src no packet rx
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_NO_PACKET_RX = 2;
    /**
     * call diagnoses src mass loss
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_MASS_LOSS = 3;
    /**
     * call diagnoses src srtp unpack
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_SRTP_UNPACK = 4;
    /**
     * call diagnoses src multi stream
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_MULTI_STREAM = 5;
    /**
     * call diagnoses src pt not support
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_PT_NOT_SUPPORT = 6;
    /**
     * call diagnoses src decode exception
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_DECODE_EXCEPTION = 7;
    /**
     * call diagnoses src packet exception
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_PACKET_EXCEPTION = 8;
    /**
     * call diagnoses src jb discard
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_JB_DISCARD = 9;
    /**
     * call diagnoses src signal mute
     */
    public static final int CALL_DIAGNOSES_INACTIVE_SRC_SIGNAL_MUTE = 10;
    /**
     * call diagnoses src loss packet
     */
    public static final int CALL_DIAGNOSES_INTERMITTENCE_SRC_LOSS_PACKET = 11;
    /**
     * call diagnoses src discard packet
     */
    public static final int CALL_DIAGNOSES_INTERMITTENCE_SRC_DISCARD_PACKET = 12;
    /**
     * call diagnoses src render block
     */
    public static final int CALL_DIAGNOSES_INTERMITTENCE_SRC_RENDER_BLOCK = 13;
    /**
     * call diagnoses src signal intermittence
     */
    public static final int CALL_DIAGNOSES_INTERMITTENCE_SRC_SIGNAL_INTERMITTENCE = 14;
    /**
     * call diagnoses src none
     */
    public static final int CALL_DIAGNOSES_SRC_NONE = 15;

    /** ****扩展Extensions 读取当前媒体信息*******************/
    public static final String EVENT_CALL_CONN_INFO_REPORT = "com.huawei.rcs.call.EVENT_CALL_CONN_INFO_REPORT";

    /**
     * @see {@link #EVENT_CALL_CONN_INFO_REPORT}
     */
    public static final String PARAM_CALL_INFO_BODY = "call_info_body";

    /**
     * @see {@link #EVENT_CALL_CONN_INFO_REPORT}
     */
    public static final String PARAM_CALL_INFO_BODY_TYPE = "call_info_body_type";

    /**
     * @see {@link #EVENT_CALL_CONN_INFO_REPORT}
     */
    public static final String PARAM_CALL_INFO_BODY_MINOR_TYPE = "call_info_body_minor_type";

    /**** Extensions **************************************************************************/

    /** 听筒
     */
    public static final int AUDIO_ROUTE_EARPHONE = 0;
    /**
     * 免提
     */
    public static final int AUDIO_ROUTE_HANDFREE = 1;
    /**
     * 蓝牙
     */
    public static final int AUDIO_ROUTE_BLUETOOTH = 2;
    /**
     * 默认
     */
    public static final int AUDIO_ROUTE_DEFAULT = 3;

    /**
     * Event reported when assist status changes
     * {@link //ASSIST_STATUS_GRANTED}
     */
    public static final String EVENT_CALL_ASSIST_STATUS_CHANGE =
            "com.huawei.rcs.call.EVENT_CALL_ASSIST_STATUS_CHANGE";

    /**
     * Assist status in event change result
     */
    public static final String PARAM_CALL_ASSIST_STATUS = "assist_status";
    /**
     * Assist 授权
     */
    public static final int ASSIST_STATUS_GRANTED = 0;
    /**
     * Assist 拒绝
     */
    public static final int ASSIST_STATUS_DENIED = 1;
    /**
     * Assist 释放
     */
    public static final int ASSIST_STATUS_RELEASED = 2;
    /**
     * Assist 回收
     */
    public static final int ASSIST_STATUS_REVOKED = 3;
    /**
     * 服务网络异常
     */
    public static final int ASSIST_STATUS_NETWORK_ERR = 0;
    /**
     * 服务内部处理错误
     */
    public static final int ASSIST_STATUS_SERVER_ERR = 1;
    /**
     * 发送或接收错误
     */
    public static final int ASSIST_STATUS_SENDING_ERR = 2;
    /**
     * GET TOKEN错误
     */
    public static final int ASSIST_STATUS_GETTOKEN_ERR = 3;

    /**
     * Event reported on assist error status
     */
    public static final String EVENT_CALL_ASSIST_ERROR_STATUS_CHANGE =
            "com.huawei.rcs.call.EVENT_CALL_ASSIST_ERROR_STATUS_CHANGE";

    /**
     * Assist error status in event change result
     */
    public static final String PARAM_CALL_ERROR_ASSIST_STATUS = "error_assist__status";

    /**
     * Event reported when assist being add
     */
    public static final String EVENT_CALL_ADDASSITANT = "com.huawei.rcs.call.EVENT_CALL_ADDASSITANT";

    /**
     * Event reported when assist being removed from remote call
     */
    public static final String EVENT_CALL_RMVASSITANT = "com.huawei.rcs.call.EVENT_CALL_RMVASSITANT";

    /**
     * Broadcast for an incoming request created through initiateVideoShareReq on the far side.
     */
    public static final String EVENT_VIDEO_SHARE_REQUEST_INVITATION =
            "com.huawei.rcs.call.VIDEO_SHARE_REQUEST_INVITATION";

    /**
     * Integer caller ID types. The string forms below hold the same digits and are the values to
     * pass in setConfig.
     */
    public static final int CALLER_ID_TYPE_DEFAULT = 0;
    public static final int CALLER_ID_TYPE_PAI = 1;
    public static final String CFG_CALLER_ID_TYPE_DEFAULT = "0";
    public static final String CFG_CALLER_ID_TYPE_PAI = "1";

    /**
     * URI format type
     */
    public static final int URI_FORMAT_SIP = 1;
    /**
     * Values for EN_CALL_AUDIO_EXTPARAS_URI_FORMAT. They start at 1, so 0 is not a valid format.
     */
    public static final int URI_FORMAT_TEL = 2;

    /**
     * Number of video resolution sizes
     */
    public static final int CALL_VIDEO_RESOLUTION_SIZE = 29;

    /**
     * Static method to initiate the call API.
     *  All the call API called must after context init.
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // The call API is initialised before ConferenceApi, using the same context. No other
        // method here may be called before this.
        _CallApi.initiateApi(context);
        ConferenceApi.initiateApi(context);
    }

    /**
     * The constants used to call streams, indicate the call video and main video
     * 呼叫媒体类型常量，注意：限定char表示，值不可修改
     */
    /**
     * Video type, used to indicate a main stream
     * 参与呼叫主码流
     */
    public static final char CALL_VIDEO_TYPE_MAIN = 0;
    /**
     * The type of video, used to indicate a sub-stream
     * 参于呼叫辅码流
     */
    public static final char CALL_VIDEO_TYPE_ASSISTANT = 1;

    /**
     * Video resolution sizes
     */
    public static final int CALL_VIDEO_SIZE_SQCIF = 0; // 128x96 mainstream support
    /**
     * Values 0 to 28 are the resolution indices. CALL_VIDEO_RESOLUTION_SIZE (29) counts them, and
     * it equals CALL_VIDEO_SIZE_CTM.
     */
    public static final int CALL_VIDEO_SIZE_QCIF = 1; // 176x144 mainstream assist video support
    public static final int CALL_VIDEO_SIZE_QVGA = 2; // 320x240 mainstream assist video support
    public static final int CALL_VIDEO_SIZE_525_SIF = 3; /*
                                                    * 352x240(525sif)(N_SIF) mainstream support
                                                    * assist video support
                                                    */
    public static final int CALL_VIDEO_SIZE_CIF = 4; // 352x288(cif) mainstream assist video support
    public static final int CALL_VIDEO_SIZE_525_HHR = 5; // 352x480(525HHR) mainstream support
    public static final int CALL_VIDEO_SIZE_625_HHR = 6; // 352x576(625HHR) mainstream support
    public static final int CALL_VIDEO_SIZE_VGA = 7; // 640x480(VGA) mainstream support assist video
    public static final int CALL_VIDEO_SIZE_525_4SIF = 8; /*
                                                    * 704x480(525 sif-4)(N_4SIF) mainstream
                                                    * support assist video support
                                                    */
    public static final int CALL_VIDEO_SIZE_525_SD = 9; /*
                                                    * 704x480(525 sif-4)(N_4SIF) mainstream
                                                    * support assist video support
                                                    */
    public static final int CALL_VIDEO_SIZE_4CIF = 10; // 704x576(4Cif) mainstream support assist
                                                // video support
    public static final int CALL_VIDEO_SIZE_625_SD = 11; // 704x576(4Cif) mainstream support
                                                  // assist video support
                                                  // (cif9=4*4*4)(D1) mainstream support assist
                                                  // video support
    public static final int CALL_VIDEO_SIZE_SVGA = 12; // 800x600(cif16) mainstream assist video support
    /**
     * Widths and heights in the neighbouring comments are for reference only. The stack receives
     * just the index.
     */
    public static final int CALL_VIDEO_SIZE_XGA = 13; /*
                                                * 1024x768(cif25) mainstream(open 720P video
                                                * is correct vga) assist video support
                                                */
    public static final int CALL_VIDEO_SIZE_720P_HD = 14; /*
                                                    * 1280x720 (720P)
                                                    */
    public static final int CALL_VIDEO_SIZE_4VGA = 15; /*
                                                 * (4x640x480=1280X960)(786432) mainstream
                                                 * support assist video support
                                                 */
    public static final int CALL_VIDEO_SIZE_SXGA = 16; /*
                                                 * mainstream (5x640x480=1280x1024)(1310720)
                                                 * support assist video support
                                                 */
    public static final int CALL_VIDEO_SIZE_525_16SIF = 17; /*
                                                      * 704x480(525
                                                      * sif-4)(N_4SIF)mainstream(4*352x480=1408x960)support
                                                      * assist video support
                                                      */
    public static final int CALL_VIDEO_SIZE_16CIF = 18; /*
                                                 * 1408x1152 mainstream support assist video
                                                 * support
                                                 */
    public static final int CALL_VIDEO_SIZE_4SVGA = 19; /*
                                                  * 4x800x600=1600x1200) mainstream support
                                                  */
    public static final int CALL_VIDEO_SIZE_1080_HD = 20; /*
                                                    * 1920x1080
                                                    */
    public static final int CALL_VIDEO_SIZE_2K_1K = 21; /*
                                                 * 2560x1024
                                                 */
    public static final int CALL_VIDEO_SIZE_2K_1080 = 22; /*
                                                  * 2560x1440
                                                  */
    public static final int CALL_VIDEO_SIZE_4XGA = 23;
    /**
     * Indices 23 to 29 have no listed dimensions. CTM (29) lies outside the 0–28 table counted by
     * CALL_VIDEO_RESOLUTION_SIZE.
     */
    public static final int CALL_VIDEO_SIZE_16VGA = 24;
    public static final int CALL_VIDEO_SIZE_3616_1536 = 25;
    public static final int CALL_VIDEO_SIZE_3672_1536 = 26;
    public static final int CALL_VIDEO_SIZE_4K_2K = 27;
    public static final int CALL_VIDEO_SIZE_4096_2304 = 28;
    public static final int CALL_VIDEO_SIZE_CTM = 29;

    /**
     * Call QoS report event
     * @see {@link #PARAM_CALL_QOS}
     */
    public static final String EVENT_CALL_QOS_REPORT = "com.huawei.rcs.call.QOS_REPORT";

    /**
     * QoS of the call
     * @see {@link #EVENT_CALL_QOS_REPORT}
     */
    public static final String PARAM_CALL_QOS = "call_qos";

    /**
     * Indicates call high quality
     * 网络质量好
     */
    public static final int QOS_QUALITY_GOOD = 0;

    /**
     * Indicates call middle quality
     * 网络质量中等
     */
    public static final int QOS_QUALITY_NORMAL = 1;

    /**
     * Indicates call low quality
     * 网络质量差
     */
    public static final int QOS_QUALITY_BAD = 2;

    /**
     * Code type: H264
     */
    public static final int CALL_VIDEO_H264_CODEC = 0;

    /**
     * Code type: H263
     */
    public static final int CALL_VIDEO_H263_CODEC = 1;

    /**
     * H264 profile: baseline
     */
    public static final String H264_PROFILE_BASELINE = "66";

    /**
     * H264 profile: high
     */
    public static final String H264_PROFILE_HIGH = "100";

    /**
     * Bit rate: 128Kbps
     */
    public static final long CALL_VIDEO_BIT_RATE_128K = (long) 128 * 1000;

    /**
     * Bit rate: 384Kbps
     */
    public static final long CALL_VIDEO_BIT_RATE_384K = (long) 384 * 1000;

    /**
     * Bit rate: 512Kbps
     */
    public static final long CALL_VIDEO_BIT_RATE_512K = (long) 512 * 1000;

    /**
     * Bit rate: 768Kbps
     */
    public static final long CALL_VIDEO_BIT_RATE_768K = (long) 768 * 1000;

    /**
     * Bit rate: 1024Kbps
     */
    public static final long CALL_VIDEO_BIT_RATE_1024K = (long) 1024 * 1000;

    /**
     * Front camera
     */
    public static final int CAMERA_TYPE_FRONT = 0;

    /**
     * Back camera
     */
    public static final int CAMERA_TYPE_BACK = 1;
}
