/*
 * Static facade over the native SciCall engine for placing, answering and controlling audio,
 * video, conference and video-sharing calls, and for the local ring, ringback, call-wait and end
 * tones around them. initiateApi must run first: it stores the context and AudioManager that most
 * other methods dereference, and it registers the anonymous engine callbacks declared at the end
 * of the class. Outgoing calls are built by initCallSession, gated by checkInitiateCallAbility,
 * dialled through SciCall and stored by recordCallSession in callSessionsHash, keyed by the id the
 * engine returns. Engine events arrive through the callbacks, go to receive* handlers that update
 * that map and the session status, and are republished as LocalBroadcastManager intents carrying
 * the session under "call_session". Audio settings, wake, keyguard and Wi-Fi locks are saved or
 * taken around the first call and restored or released once no more than one engine call remains.
 */
package com.huawei.rcs.call;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.huawei.hme.Audio;
import com.huawei.rcs.call.provider.CallLogsProvider;
import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login._LoginApi;
import com.huawei.sci.SciAudioManager;
import com.huawei.sci.SciCall;
import com.huawei.sci.SciCallCb;
import com.huawei.sci.SciCallLogCb;
import com.huawei.sci.SciHmeVideo;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciMedia;
import com.huawei.sci.SciSys;
import com.huawei.sci.SciUplog;
import com.huawei.sci.SciVshrCb;
import com.huawei.sci.SciXBuffer;
import com.huawei.videoengine.ViERenderer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class _CallApi {

    private static String TAG = "CallApi";
    /**
     * Set to true only by receiveConferenceEntered and reset to false when
     * receiveCallSessionTerminated gets past its guards; while it is true,
     * receiveCallSessionInvitation terminates every new incoming call at once.
     */
    private static boolean isEnteredConference = false;
    /**
     * Each of these four players is non-null only while its tone plays; the matching stop method
     * stops it, releases it and sets it back to null, so a second start never leaks the first
     * player.
     */
    private static MediaPlayer mediaPlayerRingback = null;
    private static MediaPlayer mediaPlayerTerminate = null;
    private static MediaPlayer mediaPlayerRing = null;
    private static MediaPlayer mediaPlayerCallWait = null;
    /**
     * Handler() binds to the Looper of the thread that first loads this class; the delayed
     * ringback, microphone unmute, call-wait stop and end-tone stop tasks all run on that thread.
     */
    private static Handler handler = new Handler();
    /**
     * Milliseconds the call-wait tone loops before a posted task stops it.
     */
    private static int CALL_WAIT_TONE_PLAY_TIME = 2000; 
    /**
     * Milliseconds the end tone loops before a posted task stops it and restores the system audio
     * settings.
     */
    private static int CALL_TERM_TONE_PLAY_TIME = 2500; 
    /**
     * Read by updateCallSessionOnTerm; when false, no call-log record is written when a call ends.
     */
    private static boolean isCallLogInsertSysDb = true; 
    /**
     * Gates notifyCallIncoming in receiveCallSessionInvitation, so false suppresses both ringing
     * and vibration for new calls.
     */
    private static boolean isPlayIncomingRing = true; 
    /**
     * Gates the ring tone, vibration, ringback and end tone; the call-wait tone does not check it.
     */
    private static boolean isPlayTone = true;
    /**
     * Gates both acquireKeyguardWakeWifiLocks and releaseKeyguardWakeWifiLocks; when false neither
     * method touches any lock.
     */
    private static boolean isSupWakeLock = true;
    /**
     * Fetched lazily by startVibrate, so stopVibrate does nothing until the first vibration has
     * been started.
     */
    private static Vibrator vibrator;
    /**
     * The three locks are held from acquireKeyguardWakeWifiLocks until
     * releaseKeyguardWakeWifiLocks; the release sets each one back to null.
     */
    private static PowerManager.WakeLock wakeLock = null;
    private static WifiManager.WifiLock wifiLock = null;
    private static KeyguardManager.KeyguardLock keyguardLock = null;
    /**
     * Chooses which insertCallLogRecord overload updateCallSessionOnTerm uses: true writes number,
     * name, type, duration and date; false also passes the SIP URI and the two extra URI values.
     */
    private static boolean isUseSysCallLog = true;

    /**
     * The three negative codes are returned only by checkInitiateCallAbility; the dial methods do
     * not pass them out but set a matching error code on the session instead.
     */
    public static final int INITIATE_CALL_FAILED_NOT_CONN_SERVER = -1; 

    public static final int INITIATE_CALL_FAILED_CS_EXIST = -2; 

    public static final int INITIATE_CALL_FAILED = -3; 

    public static final int SUCCESSFUL = 0; 

    public static final int FAILED = 1; 

    /**
     * No network address translation
     */
    public static final int ALL_NAT_NULL = 0;

    /**
     * Both peers are in public network
     */
    public static final int CALL_NAT_P2P = 1; 

    /**
     * One of the peers is in public network
     */
    public static final int CALL_NAT_P2N = 2; 

    /**
     * Both of the peers are in private network
     */
    public static final int CALL_NAT_N2N = 3; 

    /**
     * Session is terminated normally.
     */
    public static final int SESSION_TERMINATED_NORMAL = 0;

    /**
     * User is not available.
     */
    public static final int SESSION_TERMINATED_NOT_AVAILABLE = 1;

    /**
     * User is in busy status.
     */
    public static final int SESSION_TERMINATED_BUSY = 2;

    /**
     * invalid call ID
     */
    public static final int INVALID_ID = 0xff;

   /**
     * indicate call waiting.
     */
    public static final int SSOP_CALL_ACTIVE_CW = 0 ;

    /**
     * indicate call waiting invalid.
     */    
    public static final int SSOP_CALL_DEACTIVE_CW = 1;

    /**
     * indicate call forwarding shown to all incoming calls.
     */    
    public static final int SSOP_CALL_ACTIVE_CFU = 2;

    /**
     * indicate call forwarding invalid.
     */    
    public static final int SSOP_CALL_DEACTIVE_CFU = 3;

    /**
     *indicate call forwarding activated if user busy.
     */    
    public static final int SSOP_CALL_ACTIVE_CFB = 4;

    /**
     *indicate call forwarding invalid.
     */    
    public static final int SSOP_CALL_DEACTIVE_CFB = 5;

    /**
     *indicate call forwarding activated if user doesn't reply.
     */    
    public static final int SSOP_CALL_ACTIVE_CFNRY = 6;

    /**
     *indicate call forwarding invalid.
     */    
    public static final int SSOP_CALL_DEACTIVE_CFNRY = 7;

    /**
     *indicate call forwarding activated if care user not on line.
     */    
    public static final int SSOP_CALL_ACTIVE_CFNRC = 8;

    /**
     *indicate call forwarding invalid.
     */    
    public static final int SSOP_CALL_DEACTIVE_CFNRC = 9;

    /**
     *indicate call forwarding activated if care user not reachable.
     */    
    public static final int SSOP_CALL_ACTIVE_CFNL = 10;

    /**
     *indicate call forwarding invalid.
     */    
    public static final int SSOP_CALL_DEACTIVE_CFNL = 11;

    /**
     *indicate voice mail forward. 
     */    
    public static final int SSOP_CALL_ACTIVE_CFNLVM = 12;  

     /**
     *indicate voice mail forward invalid. 
     */    
    public static final int SSOP_CALL_DEACTIVE_CFNLVM = 13;

    /**
     *indicate show user makes call.
     */    
    public static final int SSOP_CALL_ACTIVE_CLIP = 14;

    /**
     *indicate call give the called no user.
     */    
    public static final int SSOP_CALL_DEACTIVE_CLIP = 15;

    /**
     *indicate show user no call.
     */    
    public static final int SSOP_CALL_ACTIVE_CLIR = 16;

    /**
     *indicate no user call the called no.
     */    
    public static final int SSOP_CALL_DEACTIVE_CLIR = 17;

    /**
     *indicate show called no.
     */    
    public static final int SSOP_CALL_ACTIVE_CNIR = 18;
    
    /**
     *indicate no called no.
     */    
    public static final int SSOP_CALL_DEACTIVE_CNIR = 19;

    /**
     *indicate perhaps has identity hidden connect ring.
     */    
    public static final int SSOP_CALL_ACTIVE_COLP = 20;
   
    /**
     *indicate no identity hidden connect ring.
     */    
    public static final int SSOP_CALL_DEACTIVE_COLP = 21;

    /**
     *indicate the user perhaps prevents connect the ring to another user.
     */    
    public static final int SSOP_CALL_ACTIVE_COLR = 22;
 
    /**
     *indicate the user will not prevent connect the ring to another user.
     */    
    public static final int SSOP_CALL_DEACTIVE_COLR = 23;  

    /**
     * Network session quality is good.
     */
    public static final int QOS_QUALITY_GOOD = 0;

    /**
     * Network session quality is normal.
     */
    public static final int QOS_QUALITY_NORMAL = 1;

    /**
     * Network session quality is bad.
     */
    public static final int QOS_QUALITY_BAD = 2;

    /**
     * CIF(352*288) is preferred. 
     */
    public static final int VIDEO_PREFER_SIZE_352_288 = 1;

    /**
     * 4:3 size is preferred. 
     */
    public static final int VIDEO_PREFER_SIZE_4_3 = 2;

    /**
     * Video render style mode-display whole local video with border.
     */
    public static final int VIDEO_DISPLAY_BORDER = 0;

    /**
     * Video render style mode-display the clipped local video.
     */
    public static final int VIDEO_DISPLAY_CLIPPING = 1;

    /**
     * Video render style mode-not display.
     */
    public static final int VIDEO_DISPLAY_NONE = 2;

    /**
     * No RTP for a long time
     */
    public static final int LONG_TIME_NORTP = 3; 

    /**
     * Initiates call session timeout
     */
    public static final String CALL_INITIATE_TIMEOUT = "com.huawei.rcs.call.CALL_INITIATE_TIMEOUT";

    /**
     * Session ID, Its type is long
     */
    public static final String EXTRA_KEY_SESSION_ID = "sessionId";

    /**
     * contact number, its type is string
     */
    public static final String EXTRA_KEY_CONTACT = "contact";

    /**
     * key:isPeerOfferVideo if current call is video call ,we should create with video
     */
    public static final String EXTRA_KEY_PEER_OFFER_VIDEO = "isPeerOfferVideo";

    /**
     * key:Displayname DisplayName, its type is string
     */
    public static final String EXTRA_KEY_DISPLAY_NAME = "Displayname";

    /**
     * Same key as the literal "call_session" that every broadcast in this class uses for its
     * session extra.
     */
    public static final String PARAM_CALL_SESSION = "call_session";

    /**
     * The keys from here to VIDEOCALL_SENDCOUNT are passed as-is to SciUplog.logStatic to count
     * dial, ring and answer events; each event is logged twice, once per second key.
     */
    protected static final String AUDIOCALL_RING= "AudioCall_Ring";
    protected static final String AUDIOCALL_ANSWER= "AudioCall_Answer";
    protected static final String VIDEOCALL_RING= "VideoCall_Ring";
    protected static final String VIDEOCALL_ANSWER= "VideoCall_Answer";
    protected static final String SA_SUCCESSRATE = "SA_SuccessRate";
    protected static final String SA_SUCCESSRATE_AUTOTEST = "SA_SuccessRate_AutoTest";

    protected static final String CAAS_AUDIOCALL = "Ca_ACa";
    protected static final String CAAS_VIDEOCALL = "Ca_VCa";
    protected static final String AUDIOCALL_SENDCOUNT = "AudioCall_SendCount";
    protected static final String VIDEOCALL_SENDCOUNT = "VideoCall_SendCount";
    /**
     * Set by initiateApi; every broadcast, resource lookup and system-service call in this class
     * reads it, so none of them may run before initiateApi.
     */
    private static Context mContext;

    /**
     * Fetched once in initiateApi and shared by all tone, routing and mode changes below.
     */
    private static AudioManager audioManager;

    /**
     * Created lazily by recordCallSession, so it is null until the first session is stored; keyed
     * by the engine's call id, and an entry leaves it when receiveCallSessionTerminated or
     * receiveVideoSharingTerminated finishes with that id.
     */
    private static HashMap<Long, CallSession> callSessionsHash;

    /**
     * Created and registered by registerCSCallStatusChangeReceiver and nulled again when it is
     * unregistered.
     */
    private static CSCallStateReceiver csCallStateReceiver;

    /**
     * A ringback delay of this value from SciCall.getLocalRingDelayTime turns local ringback
     * scheduling off.
     */
    private static final int LOCAL_RING_BACK_TONE_OFF = 0;

    /**
     * Passed to ToneGenerator as the volume, which that class takes as a percentage of the stream
     * volume, so 100 is the full stream volume.
     */
    private static final int TONE_RELATIVE_VOLUME =100;
    private static final int TONE_LENGTH_MS = 150;
    /**
     * Command, action and extra key of the broadcast pausePlayingMusic sends to ask a music player
     * to pause.
     */
    private static final String COMMADE_TOGGLEPAUSE ="pause";
    private static final String TOGGLEPAUSE_ACTION ="com.android.music.musicservicecommand.togglepause";
    private static final String EXTRA_KEY_COMMAND ="command";
    
    /**
     * Despite its name it is used only as the delay, 500 ms, before sendDtmf unmutes the
     * microphone again.
     */
    private static final int CALL_WAIT_TONE_TIME = 500;

    /**
     * Posted with a delay by scheduleLocalRingBackTone and cancelled by receiveCallSessionAlerted;
     * when it fires it restarts ringback only if the engine still has a call being set up and the
     * device is not one of the isAdaptedPhone models.
     */
    private static Runnable playLocalRingBack = new Runnable() {

        public void run() {
            stopRingbackTone();
            if (SciCall.existEstablishingCall() && !isAdaptedPhone()) {
                startRingbackTone();
            }
        }
    };

    /**
     * Both commands are run as separate processes and only the first line of their output is read.
     */
    private static final String COMMAND_GET_KERNEL_AMOUNT = "cat /sys/devices/system/cpu/kernel_max";

    private static final String COMMAND_GET_KERNEL_FREQUENCY = "cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /**
     * Field id under which the URI format is added to the extra-parameter buffer in
     * initiateAudioCallWithExtParas.
     */
    private static final int EN_CAAS_CALL_EXT_PARA_AUDIO_URI_FORMAT = 4;

    /**
     * Int extra read from the Intent passed to initiateAudioCallWithExtParas; absent means 0.
     */
    public static final String EN_CALL_AUDIO_EXTPARAS_URI_FORMAT = "com.huawei.rcs.call.uri_format";

    public static final int CALL_EXPARA_BASE1 = 1;

    public static final int ALL_EXPARA_BASE2 = 2;

    /**
     * Same value as AudioManager.MODE_IN_COMMUNICATION, used by setAudioModeInComunication.
     */
    private static final int AUDIO_MODE_IN_COMMUNICATION =3;

    /**
     * Order matters here: the context and AudioManager are stored before anything reads them, and
     * the engine callbacks are set only after SciCall.initial. A failed initial is logged but
     * setup continues, so the call API can be left half started. Call closeApi to undo the
     * receivers registered here.
     */
    public static void initiateApi(Context context) {

        // Provider authorities are taken from the manifest before CallLogs is created.
        setProviderAuth(context);

        mContext = context;

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        CallLogs.createInstance(mContext);

        // Non-zero means the engine failed to start; the code only logs it and carries on with the
        // rest of the setup.
        int initCallCode = SciCall.initial();

        if (initCallCode != 0) {
            LogApi.e(TAG, "CallApi initiateApi: Call API initiate failed");
        }

        // From here on the engine can deliver call, call-log and video-sharing events to the
        // anonymous callbacks at the end of this class.
        SciCallCb.setCallback(_CallApi.sciCallCb);

        SciCallLogCb.setCallback(_CallApi.sciCallLogCb);

        SciVshrCb.setCallback(_CallApi.sciVshrCb);

        // Reports core count, maximum CPU frequency and screen size to the engine; the result code
        // it returns is not used here.
        setScreenKernelCpuFrequencyInfo();
        registerCSCallStatusChangeReceiver();

        // Only this app's own broadcasts reach the missed-call receiver: from Android 13 it is not
        // exported, before that its sender must hold the app's signature permission.
        IntentFilter missCallFilter = new IntentFilter("com.huawei.rcs.messaging.MESSAGE_MISSCALL_RECEIVED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(missCallReceiver, missCallFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(missCallReceiver, missCallFilter,
                    mContext.getPackageName() + ".permission.RCS_MISSCALL", null);
        }

        LogApi.d(TAG, "CallApi initiateApi: Call API is initiated");
    }

    /**
     * Looks up this package's declared content providers and hands each known provider the
     * authority the manifest gives it; names are compared case-insensitively. If the package info
     * cannot be read the error is only logged and neither provider gets an authority from here.
     */
    private static void setProviderAuth(Context context){
        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(), PackageManager.GET_PROVIDERS);
            if (null != packageInfo.providers) {

                for (ProviderInfo providerInfo : packageInfo.providers) {
                    if ("com.huawei.rcs.call.RichAddressBookProvider"
                            .equalsIgnoreCase(providerInfo.name)) {
                        RichAddressBookProvider.setAuth(providerInfo.authority);
                    }else if(CallLogsProvider.class.getName().equalsIgnoreCase(providerInfo.name)){
                        CallLogsProvider.setAuth(providerInfo.authority);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogApi.d(TAG,"setProviderAuth: failed to setProviderAuth, error message" + e.getMessage());
        }
    }

    /**
     * Same as initiateApi.
     */
    public static void init(Context context) {
        initiateApi(context);
    }

    public static boolean isEnteredConference() {
        return isEnteredConference;
    }

    /**
     * Must follow initiateApi, because it unregisters the two receivers that method registered and
     * uses the stored context.
     */
    public static void closeApi() {

        Audio.onDestroy();

        unregisterCSCallStatusChangeReceiver();

        mContext.unregisterReceiver(missCallReceiver);
    }

    /**
     * The dial statistics are logged before the ability check, so blocked attempts are counted
     * too. The session is always returned: on a blocked attempt it carries error code 3 or 2 from
     * checkInitiateCallAbility, on an engine dial failure error code 1, and only on success is it
     * given the engine id and stored.
     */
    public static CallSession initiateAudioCall(String contact) {
        SciUplog.logStatic(CAAS_AUDIOCALL,AUDIOCALL_SENDCOUNT, SA_SUCCESSRATE, false);
        SciUplog.logStatic(CAAS_AUDIOCALL,AUDIOCALL_SENDCOUNT, SA_SUCCESSRATE_AUTOTEST, true);

        CallSession session = initCallSession(contact, 0, 2, false);

        int resultCode = checkInitiateCallAbility(session);

        if (resultCode == SUCCESSFUL) {
            int scDialCode;
            // One-element array used as an out-parameter; the engine writes the new call id into
            // slot 0.
            long callSessionId[] = new long[1];
            callSessionId[0] = 0;
            scDialCode = SciCall.audio(contact, 0, callSessionId);

            if (scDialCode != 0) {
                LogApi.d(TAG, "CallApi initiateAudioCall: initiate audio call failed");
                session.setErrCode(1);
            } else {
                LogApi.d(TAG,"initiateAudioCall isAdaptedPhone:"+isAdaptedPhone()+" current device"+Build.MODEL);
                scheduleLocalRingBackTone();

                // The count already includes the new call, so 1 means this is the only call; only
                // then are locks taken and the system audio settings saved, so a second call keeps
                // the state saved for the first.
                if (1 == SciCall.getCallCount()) {
                    acquireKeyguardWakeWifiLocks();
                    configInitCallAudioSettings(false);
                }

                // The id must be set before recording, because callSessionsHash is keyed by it.
                session.setSessionId(callSessionId[0]);
                recordCallSession(session);

            }
        }

        return session;
    }

    /**
     * Same flow as initiateAudioCall, but the URI format from the Intent is packed into a native
     * extra-parameter buffer under field EN_CAAS_CALL_EXT_PARA_AUDIO_URI_FORMAT. With a null
     * Intent or no extra the format is 0.
     */
    public static CallSession initiateAudioCallWithExtParas(String contact, Intent intent) {
        SciUplog.logStatic(CAAS_AUDIOCALL,AUDIOCALL_SENDCOUNT, SA_SUCCESSRATE, false);
        SciUplog.logStatic(CAAS_AUDIOCALL,AUDIOCALL_SENDCOUNT, SA_SUCCESSRATE_AUTOTEST, true);

        CallSession session = initCallSession(contact, 0, 2, false);
        int uriFormat = 0;
        int extParasBufID = SciXBuffer.XBufCreate("mExtParasBufID");
        if (null != intent) {
            uriFormat = intent.getIntExtra(EN_CALL_AUDIO_EXTPARAS_URI_FORMAT, 0);
        }
        SciXBuffer.XBufAddUInt(extParasBufID, EN_CAAS_CALL_EXT_PARA_AUDIO_URI_FORMAT, uriFormat);
        LogApi.d(TAG, "CallApi initiateAudioCallWithExtParas: Initiate an audio call session with " + contact
                + ", uri format " + uriFormat);
        
        int resultCode = checkInitiateCallAbility(session);
        if (resultCode == SUCCESSFUL) {
            int scDialCode;
            long callSessionId[] = new long[1];
            callSessionId[0] = 0;
            scDialCode = SciCall.audioWithExtParas(contact, 0, callSessionId, extParasBufID);

            if (scDialCode != 0) {
                LogApi.d(TAG, "CallApi initiateAudioCallWithExtParas: initiate audio call failed");
                session.setErrCode(1);
                // The buffer is deleted on both outcomes of the dial, as the engine has used it by
                // then.
                SciXBuffer.XBufDelete(extParasBufID);
            } else {
                SciXBuffer.XBufDelete(extParasBufID);
                LogApi.d(TAG,"initiateAudioCallWithExtParas isAdaptedPhone:"+isAdaptedPhone()+" current device"+Build.MODEL);
                scheduleLocalRingBackTone();

                if (1 == SciCall.getCallCount()) {
                    acquireKeyguardWakeWifiLocks();
                    configInitCallAudioSettings(false);
                }

                session.setSessionId(callSessionId[0]);
                recordCallSession(session);

            }
        }

        return session;
    }

    /**
     * The contact is the number the engine gives for the supplementary-service type, for example
     * SSOP_CALL_ACTIVE_CFU with a forward number. Unlike the other dial paths, audio settings and
     * locks are taken before dialling, no ringback is scheduled, and the session is recorded
     * without looking at SSOp's return value.
     */
    public static CallSession initiateSsopCall(int ssopType, String forwardNumber) {
        String contact = SciCall.getSSOpNumber(ssopType);
        LogApi.d(TAG, "CallApi initiateSsopCall: ssopType " + ssopType + ", contact" + contact);

        CallSession session = initCallSession(contact, 0, 2, false);
        int resultCode = checkInitiateCallAbility(session);
        if (resultCode == SUCCESSFUL) {
            configInitCallAudioSettings(false);
            acquireKeyguardWakeWifiLocks();
            long callSessionId[] = new long[1];
            SciCall.SSOp(ssopType, forwardNumber, 0, callSessionId);
            session.setSessionId(callSessionId[0]);
            recordCallSession(session);
        }

        return session;
    }

    /**
     * Passes all-zero window geometry for both the remote and the local video.
     */
    public static CallSession initiateVideoCallX(String contact) {
        return initiateVideoCall(contact, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public static CallSession initiateVideoCall(String contact) {
        return initiateVideoCall(contact, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * No ability check runs here. The session is created with type 2 and origin 8, and both are
     * set again on success; on a non-zero engine code it is returned with error code 1 and not
     * recorded.
     */
    public static CallSession initiateVideoShare(String contact) {
        CallSession session = initCallSession(contact, 2, 8, false);

        SciCall.VIDEO_WIN stLocalWin = new SciCall.VIDEO_WIN();
        stLocalWin.stRect = new SciCall.RECT();
        stLocalWin.stRect.dwX = 0;
        stLocalWin.stRect.dwY = 0;
        stLocalWin.stRect.dwHeight = 0;
        stLocalWin.stRect.dwWidth = 0;

        int scDialCode;
        long callSessionId[] = new long[1];
        callSessionId[0] = 0;
        scDialCode = SciCall.videoShare(contact, 0, stLocalWin, callSessionId);

        if (scDialCode != 0) {
            LogApi.d(TAG, "CallApi initiateVideoShare: initiate video share failed");
            session.setErrCode(1);
        } else {
            session.setSessionId(callSessionId[0]);
            session.setOriginType(8);
            session.setType(2);
            recordCallSession(session);
        }

        return session;
    }

    /**
     * Same as initiateVideoShare except the engine request differs and, on success, the origin
     * type is changed from 8 to 5.
     */
    public static CallSession initiateVideoShareReq(String contact) {
        CallSession session = initCallSession(contact, 2, 8, false);

        SciCall.VIDEO_WIN stRemoteWin = new SciCall.VIDEO_WIN();
        stRemoteWin.stRect = new SciCall.RECT();
        stRemoteWin.stRect.dwX = 0;
        stRemoteWin.stRect.dwY = 0;
        stRemoteWin.stRect.dwHeight = 0;
        stRemoteWin.stRect.dwWidth = 0;

        int scDialCode;
        long callSessionId[] = new long[1];
        callSessionId[0] = 0;
        scDialCode = SciCall.videoShareReq(contact, 0, stRemoteWin, callSessionId);

        if (scDialCode != 0) {
            LogApi.d(TAG, "CallApi initiateVideoShareReq: initiate video share failed");
            session.setErrCode(1);
        } else {
            session.setSessionId(callSessionId[0]);
            session.setOriginType(5);
            session.setType(2);
            recordCallSession(session);
        }

        return session;
    }

    /**
     * Answers with an all-zero remote window and returns the engine's result code unchanged.
     */
    public static int acceptVideoShare(long sessionId) {
        SciCall.VIDEO_WIN stRemoteWin = new SciCall.VIDEO_WIN();
        stRemoteWin.stRect = new SciCall.RECT();
        stRemoteWin.stRect.dwX = 0;
        stRemoteWin.stRect.dwY = 0;
        stRemoteWin.stRect.dwWidth = 0;
        stRemoteWin.stRect.dwHeight = 0;

        int ret = SciCall.videoShareAnswer(sessionId, 0, stRemoteWin);
        return ret;
    }

    /**
     * Answers with an all-zero local window and returns the engine's result code unchanged.
     */
    public static int acceptVideoShareReq(long sessionId) {

        SciCall.VIDEO_WIN stLocalWin = new SciCall.VIDEO_WIN();
        stLocalWin.stRect = new SciCall.RECT();
        stLocalWin.stRect.dwX = 0;
        stLocalWin.stRect.dwY = 0;
        stLocalWin.stRect.dwWidth = 0;
        stLocalWin.stRect.dwHeight = 0;

        int ret = SciCall.videoShareAnswerReq(sessionId, 0, stLocalWin);
        return ret;
    }

    public static void switchCamera() {
        SciMedia.switchCam();
    }

    public static int getCameraCount() {
        return SciMedia.getCameraCount();
    }

    public static int getCameraRotate() {
        return SciMedia.getCameraRotate();
    }

    /**
     * getCameraRotateById and getCameraRotateByCameraId make the same engine call.
     */
    public static int getCameraRotateById(int iCameraId) {
        return SciMedia.getCameraRotateByID(iCameraId);
    }

    public static int getCameraRotateByCameraId(int iCameraId) {
        return SciMedia.getCameraRotateByID(iCameraId);
    }

    public static void switchCameraTo(int iCameraId) {
        SciMedia.switchCamTo(iCameraId);
    }

    public static int getCamera() {
        return SciMedia.getCamPos();
    }

    public static int getMicLevel() {
        return SciMedia.getMicLevel();
    }

    public static int getSpkLevel() {
        return SciMedia.getSpkLevel();
    }

    public static int startMediaPlay(String strLocalName) {
        return SciMedia.mediaPlayPttStart(strLocalName);
    }

    public static int stopMediaPlay() {
        return SciMedia.mediaPlayPttStop();
    }

    public static int startMediaRecMic(String strLocalName, String strCdcName) {
        return SciMedia.mediaRecMicStart(strLocalName, strCdcName);
    }

    public static int stopMediaRecMic() {
        return SciMedia.mediaRecMicStop();
    }

    public static int setCameraRotate(int iCameraRotate) {
        return SciCall.setVideoCameraRotate(iCameraRotate);
    }

    public static void setScreenOrientation(int iPortrait) {
        SciCall.setScreenOrientation(iPortrait);
    }

    public static int setRenderRotate(int iRenderRotate) {
        return SciCall.setVideoRenderRotate(iRenderRotate);
    }

    public static int setDisplayType(int iDisplayType) {
        return SciCall.setVideoDisplayType(iDisplayType);
    }

    /**
     * setVideoPrefer and setVideoPreferSize both call SciCall.setVideoPreferSize with the same
     * value, for example VIDEO_PREFER_SIZE_4_3.
     */
    public static int setVideoPrefer(int iVideoPreferSize) {
        return SciCall.setVideoPreferSize(iVideoPreferSize);
    }

    public static void switchSpeaker() {
        SciMedia.switchSpk();
    }

    public static void switchSpeakerTo(int iSpeakerId) {
        SciMedia.switchSpkToX(iSpeakerId);
    }

    public static int setVideoConfigSet(int iVideoQualityType) {
        return SciCall.setVideoConfigSet(iVideoQualityType);
    }

    public static int getSpeaker() {
        return SciMedia.getSpkPos();
    }

    public static SurfaceView createLocalVideoView(Context context) {
        return ViERenderer.CreateLocalRenderer(context);
    }

    /**
     * The argument is not used; this frees the single shared local render resource.
     */
    public static void deleteLocalVideoView(SurfaceView localVideoView) {
        ViERenderer.FreeLocalRenderResource();
    }

    public static int createLocalVideoSurface(Surface localSurface) {
        return SciHmeVideo.createLocalSurface(localSurface);
    }

    public static void deleteLocalVideoSurface(Surface localSurface) {
        SciHmeVideo.deleteLocalSurface(localSurface);
    }

    /**
     * Creates a renderer surface and registers it with the engine as the local render target.
     */
    public static SurfaceView createLocalVideoRender(Context context) {
        SurfaceView localVideoRender = null;
        localVideoRender = ViERenderer.CreateRenderer(context, true);
        SciHmeVideo.createLocalRender(localVideoRender);
        return localVideoRender;
    }

    /**
     * Only detaches the surface from the renderer; the view itself stays with the caller.
     */
    public static void deleteLocalVideoRender(SurfaceView localVideoRender) {
        ViERenderer.setSurfaceNull(localVideoRender);
    }

    /**
     * Creates a renderer surface and registers it with the engine as the remote render target.
     */
    public static SurfaceView createRemoteVideoView(Context context) {
        SurfaceView remoteVideoView = null;
        remoteVideoView = ViERenderer.CreateRenderer(context, true);
        SciHmeVideo.createHMERender(remoteVideoView);
        return remoteVideoView;
    }

    public static void deleteRemoteVideoView(SurfaceView remoteVideoView) {
        ViERenderer.setSurfaceNull(remoteVideoView);
    }

    public static int createRemoteVideoSurface(Surface remoteSurface) {
        return SciHmeVideo.createRemoteSurface(remoteSurface);
    }

    public static void deleteRemoteVideoSurface(Surface remoteSurface) {
        SciHmeVideo.deleteRemoteSurface(remoteSurface);
    }

    /**
     * Creates a renderer surface and registers it with the engine as the assistant render target.
     */
    public static SurfaceView createAssistantVideoView(Context context) {
        SurfaceView assistantVideoView = null;
        assistantVideoView = ViERenderer.CreateRenderer(context, true);
        SciHmeVideo.createAssistantHMERender(assistantVideoView);
        return assistantVideoView;
    }

    public static boolean isAbleToInitAudioCall() {
        return SciCall.canAudio();
    }

    public static boolean isAbleToInitVideoCall() {
        return SciCall.canVideo();
    }

    public static long getForegroundCallSessionId() {
        return SciCall.getFgCall();
    }

    /**
     * Walks the engine's calls by index and counts only those whose type is 0 or 1. Example: three
     * engine calls of types 0, 1 and 2 give 2.
     */
    public static long getCallSessionAmount() {
        long scSessionAmount = SciCall.getCallCount();
        int callSessionAmount = 0;
        int callType;

        for (long i = 0; i < scSessionAmount; i++) {

            callType = SciCall.getCallType(SciCall.getCallId(i));
            // only audio (0) and video (1) calls are counted
            if (callType == 0 || callType == 1) {
                callSessionAmount++;
            }
        }

        return callSessionAmount;
    }

    /**
     * Counts every engine call, video sharing included, unlike getCallSessionAmount.
     */
    public static boolean isInRcsCall() {
        return SciCall.getCallCount() > 0;
    }

    public static long getFgAudioCallId() {
        return SciCall.getFgAudioCall();
    }

    public static long getFgCallId() {
        return SciCall.getFgCall();
    }

    /**
     * Returns null before any session has been recorded, or when the engine's foreground id has no
     * entry in the map.
     */
    public static CallSession getFgCallSession() {
        CallSession callSession;

        if (callSessionsHash == null) {
            LogApi.d(TAG, "CallApi getFgCallSession callSessionsHash is null");
            callSession = null;
        } else {
            callSession = callSessionsHash.get(SciCall.getFgCall());
        }

        return callSession;
    }

    /**
     * The local ring and vibration are stopped before answering, so they do not continue while the
     * call connects.
     */
    public static void acceptAudioCall(long sessionId) {
        stopRingTone();
        stopVibrate();

        SciCall.audioAnswer(sessionId, 0);
    }

    public static void acceptVideoCallX(long sessionId) {
        acceptVideoCall(sessionId, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public static void prepareVideo(long sessionId) {
        SciCall.prepareVideo((int) sessionId, 0);
    }

    /**
     * Tones and vibration stop first, and the local video is hidden when a foreground video call
     * exists, before the engine ends the call. The session stays in callSessionsHash; it is
     * removed when the engine reports the end through receiveCallSessionTerminated. The audio
     * restore only acts once at most one engine call is left and no CS call exists.
     */
    public static void terminateCall(long sessionId) {
        stopTerminateTone();
        stopRingTone();
        stopVibrate();
        if(SciCall.existFgVideoCall()){
            showLocalVideo(sessionId, false);
        }
        SciCall.term(sessionId, 0);

        restoreSystemAudioConfig();
    }

    public static void stopAudio(long sessionId) {
        SciCall.audioStop(sessionId);
    }

    public static void startAudio(long sessionId) {
        SciCall.audioStart(sessionId);
    }

    protected static int callUnattendedTransfer(long sessionId, String strTransferNumber) {
        return SciCall.callUTrsf(sessionId, strTransferNumber, 0);
    }

    protected static int callAttendedTransfer(long sessionId, long transferedCallSessionId) {
        return SciCall.callATrsf(sessionId, transferedCallSessionId, 0);
    }

    /**
     * Returns the live map itself, so changes by the caller affect every lookup in this class.
     */
    protected static HashMap<Long, CallSession> getCallSessionHash() {
        return callSessionsHash;
    }

    /**
     * Copies the map's values into a new list in HashMap iteration order, which is unspecified.
     * Returns null when no session was ever recorded; if the map changes during the walk, the list
     * built so far is returned.
     */
    protected static List<CallSession> getCallSessionList() {

        List<CallSession> sessionList;
        Iterator<Long> i;
        if (callSessionsHash == null) {
            LogApi.d(TAG, "CallApi getCallSessionList callSessionsHash is null.");
            sessionList = null;
        } else {
            sessionList = new ArrayList<CallSession>();
            i = callSessionsHash.keySet().iterator();
            try {
                while (i.hasNext()) {
                    sessionList.add(callSessionsHash.get(i.next()));
                }
            } catch (ConcurrentModificationException e) {
                e.getStackTrace();
                LogApi.d(TAG, "CallApi getCallSessionList ConcurrentModificationException happened.");
            }
        }

        return sessionList;

    }

    /**
     * Only a single character 0-9, * or # is accepted: digits map to codes 0-9, * to 10 and # to
     * 11, the same numbers ToneGenerator uses for its DTMF tones. Example: "*" plays tone 10
     * locally and sends code 10 to the engine. The microphone is muted before the local tone and a
     * handler task unmutes it 500 ms later.
     */
    public static void sendDtmf(long sessionId, String payload) {

        if (TextUtils.isEmpty(payload)) {
            LogApi.e(TAG, "CallApi sendDtmf: dtmf is null.");
        } else {

            audioManager.setMicrophoneMute(true);

            char nCode;

            if (payload.equals("0")) {
                nCode = 0;
                playTone(0);
            } else if (payload.equals("1")) {
                nCode = 1;
                playTone(1);
            } else if (payload.equals("2")) {
                nCode = 2;
                playTone(2);
            } else if (payload.equals("3")) {
                nCode = 3;
                playTone(3);
            } else if (payload.equals("4")) {
                nCode = 4;
                playTone(4);
            } else if (payload.equals("5")) {
                nCode = 5;
                playTone(5);
            } else if (payload.equals("6")) {
                nCode = 6;
                playTone(6);
            } else if (payload.equals("7")) {
                nCode = 7;
                playTone(7);
            } else if (payload.equals("8")) {
                nCode = 8;
                playTone(8);
            } else if (payload.equals("9")) {
                nCode = 9;
                playTone(9);
            } else if (payload.equals("*")) {
                nCode = 10;
                playTone(10);
            } else if (payload.equals("#")) {
                nCode = 11;
                playTone(11);
            } else {
                LogApi.d(TAG, "CallApi sendDtmf: Unknown dtmf");
                return;
            }

            SciCall.dtmf(sessionId, nCode);

            handler.postDelayed(new Runnable() {
                public void run() {
                    audioManager.setMicrophoneMute(false);
                }

            }, CALL_WAIT_TONE_TIME);
        }

    }

    private static void playTone(int tone) {

        // No local DTMF tone in silent or vibrate mode.
        int results = audioManager.getRingerMode();

        switch (results) {
        case AudioManager.RINGER_MODE_SILENT:
        case AudioManager.RINGER_MODE_VIBRATE:
            return;
        }

        // A missing system setting counts as enabled, because the default passed here is 1.
        boolean dtmfToneEnabled = Settings.System
                .getInt(mContext.getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;

        // ToneGenerator can throw when the audio system refuses it; the exception is swallowed and
        // toneGenerator stays null, so no tone plays.
        ToneGenerator toneGenerator = null;
        try {

            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, TONE_RELATIVE_VOLUME);

        } catch (RuntimeException e) {
        }

        if (dtmfToneEnabled && toneGenerator != null) {

            // The current mode is saved, normal mode is set for the tone, and the saved mode is
            // put back afterwards, so an in-call mode survives the key press.
            int AudioMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_NORMAL);

            toneGenerator.startTone(tone, TONE_LENGTH_MS);
            toneGenerator.release();

            audioManager.setMode(AudioMode);

        } else if (toneGenerator != null) {
            toneGenerator.release();
        }

    }

    public static void holdAudio(long sessionId) {
        SciCall.audioHold(sessionId);
    }

    public static void unholdAudio(long sessionId) {
        SciCall.audioUnHold(sessionId);
    }

    public static void stopVideo(long sessionId) {
        SciCall.videoStop(sessionId);
    }

    public static void startVideo(long sessionId) {
        SciCall.videoStart(sessionId);
    }

    public static void addVideoX(long sessionId) {
        addVideo(sessionId, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public static void removeVideo(long sessionId) {
        SciCall.rmvVideo(sessionId);
    }

    public static void acceptAddingVideoX(long sessionId) {
        acceptAddingVideo(sessionId, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public static void rejectAddingVideo(long sessionId) {
        SciCall.disagreeAddVideo(sessionId);
    }

    /**
     * The four values go unchanged into the rectangle's x, y, width and height fields.
     */
    public static void moveLocalVideo(long sessionId, long offsetLeft, long offsetTop,long eRight,long eBottom) {
        SciCall.RECT stRc = new SciCall.RECT();
        stRc.dwX = offsetLeft;
        stRc.dwY = offsetTop;
        stRc.dwWidth = eRight;
        stRc.dwHeight = eBottom;

        SciCall.videoMoveLocal(sessionId, stRc);
    }

    public static void moveRemoteVideo(long sessionId, long offsetLeft, long offsetTop,long eRight, long eBottom) {
        SciCall.RECT stRc = new SciCall.RECT();
        stRc.dwX = offsetLeft;
        stRc.dwY = offsetTop;
        stRc.dwWidth = eRight;
        stRc.dwHeight = eBottom;

        SciCall.videoMoveRemote(sessionId, stRc);
    }

    public static void showLocalVideo(long sessionId, boolean isShow) {
        SciCall.videoShowLocal(sessionId, isShow);
    }

    public static void showRemoteVideo(long sessionId, boolean isShow) {
        SciCall.videoShowRemote(sessionId, isShow);
    }

    public static void showVideoWindow(long sessionId) {
        SciCall.videoWinShow(sessionId);
    }

    public static void hideVideoWindow(long sessionId) {
        SciCall.videoWinHide(sessionId);
    }

    public static int  closeLocalVideo(long sessionId) {
        return SciCall.videoCloseLocal(sessionId);
    }

    public static int  openLocalVideo(long sessionId) {
        return SciCall.videoOpenLocal(sessionId);
    }

    public static boolean isAbleToHold(long sessionId) {
        return SciCall.canHold(sessionId);
    }

    public static boolean isAbleToUnhold(long sessionId) {
        return SciCall.canUnHold(sessionId);
    }

    public static boolean isAbleToAddVideo(long sessionId) {
        return SciCall.canAddVideo(sessionId);
    }

    public static int getExtendPara(long sessionID, int paraID, int[] paraValue) {
        return SciCall.getExtPara(sessionID, paraID, paraValue);
    }

    public static int setVideoPreferSize(int videoPreferSizeType) {
        return SciCall.setVideoPreferSize(videoPreferSizeType);
    }

    /**
     * Converts the flag to 1 or 0 for the engine.
     */
    public static int setVideoHardwareAcc(boolean enable) {
        if (enable)
            return SciCall.setVideoHardwareAcc(1);
        return SciCall.setVideoHardwareAcc(0);
    }

    /**
     * Lets a volume key press silence ringing and vibration without answering.
     */
    public static void handleVolumeChanged() {
        stopRingTone();
        stopVibrate();
    }

    public static CallSession getCallSessionById(long sessionId) {
        CallSession session;

        if (callSessionsHash == null) {
            LogApi.d(TAG, "CallApi getCallSessionById callSessionsHash is null");
            session = null;
        } else {
            session = callSessionsHash.get(sessionId);
        }

        return session;
    }

    public static String getSSOpNumberByType(int ssopType) {
        return SciCall.getSSOpNumber(ssopType);
    }

    /**
     * Same flow as initiateAudioCall, with the conference key as contact and the session marked as
     * a conference; the subject and number go only to the engine.
     */
    protected static CallSession quickJoinAudioConf(String audioConfKey, String audioConfSubject, String audioConfNumber) {
        String contact = audioConfKey;

        LogApi.d(TAG, "CallApi quickJoinAudioConf: Initiate an audio conference session with " + contact);

        CallSession session = initCallSession(contact, 0, 2, true);
        int resultCode = checkInitiateCallAbility(session);
        if (resultCode == SUCCESSFUL) {
            int scDialCode;
            long callSessionId[] = new long[1];
            callSessionId[0] = 0;
            scDialCode = SciCall.quickAudioConf(audioConfKey ,audioConfSubject ,  audioConfNumber, 0, callSessionId);
            if (scDialCode != 0) {
                LogApi.d(TAG, "CallApi quickJoinAudioConf: initiate audio conference failed");
                session.setErrCode(1);
            } else {
                scheduleLocalRingBackTone();

                if (1 == SciCall.getCallCount()) {
                    acquireKeyguardWakeWifiLocks();
                    configInitCallAudioSettings(false);
                }

                session.setSessionId(callSessionId[0]);
                recordCallSession(session);

            }
        }

        return session;
    }

    /**
     * Uses type 1 and origin 5 like initiateVideoCall. Unlike the audio paths, the audio settings
     * and locks are set on every successful dial, not only when this is the only call, and video
     * settings may turn the speaker on.
     */
    protected static CallSession quickJoinVideoConf(String videoConfKey, String videoConfSubject, String videoConfNumber) {
        String contact = videoConfKey;

        LogApi.d(TAG, "CallApi quickJoinVideoConf: Initiate an video conference session with " + contact);

        CallSession session = initCallSession(contact, 1, 5, true);
        int resultCode = checkInitiateCallAbility(session);
        if (resultCode == SUCCESSFUL) {
            int scDialCode;
            long callSessionId[] = new long[1];
            callSessionId[0] = 0;
            scDialCode = SciCall.quickVideoConf( videoConfKey , videoConfSubject ,  videoConfNumber, 0, callSessionId);
            if (scDialCode != 0) {
                LogApi.d(TAG, "CallApi quickJoinVideoConf: initiate video conference failed");
                session.setErrCode(1);
            } else {
                scheduleLocalRingBackTone();
                configInitCallAudioSettings(true);
                acquireKeyguardWakeWifiLocks();

                session.setSessionId(callSessionId[0]);
                recordCallSession(session);

            }
        }

        return session;
    }

    /**
     * Audio conference by key and subject; enableData is passed unchanged to the engine. Settings
     * and locks are taken only when this is the only engine call.
     */
    protected static CallSession callAudioConf(String audioconfKey, String audioconfSubject, String enableData) {
        String contact = audioconfKey;

        LogApi.d(TAG, "CallApi quickJoinAudioConf: Initiate an audio conference session with " + contact);

        CallSession session = initCallSession(contact, 0, 2, true);
        int resultCode = checkInitiateCallAbility(session);
        if (resultCode == SUCCESSFUL) {
            int scDialCode;
            long callSessionId[] = new long[1];
            callSessionId[0] = 0;
            scDialCode = SciCall.callAudioConf( audioconfKey ,audioconfSubject , 0, callSessionId,enableData);
            if (scDialCode != 0) {
                LogApi.d(TAG, "CallApi quickJoinAudioConf: initiate audio conference failed");
                session.setErrCode(1);
            } else {
                scheduleLocalRingBackTone();

                if (1 == SciCall.getCallCount()) {
                    acquireKeyguardWakeWifiLocks();
                    configInitCallAudioSettings(false);
                }

                session.setSessionId(callSessionId[0]);
                recordCallSession(session);

            }
        }

        return session;
    }

    /**
     * Video counterpart of callAudioConf; audio settings and locks are applied on every successful
     * dial.
     */
    protected static CallSession callVideoConf(String videoconfKey, String videoconfSubject, String enableData) {
        String contact = videoconfKey;

        LogApi.d(TAG, "CallApi quickJoinVideoConf: Initiate an video conference session with " + contact);

        CallSession session = initCallSession(contact, 1, 5, true);
        int resultCode = checkInitiateCallAbility(session);
        if (resultCode == SUCCESSFUL) {
            int scDialCode;
            long callSessionId[] = new long[1];
            callSessionId[0] = 0;
            scDialCode = SciCall.callVideoConf( videoconfKey , videoconfSubject , 0, callSessionId,enableData);
            if (scDialCode != 0) {
                LogApi.d(TAG, "CallApi quickJoinVideoConf: initiate video conference failed");
                session.setErrCode(1);
            } else {
                scheduleLocalRingBackTone();
                configInitCallAudioSettings(true);
                acquireKeyguardWakeWifiLocks();

                session.setSessionId(callSessionId[0]);
                recordCallSession(session);

            }
        }

        return session;
    }

    /**
     * Packs the meeting parameters into a native buffer under fields 0-15, then the attendee count
     * under 58 and, for each attendee in list order, fields 50-57. Returns null, not a session,
     * when the buffer cannot be created or an attendee is null. Empty or null attendee strings are
     * sent as a single space by xbufAddStrByDefalt.
     */
    protected static CallSession callAudioInstantConf(String audioConfFactoryId, MeetingParams meetingParams) {
        String contact = audioConfFactoryId;

        LogApi.d(TAG, "CallApi callAudioInstantConf: Initiate an audio conference session with " + contact);

        CallSession session = initCallSession(contact, 0, 2, true);
        int resultCode = checkInitiateCallAbility(session);
        if (resultCode == SUCCESSFUL) {
            int scDialCode;
            long callSessionId[] = new long[1];
            callSessionId[0] = 0;

            int xBufId = 0;

            xBufId = SciXBuffer.XBufCreate("meetingParams");
            if (0 == xBufId) {
                LogApi.e("MeetingApi", "callAudioInstantConf " + "SciXBuffer.XBufCreate failed!");
                return null;
            }

            SciXBuffer.XBufAddStr(xBufId, 0, meetingParams.getStartTime());
            SciXBuffer.XBufAddInt(xBufId, 1, meetingParams.getTimeZone());
            SciXBuffer.XBufAddLong(xBufId, 2, meetingParams.getLength());
            SciXBuffer.XBufAddInt(xBufId, 3, meetingParams.getSize());
            SciXBuffer.XBufAddStr(xBufId, 4, meetingParams.getSubject());
            SciXBuffer.XBufAddInt(xBufId, 5, meetingParams.getMediaType());
            SciXBuffer.XBufAddStr(xBufId, 6, meetingParams.getLanguage());
            SciXBuffer.XBufAddStr(xBufId, 10, meetingParams.getUserType());
            SciXBuffer.XBufAddStr(xBufId, 15, meetingParams.getScheduleName());
            SciXBuffer.XBufAddBool(xBufId, 8, meetingParams.isAutoInvite());
            SciXBuffer.XBufAddBool(xBufId, 9, meetingParams.isAllowRecord());
            SciXBuffer.XBufAddInt(xBufId, 7, meetingParams.getEncryptMode());
            SciXBuffer.XBufAddBool(xBufId, 11, meetingParams.isAutoProlong());
            SciXBuffer.XBufAddBool(xBufId, 12, meetingParams.isAutoRecord());
            SciXBuffer.XBufAddBool(xBufId, 13, meetingParams.isWaitChairman());
            SciXBuffer.XBufAddBool(xBufId, 14, meetingParams.isCycleType());

            List<MeetingAttendee> attendeeList = meetingParams.getAttendeeList();
            if (null != attendeeList) {
                int num = attendeeList.size();

                // The count is written before the attendee fields, which are appended once per
                // attendee under the same field ids.
                SciXBuffer.XBufAddInt(xBufId, 58, num);

                for (int index = 0; index < num; index++) {
                    MeetingAttendee attendee = attendeeList.get(index);
                    if (null == attendee) {
                        LogApi.e("MeetingApi",
                                "MeetingApi callAudioInstantConf : "
                                        + "the %d attendee is null." + index);
                        // A null attendee aborts the whole call; the buffer is deleted so nothing
                        // partial reaches the engine.
                        SciXBuffer.XBufDelete(xBufId);
                        return null;
                    }

                    xbufAddStrByDefalt(xBufId, 50, attendee.getName());
                    xbufAddStrByDefalt(xBufId, 51, attendee.getNumber());
                    xbufAddStrByDefalt(xBufId, 52, attendee.getLeftNumber());
                    xbufAddStrByDefalt(xBufId, 53, attendee.getRightNumber());
                    xbufAddStrByDefalt(xBufId, 54, attendee.getSmsNumber());
                    xbufAddStrByDefalt(xBufId, 55, attendee.getEmail());
                    xbufAddStrByDefalt(xBufId, 57, attendee.getAccountId());
                    SciXBuffer.XBufAddInt(xBufId, 56, attendee.getRole());

                }
            }

            scDialCode = SciCall.callAudioInstantConf(audioConfFactoryId, 0, xBufId, callSessionId);
            if (scDialCode != 0) {
                LogApi.d(TAG, "CallApi callAudioInstantConf: initiate audio conference failed");
                session.setErrCode(1);
            } else {
                scheduleLocalRingBackTone();

                if (1 == SciCall.getCallCount()) {
                    acquireKeyguardWakeWifiLocks();
                    configInitCallAudioSettings(false);
                }

                session.setSessionId(callSessionId[0]);
                recordCallSession(session);

            }
        }

        return session;
    }

    /**
     * Video counterpart of callAudioInstantConf. It writes fewer meeting fields, stores the
     * attendee count under 2444 and each attendee under fields 2445-2452, and applies audio
     * settings and locks on every successful dial.
     */
    protected static CallSession callVideoInstantConf(String videoConfFactoryId, MeetingParams meetingParams) {
        String contact = videoConfFactoryId;

        LogApi.d(TAG, "CallApi quickJoinVideoConf: Initiate an video conference session with " + contact);

        CallSession session = initCallSession(contact, 1, 5, true);
        int resultCode = checkInitiateCallAbility(session);
        if (resultCode == SUCCESSFUL) {
            int scDialCode;
            long callSessionId[] = new long[1];
            callSessionId[0] = 0;

            int xBufId = 0;

            xBufId = SciXBuffer.XBufCreate("meetingParams");
            if (0 == xBufId) {
                LogApi.e("MeetingApi", "callAudioInstantConf " + "SciXBuffer.XBufCreate failed!");
                return null;
            }

            SciXBuffer.XBufAddStr(xBufId, 0, meetingParams.getStartTime());
            SciXBuffer.XBufAddInt(xBufId, 1, meetingParams.getTimeZone());
            SciXBuffer.XBufAddLong(xBufId, 2, meetingParams.getLength());
            SciXBuffer.XBufAddInt(xBufId, 3, meetingParams.getSize());
            SciXBuffer.XBufAddStr(xBufId, 4, meetingParams.getSubject());
            SciXBuffer.XBufAddInt(xBufId, 5, meetingParams.getMediaType());
            SciXBuffer.XBufAddStr(xBufId, 6, meetingParams.getLanguage());
            SciXBuffer.XBufAddStr(xBufId, 10, meetingParams.getUserType());
            SciXBuffer.XBufAddStr(xBufId, 15, meetingParams.getScheduleName());
            SciXBuffer.XBufAddBool(xBufId, 8, meetingParams.isAutoInvite());
            SciXBuffer.XBufAddBool(xBufId, 9, meetingParams.isAllowRecord());

            SciXBuffer.XBufAddInt(xBufId, 5, meetingParams.getMediaType());
            SciXBuffer.XBufAddInt(xBufId, 7, meetingParams.getEncryptMode());

            List<MeetingAttendee> attendeeList = meetingParams.getAttendeeList();
            if (null != attendeeList) {
                int num = attendeeList.size();

                SciXBuffer.XBufAddInt(xBufId, 2444, num);

                for (int index = 0; index < num; index++) {
                    MeetingAttendee attendee = attendeeList.get(index);
                    if (null == attendee) {
                        LogApi.e("MeetingApi", "MeetingApi callVideoInstantConf : "
                                + "the %d attendee is null." + index);
                        SciXBuffer.XBufDelete(xBufId);
                        return null;
                    }

                    xbufAddStrByDefalt(xBufId, 2445, attendee.getName());
                    xbufAddStrByDefalt(xBufId, 2446, attendee.getNumber());
                    xbufAddStrByDefalt(xBufId, 2449, attendee.getSmsNumber());
                    xbufAddStrByDefalt(xBufId, 2450, attendee.getEmail());
                    xbufAddStrByDefalt(xBufId, 2452, attendee.getAccountId());
                    SciXBuffer.XBufAddInt(xBufId, 2451, attendee.getRole());

                }
            }

            LogApi.d(TAG, "CallApi quickJoinVideoConf: xBufId is " + xBufId);
            scDialCode = SciCall.callVideoInstantConf(videoConfFactoryId, 0, xBufId, callSessionId);
            if (scDialCode != 0) {
                LogApi.d(TAG, "CallApi quickJoinVideoConf: initiate video conference failed");
                session.setErrCode(1);
            } else {
                scheduleLocalRingBackTone();
                configInitCallAudioSettings(true);
                acquireKeyguardWakeWifiLocks();
                session.setSessionId(callSessionId[0]);
                recordCallSession(session);

            }
        }

        return session;
    }

    /**
     * Replaces a null or empty value with a single space before adding it. Example: an attendee
     * with no email gets " " under its email field.
     */
    private static void xbufAddStrByDefalt(int zXbufId, int fieldId, String strValue) {

        SciXBuffer.XBufAddStr(zXbufId, fieldId, TextUtils.isEmpty(strValue) ? " " : strValue);
    }

    protected static void setCallLogInsertSysDb(boolean isInsert) {
        isCallLogInsertSysDb = isInsert;
    }

    protected static boolean isCallLogInsertSysDb() {
        return isCallLogInsertSysDb;
    }

    protected static void setIsPlayIncomingRing(boolean isPlay) {
        isPlayIncomingRing = isPlay;
    }

    protected static boolean isPlayIncomingRing() {
        return isPlayIncomingRing;
    }

    protected static void setIsPlayTone(boolean isPlay) {
        isPlayTone = isPlay;
    }

    protected static boolean isPlayTone() {
        return isPlayTone;
    }

    protected static void setSupWakeLock(boolean isSupWakeLock) {
        _CallApi.isSupWakeLock = isSupWakeLock;
    }

    protected static void setIsUseSysCallLog(boolean isUseSysCallLog) {
        _CallApi.isUseSysCallLog = isUseSysCallLog;
    }

    protected static boolean getIsUseSysCallLog() {
        return _CallApi.isUseSysCallLog;
    }

    /**
     * Accepts only MIC, DEFAULT, VOICE_UPLINK and VOICE_DOWNLINK; any other MediaRecorder source
     * gives false.
     */
    protected static boolean isAudioRecordSourceLegal(int audioSource) {

        switch (audioSource) {
        case MediaRecorder.AudioSource.MIC:
        case MediaRecorder.AudioSource.DEFAULT:
        case MediaRecorder.AudioSource.VOICE_UPLINK:
        case MediaRecorder.AudioSource.VOICE_DOWNLINK:

            return true;

        default:
            return false;
        }
    }

    /**
     * This method is used to init call session, invoker must call
     * <code>recordCallSession(CallSession sess)</code> at last.
     * 
     * @param contact
     *            Peer contact
     * @param type
     *            Call type
     * @param originType
     *            Call origin type
     * @param isConf
     *            Whether the call is a conference
     * @return Call session
     */
    private static CallSession initCallSession(String contact, int type, int originType,
            boolean isConf) {

        // A contact with a colon is treated as a URI and stored as both number and URI. Example:
        // "sip:user@host" sets both to that string, while "12345" sets only the number and leaves
        // the URI null.
        String number = contact;
        String uri = null;

        boolean useUriFlag = (contact != null && contact.contains(":"));

        if (useUriFlag) {
            uri = contact;
            number = contact;
        }

        // The display name starts empty for outgoing calls; the id position of the session holds
        // INVALID_ID until the caller sets the engine id.
        PeerInfo peer = new PeerInfo("", number, uri);

        return new CallSession(0, type, originType, peer,
                INVALID_ID, 1, false, isConf, false);
    }

    /**
     * This method is used to record call session
     * 
     * @param session
     */
    protected static void recordCallSession(CallSession session) {
        // Creates the map on first use. A null session is only logged, and a session whose id is
        // already in the map replaces the earlier entry.
        if (callSessionsHash == null) {
            callSessionsHash = new HashMap<Long, CallSession>();
        }
        if (session == null) {
            LogApi.d(TAG, "recordCallSession session param is null.");
        } else {
            callSessionsHash.put(session.getSessionId(), session);
        }
    }

    /**
     * This method is used to remove call session
     * 
     * @param sessionId
     */
    protected static void removeCallSession(long sessionId) {
        // Does nothing before the map exists or for INVALID_ID, the id an unrecorded outgoing
        // session carries.
        if (callSessionsHash != null && INVALID_ID != sessionId) {
            callSessionsHash.remove(sessionId);
        }
    }

    /**
     * Checks run in this order: a null session gives INITIATE_CALL_FAILED; a busy CS call sets
     * error code 3 and gives INITIATE_CALL_FAILED_CS_EXIST; a login status other than 1 sets error
     * code 2 and gives INITIATE_CALL_FAILED_NOT_CONN_SERVER. A device that is both on a CS call
     * and offline is therefore reported as a CS call.
     */
    private static int checkInitiateCallAbility(CallSession callSession) {
        if (callSession == null) {
            LogApi.d(TAG, "checkInitiateCallAbility session param is null.");
            return INITIATE_CALL_FAILED;
        }

        if (!CSCallStateReceiver.isCSCallStateIdle()) {
            LogApi.d(TAG, "CallApi checkInitiateCallAbility: "
                    + "CSCallStateReceiver has a or more cs call "
                    + "isCSCallStateIdle " + CSCallStateReceiver.isCSCallStateIdle());
            callSession.setErrCode(3);
            return INITIATE_CALL_FAILED_CS_EXIST;
        }

        if (1 != SciSys.getServerLoginStatus()) {
            LogApi.d(TAG, "CallApi checkInitiateCallAbility: Service is not connected to IMS");
            callSession.setErrCode(2);
            return INITIATE_CALL_FAILED_NOT_CONN_SERVER;
        }

        return SUCCESSFUL;
    }

    /**
     * Saves the current system audio settings first, so restoreSystemAudioConfig can put them
     * back. The speaker goes on only for video with no Bluetooth and no wired headset; every other
     * case turns it off. Focus is requested for the voice-call stream without a listener.
     */
    private static void configInitCallAudioSettings(boolean isVideoCall) {
        saveCurentAudioConfig();

        if (isVideoCall && !isBluetoothAvailable() && !audioManager.isWiredHeadsetOn()) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
        }

        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * The delay comes from the engine; a value of LOCAL_RING_BACK_TONE_OFF or an isAdaptedPhone
     * model means no local ringback is scheduled.
     */
    private static void scheduleLocalRingBackTone() {
        int ringBackToneDelayTime = SciCall.getLocalRingDelayTime();

        if (!isAdaptedPhone() && ringBackToneDelayTime != LOCAL_RING_BACK_TONE_OFF) {

            handler.postDelayed(playLocalRingBack, ringBackToneDelayTime);
        }
    }

    /**
     * Builds the remote and local windows from the given geometry; every public caller passes
     * zeros. Uses type 1 and origin 5, and on success sets video audio settings and locks every
     * time rather than only for the first call.
     */
    private static CallSession initiateVideoCall(String contact, long dwRemoteX, long dwRemoteY,
            long dwRemoteWidth, long dwRemoteHeight, long dwLocalX, long dwLocalY,
            long dwLocalWidth, long dwLocalHeight) {

        SciUplog.logStatic(CAAS_VIDEOCALL,VIDEOCALL_SENDCOUNT, SA_SUCCESSRATE, false);
        SciUplog.logStatic(CAAS_VIDEOCALL,VIDEOCALL_SENDCOUNT, SA_SUCCESSRATE_AUTOTEST, true);

        CallSession session = initCallSession(contact, 1, 5, false);

        int resultCode = checkInitiateCallAbility(session);

        if (resultCode == SUCCESSFUL) {
            SciCall.VIDEO_WIN stRemoteWin = new SciCall.VIDEO_WIN();
            stRemoteWin.stRect = new SciCall.RECT();
            stRemoteWin.stRect.dwX = dwRemoteX;
            stRemoteWin.stRect.dwY = dwRemoteY;
            stRemoteWin.stRect.dwWidth = dwRemoteWidth;
            stRemoteWin.stRect.dwHeight = dwRemoteHeight;

            SciCall.VIDEO_WIN stLocalWin = new SciCall.VIDEO_WIN();
            stLocalWin.stRect = new SciCall.RECT();
            stLocalWin.stRect.dwX = dwLocalX;
            stLocalWin.stRect.dwY = dwLocalY;
            stLocalWin.stRect.dwWidth = dwLocalWidth;
            stLocalWin.stRect.dwHeight = dwLocalHeight;

            int scDialCode;
            long callSessionId[] = new long[1];
            callSessionId[0] = 0;
            scDialCode = SciCall.video(contact, 0, stRemoteWin, stLocalWin, callSessionId);
            if (scDialCode != 0) {
                LogApi.d(TAG, "CallApi initiateVideoCall: initiate video call failed");
                session.setErrCode(1);
            } else {
                LogApi.d(TAG,"initiateVideoCall isAdaptedPhone:"+isAdaptedPhone()+"current device "+Build.MODEL);
                scheduleLocalRingBackTone();
                configInitCallAudioSettings(true);
                acquireKeyguardWakeWifiLocks();

                session.setSessionId(callSessionId[0]);
                recordCallSession(session);

            }
        }

        return session;
    }

    /**
     * Ringing and vibration stop before the engine answers with the given windows.
     */
    private static void acceptVideoCall(long sessionId, long dwRemoteX, long dwRemoteY, long dwRemoteWidth,
            long dwRemoteHeight, long dwLocalX, long dwLocalY, long dwLocalWidth, long dwLocalHeight) {

        SciCall.VIDEO_WIN stRemoteWin = new SciCall.VIDEO_WIN();
        stRemoteWin.stRect = new SciCall.RECT();
        stRemoteWin.stRect.dwX = dwRemoteX;
        stRemoteWin.stRect.dwY = dwRemoteY;
        stRemoteWin.stRect.dwWidth = dwRemoteWidth;
        stRemoteWin.stRect.dwHeight = dwRemoteHeight;

        SciCall.VIDEO_WIN stLocalWin = new SciCall.VIDEO_WIN();
        stLocalWin.stRect = new SciCall.RECT();
        stLocalWin.stRect.dwX = dwLocalX;
        stLocalWin.stRect.dwY = dwLocalY;
        stLocalWin.stRect.dwWidth = dwLocalWidth;
        stLocalWin.stRect.dwHeight = dwLocalHeight;

        stopRingTone();
        stopVibrate();

        SciCall.videoAnswer(sessionId, 0, stRemoteWin, stLocalWin);
    }

    /**
     * Asks the engine to add video to an existing call with the given windows.
     */
    private static void addVideo(long sessionId, long dwRemoteX, long dwRemoteY, long dwRemoteWidth,
            long dwRemoteHeight, long dwLocalX, long dwLocalY, long dwLocalWidth, long dwLocalHeight) {

        SciCall.VIDEO_WIN stRemoteWin = new SciCall.VIDEO_WIN();
        stRemoteWin.stRect = new SciCall.RECT();
        stRemoteWin.stRect.dwX = dwRemoteX;
        stRemoteWin.stRect.dwY = dwRemoteY;
        stRemoteWin.stRect.dwWidth = dwRemoteWidth;
        stRemoteWin.stRect.dwHeight = dwRemoteHeight;

        SciCall.VIDEO_WIN stLocalWin = new SciCall.VIDEO_WIN();
        stLocalWin.stRect = new SciCall.RECT();
        stLocalWin.stRect.dwX = dwLocalX;
        stLocalWin.stRect.dwY = dwLocalY;
        stLocalWin.stRect.dwWidth = dwLocalWidth;
        stLocalWin.stRect.dwHeight = dwLocalHeight;

        SciCall.addVideo(sessionId, stRemoteWin, stLocalWin);
    }

    /**
     * Agrees to the peer's add-video request with the given windows.
     */
    private static void acceptAddingVideo(long sessionId, long dwRemoteX, long dwRemoteY,
            long dwRemoteWidth, long dwRemoteHeight, long dwLocalX, long dwLocalY, long dwLocalWidth,
            long dwLocalHeight) {

        SciCall.VIDEO_WIN stRemoteWin = new SciCall.VIDEO_WIN();
        stRemoteWin.stRect = new SciCall.RECT();
        stRemoteWin.stRect.dwX = dwRemoteX;
        stRemoteWin.stRect.dwY = dwRemoteY;
        stRemoteWin.stRect.dwWidth = dwRemoteWidth;
        stRemoteWin.stRect.dwHeight = dwRemoteHeight;

        SciCall.VIDEO_WIN stLocalWin = new SciCall.VIDEO_WIN();
        stLocalWin.stRect = new SciCall.RECT();
        stLocalWin.stRect.dwX = dwLocalX;
        stLocalWin.stRect.dwY = dwLocalY;
        stLocalWin.stRect.dwWidth = dwLocalWidth;
        stLocalWin.stRect.dwHeight = dwLocalHeight;

        SciCall.agreeAddVideo(sessionId, stRemoteWin, stLocalWin);
    }

    private static int setScreenKernelCpuFrequencyInfo() {
        int[] screenSize = getScreenSizeInfo();

        int amount = getKernelAmount();

        int cpuFreq = getCpuFrequency();

        int ret = SciCall.setSystemInfo(amount, cpuFreq, screenSize[0], screenSize[1]);

        return ret;
    }

    /**
     * Returns the display size with the longer side first, whatever the orientation. Example: a
     * 1080 by 1920 portrait display gives width 1920 and height 1080.
     */
    private static int[] getScreenSizeInfo() {

        int[] sizeInfo = new int[2];

        WindowManager wmManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        int height = wmManager.getDefaultDisplay().getHeight();
        int width = wmManager.getDefaultDisplay().getWidth();

        if (height > width) {
            int temp = width;
            width = height;
            height = temp;
        }

        sizeInfo[0] = width;
        sizeInfo[1] = height;

        return sizeInfo;
    }

    /**
     * kernel_max holds the highest core index, so the count is that value plus one. Example: "7"
     * gives 8. If the command fails or prints no number, the count stays 1.
     */
    private static int getKernelAmount() {
        int amount = 1;

        LineNumberReader lnr = null;

        try {

            Process process = Runtime.getRuntime().exec(COMMAND_GET_KERNEL_AMOUNT);

            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());

            lnr = new LineNumberReader(inputStreamReader);

            String kenelString = lnr.readLine();

            // kernel_max holds the highest kernel index
            amount = Integer.valueOf(kenelString).intValue() + 1;

        } catch (IOException | NumberFormatException e) {

            LogApi.d(TAG, "CallApi getKernelAmount: failed to getKernelAmount, use the default value: single kernel");

        } finally {

            if (lnr != null) {
                try {
                    lnr.close();
                } catch (IOException e) {

                    LogApi.d(TAG, "getKernelAmount:input close failed, error message:" + e.getMessage());
                }
            }
        }

        return amount;
    }

    /**
     * cpuinfo_max_freq is in kHz, so the default 800000 stands for 800 MHz. Any failure, including
     * an empty or non-numeric line, leaves that default.
     */
    private static int getCpuFrequency() {

        int iCPUFreq = 800000;
        LineNumberReader input = null;

        try {

            Process process = Runtime.getRuntime().exec(COMMAND_GET_KERNEL_FREQUENCY);
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(inputStreamReader);
            String strCPUFreq = input.readLine();

            iCPUFreq = Integer.valueOf(strCPUFreq);
        } catch (Exception ex) {
            LogApi.d(TAG, "CallApi getCpuFrequency: failed to getCpuFrequency, use the default value: 800M");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogApi.d(TAG, "CallApi getKernelAmount: failed to close LineNumberReader.");
                }
            }
        }
        return iCPUFreq;

    }

    /**
     * Builds a looping player on the given stream from a raw resource and prepares it; every
     * player made here loops until its owner stops it. Returns null when the resource cannot be
     * opened or any step fails.
     */
    private static MediaPlayer createRingToneFromRaw(Context context, int resid, int streamType) {
        AssetFileDescriptor afd = null;
        MediaPlayer mp = null;
        try {
            Resources resources = context.getResources();
            afd = resources.openRawResourceFd(resid);

            if (afd == null) {
                return null;
            }

            mp = new MediaPlayer();
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();

            mp.setAudioStreamType(streamType);
            mp.setLooping(true);
            mp.prepare();
        } catch (IOException ex) {

            try {
                mp.stop();
            } catch (IllegalStateException e) {
                LogApi.e(TAG, "createRingToneFromRaw IOException IllegalStateException " + e);
            }
            LogApi.e(TAG, "createRingToneFromRaw IOException" + ex);

            return null;
        } catch (IllegalArgumentException ex) {

            LogApi.e(TAG, "createRingToneFromRaw IllegalArgumentException" + ex);

            return null;
        } catch (SecurityException ex) {

            LogApi.e(TAG, "createRingToneFromRaw SecurityException" + ex);
            return null;
        } finally {
            if (afd != null) {
                try {
                    afd.close();

                } catch (IOException ex) {
                    LogApi.e(TAG, "createRingToneFromRaw IOException" + ex);
                }

            }
        }

        return mp;
    }

    /**
     * Any previous ring is stopped first. The mode is in-call with a wired headset and ringtone
     * otherwise; Bluetooth turns on SCO and forces in-call mode. The ring plays on the voice-call
     * stream when Bluetooth or a headset is present, else on the ring stream. A missing "ring"
     * resource leaves the mode changes in place without sound.
     */
    private static void startRingTone() {
        if (true == isPlayTone) {
            stopRingTone();

            int ringerMode = audioManager.isWiredHeadsetOn() ? AudioManager.MODE_IN_CALL : AudioManager.MODE_RINGTONE;
            audioManager.setMode(ringerMode);

            String mPackage = mContext.getPackageName();
            Resources mResources = mContext.getResources();

            int iRingResouce = mResources.getIdentifier("ring", "raw", mPackage);
            if (isBluetoothAvailable()) {
                LogApi.d(TAG, "startRingTone  Bluetooth is Available");
                turnBluetoothSco(true);

                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            if (iRingResouce != 0) {
                int streamType = (isBluetoothAvailable() || audioManager.isWiredHeadsetOn()) ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_RING;
                mediaPlayerRing = createRingToneFromRaw(mContext, iRingResouce, streamType);

                if (mediaPlayerRing != null) {
                    mediaPlayerRing.start();
                }
            }
        }
    }

    private static void stopRingTone() {

        if (mediaPlayerRing != null) {
            mediaPlayerRing.stop();
            mediaPlayerRing.release();
            mediaPlayerRing = null;
        }
    }

    /**
     * Pattern {1000, 1000} with repeat index 0 waits one second, vibrates one second, and repeats
     * until stopVibrate.
     */
    private static void startVibrate() {
        if (true == isPlayTone) {
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // avoid starting the vibrate duplicately
            stopVibrate();

            long[] vibratePattern = {
                    1000, 1000
            };
            vibrator.vibrate(vibratePattern, 0);
        }
    }

    private static void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }

    }

    /**
     * Silent mode only stops alerts, vibrate mode only vibrates, and normal mode rings and also
     * vibrates when the system says the ringer should vibrate. Any other mode only rings.
     */
    private static void notifyCallIncoming() {
        switch (audioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_SILENT:
            stopVibrate();
            stopRingTone();
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            startVibrate();
            break;
        case AudioManager.RINGER_MODE_NORMAL:
            startRingTone();

            if (audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER)) {
                startVibrate();
            }
            break;
        default:
            startRingTone();
            break;
        }
    }

    /**
     * Any running ringback is stopped first; one listed device model plays it on the system
     * stream, all others on the voice-call stream. Nothing plays when the app has no "ringback"
     * raw resource.
     */
    private static void startRingbackTone() {
        if (true == isPlayTone) {
            stopRingbackTone();

            String mPackage = mContext.getPackageName();

            Resources mResources = mContext.getResources();

            int iRingbackResouce = mResources.getIdentifier("ringback", "raw", mPackage);

            if (iRingbackResouce != 0) {
                if (Build.MODEL.equalsIgnoreCase("HTC X720d")) {
                    LogApi.d(TAG,"startRingbackTone current device is HTC X720d");

                    mediaPlayerRingback = createRingToneFromRaw(mContext, iRingbackResouce,
                            AudioManager.STREAM_SYSTEM);
                } else {

                    mediaPlayerRingback = createRingToneFromRaw(mContext, iRingbackResouce,
                            AudioManager.STREAM_VOICE_CALL);
                }
                if (mediaPlayerRingback != null) {

                    mediaPlayerRingback.start();
                }
            }
        }
    }


    /**
     * Matches two device models; on these, local ringback is never scheduled or played, because
     * every caller of startRingbackTone checks this first.
     */
    private static boolean isAdaptedPhone() {
        boolean isSpecialPhone = false;
        if(Build.MODEL.equalsIgnoreCase("HTC X920e") || Build.MODEL.equalsIgnoreCase("M030")){
            isSpecialPhone = true;
        }
        LogApi.d(TAG,"isAdaptedPhone currrent device is "+Build.MODEL+" isSpecialPhone "+isSpecialPhone);
        return isSpecialPhone;
    }
    private static void stopRingbackTone() {

        if (mediaPlayerRingback != null) {
            mediaPlayerRingback.stop();
            mediaPlayerRingback.release();
            mediaPlayerRingback = null;
        }
    }

    /**
     * Unlike the other tones this one ignores isPlayTone. It loops and is stopped by a task posted
     * for CALL_WAIT_TONE_PLAY_TIME; the task is posted whenever the resource exists, even when the
     * player could not be created.
     */
    private static void startCallWaitTone() {

        stopCallWaitTone();
        String mPackage = mContext.getPackageName();

        Resources mResources = mContext.getResources();

        int iCallWaitResouce = mResources.getIdentifier("callwait", "raw", mPackage);

        if (iCallWaitResouce != 0) {

            mediaPlayerCallWait = createRingToneFromRaw(mContext, iCallWaitResouce,
                    AudioManager.STREAM_VOICE_CALL);

            if (mediaPlayerCallWait != null) {

                mediaPlayerCallWait.start();
            }

            handler.postDelayed(new Runnable() {
                public void run() {
                    stopCallWaitTone();
                }

            }, CALL_WAIT_TONE_PLAY_TIME);
        }
    }

    private static void stopCallWaitTone() {

        if (mediaPlayerCallWait != null) {
            mediaPlayerCallWait.stop();
            mediaPlayerCallWait.release();
            mediaPlayerCallWait = null;
        }
    }

    /**
     * The reason has already passed through mapScTerminatedCodeToSa, so only 0, 1 or 2 reach the
     * switch: 0 plays "term", 1 plays "call_failed", 2 plays "busy". An unknown engine code
     * arrives as 1 and plays "call_failed". When no tone starts, the audio settings are restored
     * at once.
     */
    private static void startTerminateTone(final long reason) {
 
        stopTerminateTone();
        // With the speaker off, the end tone is routed like a call: in-call mode, and Bluetooth
        // SCO when Bluetooth is available.
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            if(isBluetoothAvailable()) {
                turnBluetoothSco(true);
            }

        }
        
        String mPackage = mContext.getPackageName();

        Resources mResources = mContext.getResources();

        int iTerminateToneResouce = 0;

        switch ((int) reason) {
        case SESSION_TERMINATED_NORMAL:

            iTerminateToneResouce = mResources.getIdentifier("term", "raw", mPackage);
            break;

        case SESSION_TERMINATED_NOT_AVAILABLE:

            iTerminateToneResouce = mResources.getIdentifier("call_failed", "raw", mPackage);
            break;

        case SESSION_TERMINATED_BUSY:
            iTerminateToneResouce = mResources.getIdentifier("busy", "raw", mPackage);
            break;
        default:

            break;
        }

        if (!isPlayTerminateToneSuccessfully(iTerminateToneResouce)) {

            restoreSystemAudioConfig();
        }
    }

    /**
     * Returns true only when a tone actually started; the restore of the system audio then waits
     * CALL_TERM_TONE_PLAY_TIME in the posted task, and a false return tells the caller to restore
     * immediately.
     */
    private static boolean isPlayTerminateToneSuccessfully(int iTerminateToneResouce) {

        final boolean isPlaySuccessful = true;

        if (iTerminateToneResouce != 0 && true == isPlayTone) {

            mediaPlayerTerminate = createRingToneFromRaw(mContext, iTerminateToneResouce,
                    AudioManager.STREAM_VOICE_CALL);

            if (mediaPlayerTerminate != null) {

                mediaPlayerTerminate.start();

                handler.postDelayed(new Runnable() {
                    public void run() {
                        stopTerminateTone();

                        restoreSystemAudioConfig();
                    }

                }, CALL_TERM_TONE_PLAY_TIME);

                return isPlaySuccessful;
            }
        }

        return !isPlaySuccessful;
    }

    private static void stopTerminateTone() {

        if (mediaPlayerTerminate != null) {
            mediaPlayerTerminate.stop();
            mediaPlayerTerminate.release();
            mediaPlayerTerminate = null;
        }
    }

    /**
     * While a conference is entered, a new call is ended at once and never recorded. With a
     * foreground audio call the call-wait tone plays and no audio settings are saved; otherwise
     * music is paused, locks taken, the end tone stopped, settings saved and the ring started. The
     * session is then built, recorded and broadcast as an invitation.
     */
    private static void receiveCallSessionInvitation(long sessionId, boolean isPeerVideo,boolean isConf, boolean bWithSDP,
            String peerDispname,String peerUri,String peerNum) {
        LogApi.d(TAG, "CallApi receiveCallSessionInvitation: Receive call invitation from " + peerNum + "isEnteredConference: " + isEnteredConference + " bWithSDP: " + bWithSDP);

        if (isEnteredConference) {
            terminateCall(sessionId);
            return;
        } else {
            if (SciCall.existFgAudioCall()) {
                startCallWaitTone();
            } else {

                pausePlayingMusic();

                acquireKeyguardWakeWifiLocks();

                stopTerminateTone();

                saveCurentAudioConfig();

                if (true == isPlayIncomingRing) {
                    notifyCallIncoming();
                }

            }

            PeerInfo peer = new PeerInfo(peerDispname, peerNum, peerUri);
            // A video offer gives type 1 and origin 6, an audio offer type 0 and origin 3; the
            // last flag is true when the invitation came without SDP.
            CallSession session = new CallSession(0,
                    isPeerVideo ? 1 : 0,
                    isPeerVideo ? 6 : 3,
                            peer, sessionId, 2, true,isConf, !bWithSDP);

            // The list stays null when the engine reports no numbers, so receivers can see null
            // rather than an empty list.
            int hiinfoCount = SciCall.getHiInfoCount((int) sessionId);
            
            List<String> hiInfoNumsList = null;
            if (0 != hiinfoCount) {
                hiInfoNumsList = new ArrayList<String>();
                for (int i = 0; i < hiinfoCount; i++) {
                    String hiInfoNum = SciCall.getHiInfoNumber((int)sessionId, i);
                    hiInfoNumsList.add(hiInfoNum);
                }                
               
                LogApi.d(TAG, "CallApi receiveCallSessionInvitation: " +
                        " History-info Numbers: " + " " + hiInfoNumsList.toString());

            }
            session.setHistoryInfoNumList(hiInfoNumsList);

            boolean AutoAnswer = SciCall.getAnswerMode((int) sessionId);
            session.setAutoAnswer(AutoAnswer);
            recordCallSession(session);
            sendCallInvitationBroadcast(session);
        }
    }

    /**
     * Acts only while music is playing. It takes transient focus and then sends a pause command
     * broadcast plus a media-button broadcast carrying only a key-up for MEDIA_STOP.
     */
    private static void pausePlayingMusic() {
        if (audioManager.isMusicActive()) {
            int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                LogApi.d(TAG, "CallApi pausePlayingMusic: AudioManager Request Audio Success");
            } else {
                LogApi.d(TAG, "CallApi pausePlayingMusic: AudioManager Request Audio Failed");
            }
            Intent intent = new Intent(TOGGLEPAUSE_ACTION);
            intent.putExtra(EXTRA_KEY_COMMAND, COMMADE_TOGGLEPAUSE);
            mContext.sendBroadcast(intent);
            Intent intentMedia = new Intent(android.content.Intent.ACTION_MEDIA_BUTTON);
            int iKeyCode = KeyEvent.KEYCODE_MEDIA_STOP;

            KeyEvent ke = new KeyEvent(KeyEvent.ACTION_UP, iKeyCode);

            intentMedia.putExtra(Intent.EXTRA_KEY_EVENT, ke);
            mContext.sendBroadcast(intentMedia);
        }
    }

    /**
     * Releases any earlier locks first so repeated calls do not stack them, then disables the
     * keyguard, takes a full wake lock that turns the screen on, and takes a full Wi-Fi lock.
     */
    private static void acquireKeyguardWakeWifiLocks() {
        if (!isSupWakeLock) {
            LogApi.d(TAG, "acquireKeyguardWakeWifiLocks is not Support WakeLock");
            return;
        }
        LogApi.d(TAG, "CallApi acquierKeybuardWakeWifiLocks: acquierKeybuardWakeWifiLocks is called");

        releaseKeyguardWakeWifiLocks();

        KeyguardManager keygrdMgr = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);

        keyguardLock = keygrdMgr.newKeyguardLock(TAG + " CallApi");
        keyguardLock.disableKeyguard();

        PowerManager powerMgr = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        wakeLock = powerMgr.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG + " CallApi");
        wakeLock.acquire();

        WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG + " CallApi");
        wifiLock.acquire();
    }

    /**
     * The wake and Wi-Fi locks are released only if still held; the keyguard is re-enabled
     * whenever a keyguard lock exists.
     */
    private static void releaseKeyguardWakeWifiLocks() {
        if (!isSupWakeLock) {
            LogApi.d(TAG, "releaseKeyguardWakeWifiLocks is not Support WakeLock");
            return;
        }

        if (keyguardLock != null) {

            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }

        if ((wakeLock != null) && (wakeLock.isHeld())) {
            wakeLock.release();
            wakeLock = null;
        }

        if ((wifiLock != null) && (wifiLock.isHeld())) {
            wifiLock.release();
            wifiLock = null;
        }
    }

    private static void saveCurentAudioConfig() {
        SciAudioManager.saveSysCfg(mContext);
    }

    /**
     * The pending delayed ringback is cancelled and any playing ringback stopped. If the network
     * sends no early audio, local ringback starts at once on devices that are not isAdaptedPhone
     * models; otherwise the network audio is heard instead.
     */
    private static void receiveCallSessionAlerted(long sessionId, boolean isNetworkAudio) {
        LogApi.d(TAG, "CallApi receiveCallSessionAlerted: receiveCallSessionAlerted, sessionId: " + sessionId);

        if (!isAdaptedPhone()) {
            LogApi.d(TAG,"receiveCallSessionAlerted currrent device is "+Build.MODEL);
            handler.removeCallbacks(playLocalRingBack);
        }

        stopRingbackTone();

        if (!isNetworkAudio && !isAdaptedPhone()) {
            startRingbackTone();
        }


        updateCallSessionOnAlerted(sessionId, isNetworkAudio);
    }

    /**
     * Status becomes 3 and the early-media flag is stored. Ring statistics are logged only when
     * the old status was 1, so a repeated alert does not count twice.
     */
    private static void updateCallSessionOnAlerted(long sessionId, boolean isNetworkAudio) {

        CallSession callSession = callSessionsHash.get(sessionId);

        if(callSession == null){

            LogApi.d(TAG,"updateCallSessionOnAlerted session is null.");

            return;
        }

        int oldStatus = callSession.getStatus();

        callSession.setStatus(3);

        callSession.setWithEarlyMedia(isNetworkAudio);

        sendCallStatusChangedBroadcast(callSession, oldStatus, 3);

        if (oldStatus == 1) {
            if (callSession.getType() == 0) {
                SciUplog.logStatic(CAAS_AUDIOCALL,AUDIOCALL_RING, SA_SUCCESSRATE, false);
                SciUplog.logStatic(CAAS_AUDIOCALL,AUDIOCALL_RING, SA_SUCCESSRATE_AUTOTEST, true);
            }
            if (1 == callSession.getType()) {
                SciUplog.logStatic(CAAS_VIDEOCALL,VIDEOCALL_RING, SA_SUCCESSRATE, false);
                SciUplog.logStatic(CAAS_VIDEOCALL,VIDEOCALL_RING, SA_SUCCESSRATE_AUTOTEST, true);
            }
        }

    }

    /**
     * Ids not in the map are ignored. All alerts stop and a device-specific mode may be set. Only
     * the called side changes the speaker: on for a video call without a wired headset, off
     * otherwise; the caller keeps the routing set when dialling.
     */
    private static void receiveCallSessionAccepted(long sessionId, boolean isVideoCall) {
        LogApi.d(TAG, "CallApi receiveCallSessionAccepted: receiveCallSessionAccepted, sessionId: " + sessionId + "isVideoCall: " + isVideoCall);

        if (!callSessionsHash.containsKey(sessionId)) {
            LogApi.d(TAG, "CallApi receiveCallSessionAccepted: the session is termed " + sessionId);
            return;
        }

        stopRingbackTone();

        stopRingTone();

        stopVibrate();

        setAudioModeInComunication();

        if (!SciCall.isCaller(sessionId)) {
            if ((1 == SciCall.getCallType(sessionId))
                    && !audioManager.isWiredHeadsetOn()) {
                audioManager.setSpeakerphoneOn(true);
            } else { 
                audioManager.setSpeakerphoneOn(false);
            }
        }
        updateCallSessionOnAccepted(sessionId, isVideoCall);
    }

    /**
     * Sets status 4 and stamps the connect time. The detail type then fixes type and origin: 3
     * becomes origin 1 and type 0; 5 answered without video becomes origin 2 and type 0; 6 becomes
     * origin 4 and type 1 with video, or origin 1 and type 0 without. Answer statistics are logged
     * only on the caller side.
     */
    private static void updateCallSessionOnAccepted(long sessionId, boolean isVideoCall) {

        CallSession callSession = callSessionsHash.get(sessionId);

        if(callSession == null){

            LogApi.d(TAG,"updateCallSessionOnAccepted session is null.");

            return;
        }

        int oldStatus = callSession.getStatus();
        
        // an answering session is reported as incoming
        if (oldStatus == 8) {
            oldStatus = 2;
        }
        
        callSession.setStatus(4);

        callSession.setOccurDate(System.currentTimeMillis());

        switch (callSession.getDetailsType()) {
        case 3:
            callSession.setOriginType(1);
            callSession.setType(0);
            break;
        case 5:
            if (!isVideoCall) {
                callSession.setOriginType(2);
                callSession.setType(0);
            }
            break;
        case 6:
            callSession.setOriginType(isVideoCall ? 4 : 1);
            callSession.setType(isVideoCall ? 1 : 0);
            break;
        default:
            break;
        }

        sendCallStatusChangedBroadcast(callSession, oldStatus, 4);

        if (SciCall.isCaller(sessionId)) {
            if (callSession.getType() == 0) {
                SciUplog.logStatic(CAAS_AUDIOCALL,AUDIOCALL_ANSWER, SA_SUCCESSRATE, false);
                SciUplog.logStatic(CAAS_AUDIOCALL,AUDIOCALL_ANSWER, SA_SUCCESSRATE_AUTOTEST, true);
            }

            if (1 == callSession.getType()) {
                SciUplog.logStatic(CAAS_VIDEOCALL,VIDEOCALL_ANSWER, SA_SUCCESSRATE, false);
                SciUplog.logStatic(CAAS_VIDEOCALL,VIDEOCALL_ANSWER, SA_SUCCESSRATE_AUTOTEST, true);
            }
        }
    }

    /**
     * Only two device models change mode here. On API 11 (HONEYCOMB) or later they use the
     * in-communication mode value, before that the in-call mode.
     */
    private static void setAudioModeInComunication() {
        if (Build.MODEL.equalsIgnoreCase("GT-I9103") || Build.MODEL.equalsIgnoreCase("M030")) {
            LogApi.d(TAG,"setAudioModeInComunication currrent device is "+Build.MODEL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                LogApi.d(SciCallCb.class.getName(), "Android 11 or bigger");
                audioManager.setMode(AUDIO_MODE_IN_COMMUNICATION);
            } else {
                LogApi.d(SciCallCb.class.getName(), "Android smaller 11");
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }

    }

    /**
     * dwStatCode has already been mapped by mapScTerminatedCodeToSa. While a conference is entered
     * and more than one audio or video call exists, the event is ignored and the session stays in
     * the map. Otherwise alerts stop, the end tone or an immediate audio restore runs, and SIP
     * causes are stored.
     */
    private static void receiveCallSessionTerminated(long sessionId, long dwStatCode, long dwSipCause, long dwSipExtCause) {
        LogApi.d(TAG, "CallApi receiveCallSessionTerminated: receiveCallSessionTerminated, sessionId: " + sessionId);

        if (callSessionsHash == null || !callSessionsHash.containsKey(sessionId)) {
            LogApi.d(TAG, "CallApi receiveCallSessionTerminated: the session has already termed ");
            return;
        }

        if(getCallSessionAmount() > 1 && isEnteredConference){
            LogApi.d(TAG, "CallApi receiveCallSessionTerminated: sessionId: " + sessionId + " getCallSessionAmount(): " + getCallSessionAmount() + " isEnteredConference: " + isEnteredConference);
            return;
        }

        stopRingbackTone();
        stopRingTone();
        stopVibrate();

        CallSession callSession = callSessionsHash.get(sessionId);

        if(callSession == null){
            LogApi.d(TAG,"receiveCallSessionTerminated session is null.");

            return;
        }

        /**
         * Start the end tone of the call when:
         * 1. The call is connected, hold, held, alerting or outgoing.
         * 2. The peer ended the call.
         * 3. No conference is established.
         */

        if (((callSession.getStatus() == 4)
                || (callSession.getStatus() == 5)
                || (callSession.getStatus() == 6)
                || (callSession.getStatus() == 3) || (callSession.getStatus() == 1))
                && callSession.isTerminatedByPeer()

                && !ConferenceApi.isConferenceEstablished()) {
            startTerminateTone(dwStatCode);
        } else {
            restoreSystemAudioConfig();
        }

        callSession.setSipCause(dwSipCause);
        callSession.setQ850Cause(dwSipExtCause);

        // Locks are released only when the engine reports exactly one call.
        if (1 == SciCall.getCallCount()) {
            releaseKeyguardWakeWifiLocks();
        }
        // Must run while the entry is still in the map, because updateCallSessionOnTerm looks the
        // session up by id; removal comes last.
        updateCallSessionOnTerm(sessionId);

        isEnteredConference = false;

        callSessionsHash.remove(sessionId);
    }

    /**
     * The duration is computed only if status is 4 at this moment, otherwise 0. The status then
     * becomes 0 before the loop, so the ended session itself is never accepted there.
     */
    private static void updateCallSessionOnTerm(long sessionId) {
        LogApi.d(TAG, "CallApi updateCallSessionOnTerm: sessionId " + sessionId);

        CallSession callSession = callSessionsHash.get(sessionId);

        if(callSession == null){

            LogApi.d(TAG,"updateCallSessionOnTerm session is null.");

            return;
        }

        int oldStatus = callSession.getStatus();

        long duration = 0;

        if (callSession.getStatus() == 4) {
            duration = callSession.calcDuration();
        }

        callSession.setStatus(0);

        Iterator<Long> i = callSessionsHash.keySet().iterator();
        CallSession sessionToAccept;

        // When the local side ended the call, every session in status 2 is accepted and set to
        // status 8. Example: hanging up one call while another is ringing answers the ringing one.
        while (i.hasNext()) {
            sessionToAccept = callSessionsHash.get(i.next());
            if ((sessionToAccept.getStatus() == 2)
                    && (!callSession.isTerminatedByPeer())) {
                sessionToAccept.accept(0);
                sessionToAccept.setStatus(8);
            }

        }

        // No log is written when CallLogs has no instance, isCallLogInsertSysDb is false, the SIP
        // cause is 200, or a conference is established.
        if ((null != CallLogs.getInstance()) && isCallLogInsertSysDb
                && (200 != callSession.getSipCause())
                && !ConferenceApi.isConferenceEstablished()) {

            String number = callSession.getPeer().getNumber();

            String uri = null;
            String paiUri =null;
            String paiSipUri =null;

            // For incoming calls the URI comes from SIP content 0 and also replaces the peer's
            // URI; contents 1 and 3 supply the two extra URI values.
            if (callSession.isInComing()) {

                uri = callSession.getSipContent(0);

                callSession.getPeer().setUri(uri);

                paiUri = callSession.getSipContent(1);
                paiSipUri = callSession.getSipContent(3);
            } else {
                uri = callSession.getPeer().getUri();
            }

            // The number is stripped to its user part. Example: "sip:1234@host" becomes "1234"; a
            // plain "1234" is left as it is.
            String sipPrefix = "sip:";

            if (number.startsWith(sipPrefix)){
                number = number.substring(sipPrefix.length());
            }
            String aSign = "@";
            if(number.contains(aSign)){
                number = number.substring(0,number.indexOf(aSign));
            }

            if (getIsUseSysCallLog()) {
                CallLogs.getInstance().insertCallLogRecord(
                        number, callSession.getPeer().getName(), callSession.getDetailsType(),(int)duration, callSession.getOccurDate());
            }else{
                CallLogs.getInstance().insertCallLogRecord(
                        number, callSession.getPeer().getName(),uri, callSession.getDetailsType(),(int)duration, callSession.getOccurDate(),
                        paiUri,paiSipUri);
            }
        }

        // Broadcast last, so receivers see status 0 after the call log is written.
        sendCallStatusChangedBroadcast(callSession, oldStatus, 0);

    }

    /**
     * Acts only when the engine has at most one call and no CS call exists. It stores the engine's
     * audio settings, clears them, restores the saved system settings, returns to normal mode,
     * drops audio focus and turns the speaker off.
     */
    private static void restoreSystemAudioConfig() {

        if ((1L >= SciCall.getCallCount())
                && (!SciCall.existCSCall())) {

            SciAudioManager.saveSdkCfg(mContext);
            SciAudioManager.clearSdkCfg(mContext);
            SciAudioManager.restoreSysCfg(mContext);

            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.abandonAudioFocus(null);

            LogApi.d(TAG, "exit RCS call set speaker phone off");

            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * dwStatCode has already been mapped by mapScResultCodeToSa, so any code other than 0 arrives
     * as FAILED.
     */
    private static void receiveCallSessionHoldResult(long sessionId, long dwStatCode) {
        LogApi.d(TAG, "CallApi reveiveCallSessionHoldResult: reveiveCallSessionHoldResult, sessionId: " + sessionId);

        updateCallSessionOnHoldResult(sessionId, dwStatCode);
    }

    /**
     * During an established conference nothing changes. On success the status becomes 5; on
     * failure a broadcast with old and new status equal tells listeners the hold did not take
     * effect.
     */
    private static void updateCallSessionOnHoldResult(long sessionId, long dwStatCode) {
        if (ConferenceApi.isConferenceEstablished()) {
            LogApi.d(TAG, "CallApi reveiveCallSessionUnholdResult: 3pty conference, sessionId: " + sessionId);
            return;
        }

        CallSession callSession = callSessionsHash.get(sessionId);

        if(callSession == null){

            LogApi.d(TAG,"updateCallSessionOnHoldResult session is null.");

            return;
        }

        if (dwStatCode == SUCCESSFUL) {

            int oldStatus = callSession.getStatus();

            callSession.setStatus(5);

            sendCallStatusChangedBroadcast(callSession, oldStatus, 5);
        } else {
            int oldStatus = callSession.getStatus();
            sendCallStatusChangedBroadcast(callSession, oldStatus, oldStatus);
        }

    }

    /**
     * The conference check happens before the update, unlike the hold path where it sits inside
     * the update method.
     */
    private static void receiveCallSessionUnholdResult(long sessionId, long dwStatCode) {
        LogApi.d(TAG, "CallApi reveiveCallSessionUnholdResult: reveiveCallSessionUnholdResult, sessionId: " + sessionId);

        if (ConferenceApi.isConferenceEstablished()) {
            return;
        }

        updateCallSessionOnUnholdResult(sessionId, dwStatCode);
    }

    /**
     * On success the status returns to 4; on failure the broadcast repeats the old status as the
     * new one.
     */
    private static void updateCallSessionOnUnholdResult(long sessionId, long dwStatCode) {
        CallSession callSession = callSessionsHash.get(sessionId);

        if(callSession == null){

            LogApi.d(TAG,"updateCallSessionOnUnholdResult session is null.");

            return;
        }

        if (dwStatCode == SUCCESSFUL) {
            int oldStatus = callSession.getStatus();
            callSession.setStatus(4);

            sendCallStatusChangedBroadcast(callSession, oldStatus, 4);
        } else {
            int oldStatus = callSession.getStatus();
            sendCallStatusChangedBroadcast(callSession, oldStatus,  oldStatus);
        }

    }

    private static void receiveCallSessionHeld(long sessionId) {
        LogApi.d(TAG, "CallApi reveiveCallSessionHeld: reveiveCallSessionHeld, sessionId: " + sessionId);

        updateCallSessionOnHeld(sessionId);
    }

    /**
     * The peer put this call on hold, so the status becomes 6.
     */
    private static void updateCallSessionOnHeld(long sessionId) {
        CallSession callSession = callSessionsHash.get(sessionId);

        if(callSession == null){

            LogApi.d(TAG,"updateCallSessionOnHeld session is null.");

            return;
        }

        int oldStatus = callSession.getStatus();

        callSession.setStatus(6);

        sendCallStatusChangedBroadcast(callSession, oldStatus, 6);
    }

    private static void receiveCallSessionUnheld(long sessionId) {
        LogApi.d(TAG, "CallApi reveiveCallSessionUnheld:  reveiveCallSessionUnheld, sessionId: " + sessionId);

        updateCallSessionOnUnheld(sessionId);
    }

    /**
     * The peer resumed the call, so the status returns to 4.
     */
    private static void updateCallSessionOnUnheld(long sessionId) {
        CallSession callSession = callSessionsHash.get(sessionId);

        if(callSession == null){
            LogApi.d(TAG,"updateCallSessionOnUnheld session is null.");

            return;
        }

        int oldStatus = callSession.getStatus();

        callSession.setStatus(4);

        sendCallStatusChangedBroadcast(callSession, oldStatus, 4);
    }

    /**
     * qosInfo has already been mapped by mapScNetworkQualityToSa; an unknown id sends the
     * broadcast with a null session.
     */
    private static void receiveNetworkQualityNotification(long sessionId, long qosInfo) {
        LogApi.d(TAG, "CallApi reveiveNetworkQualityNotification: Notify session network quality: " + qosInfo);

        CallSession callSession = callSessionsHash.get(sessionId);
        sendCallQosReportBroadcast(callSession,(int) qosInfo);
    }

    /**
     * The media event handlers down to receiveNetStatusChange only look the session up and
     * broadcast; an unknown id gives a null session extra.
     */
    private static void receiveVideoArrived(long sessionId) {
        LogApi.d(TAG, "CallApi reveiveVideoArrived: Session video arrived");
        CallSession callSession = callSessionsHash.get(sessionId);
        sendVideoStreamArrivedBroadcast(callSession);
    }

    private static void receiveResolutionChange(long sessionId, int iVideoType, int iWidth, int iHeight) {
        LogApi.d(TAG, "CallApi receiveResolutionChange: Session video resolution change, session " + sessionId
                + " VideoType:" + iVideoType + " width:" + iWidth + " height:" + iHeight);
        CallSession callSession = callSessionsHash.get(sessionId);
        sendResolutionChangeBroadcast(callSession, iVideoType, iWidth, iHeight);
    }

    private static void receiveFirstFrameArrived(long sessionId) {
        LogApi.d(TAG, "CallApi receiveFirstFrameArrived: Session frame arrived");
        CallSession callSession = callSessionsHash.get(sessionId);
        sendVideoFirstFrameArrivedBroadcast(callSession);
    }

    private static void receiveAudioDelay(int audiodelay) {
        sendAudioDelayBroadcast(audiodelay);
    }

    private static void receiveNetStatusChange(long sessionId, int iNetStatus) {
        CallSession callSession = callSessionsHash.get(sessionId);
        sendNetStatusChangeBroadcast(callSession, iNetStatus);
    }

    /**
     * The call-wait tone doubles as the alert for the peer's add-video request, and the broadcast
     * always reports a change from type 0 to type 1.
     */
    private static void receiveAddingVideoInvitation(long sessionId) {

        LogApi.d(TAG, "CallApi reveiveAddingVideoInvitation: reveiveAddingVideoInvitation, sessionId: "
                + sessionId);

        startCallWaitTone();

        CallSession callSession = callSessionsHash.get(sessionId);

        sendCallTypeChangeInvitationBroadcast(callSession);
    }

    private static void receiveAssistantVideoAddReq(long sessionId){
        LogApi.d(TAG, "CallApi receiveAssistantVideoAddReq: receiveAssistantVideoAddReq, sessionId: "
                + sessionId);

        CallSession callSession = callSessionsHash.get(sessionId);

        sendAddAssistantVideoInvitationBroadcast(callSession);

    }

    private static void receiveAssistantVideoRmvReq(long sessionId){
        LogApi.d(TAG, "CallApi receiveAssistantVideoRmvReq: receiveAssistantVideoRmvReq, sessionId: "
                + sessionId);

        CallSession callSession = callSessionsHash.get(sessionId);

        sendRmvAssistantVideoInvitationBroadcast(callSession);

    }

    
    private static void receiveAssistantStatusChange(long sessionId,long assistStatus) {

        LogApi.d(TAG, "CallApi receiveAssistantStatusChange: receiveAssistantStatusChange, sessionId: "
                + sessionId);

        CallSession callSession = callSessionsHash.get(sessionId);

        sendAssistantStatusChangeBroadcast(callSession,assistStatus);
    }

        
    private static void receiveAssistantErrStatusChange(long sessionId,long assistStatus) {

        LogApi.d(TAG, "CallApi receiveAssistantStatusChange: receiveAssistantStatusChange, sessionId: "
                + sessionId);

        CallSession callSession = callSessionsHash.get(sessionId);

        sendAssistantErrStatusChangeBroadcast(callSession,assistStatus);
    }

    /**
     * The call-wait tone stops, and the speaker goes on only if none of speaker, Bluetooth SCO or
     * wired headset is already in use. The session's type then becomes 1.
     */
    private static void receiveAddingVideoAccepted(long sessionId) {
        LogApi.d(TAG, "CallApi reveiveAddingVideoAccepted: reveiveAddingVideoAccepted, sessionId: " + sessionId);

        stopCallWaitTone();

        if (!audioManager.isSpeakerphoneOn() && !audioManager.isBluetoothScoOn()
                && !audioManager.isWiredHeadsetOn()) {
            audioManager.setSpeakerphoneOn(true);
        }

        CallSession callSession = callSessionsHash.get(sessionId);

        if(callSession == null){
            LogApi.d(TAG,"receiveAddingVideoAccepted session is null.");

            return;
        }

        callSession.setType(1);

        sendCallTypeChangedBroadcast(callSession, 0, 1);

    }

    private static void receiveAddingVideoRejected(long sessionId) {
        LogApi.d(TAG, "CallApi reveiveAddingVideoRejected: reveiveAddingVideoRejected, "
                + "sessionId invalid: " + sessionId);

        CallSession callSession = callSessionsHash.get(sessionId);

        sendCallTypeChangeRejectBroadcast(callSession);
    }

    private static void receiveAddingVideoCanceled(long sessionId) {
        LogApi.d(TAG, "CallApi receiveAddingVideoCanceled: receiveAddingVideoCanceled, "
                + "sessionId invalid: " + sessionId);

        CallSession callSession = callSessionsHash.get(sessionId);

        sendCallTypeChangeCanceledBroadcast(callSession);
    }

    /**
     * Video is gone, so the speaker is turned off and the session's type becomes 0.
     */
    private static void receiveVideoRemoved(long sessionId) {
        LogApi.d(TAG, "CallApi reveiveVideoRemoved: reveiveVideoRemoved, sessionId: " + sessionId);

        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }

        CallSession callSession = callSessionsHash.get(sessionId);

        if(callSession == null){

            LogApi.d(TAG,"receiveVideoRemoved session is null.");

            return;
        }

        callSession.setType(0);

        sendCallTypeChangedBroadcast(callSessionsHash.get(sessionId), 1, 0);
    }

    /**
     * The status is not changed; the broadcast always reports a change from 1 to 7.
     */
    private static void receiveForwarded(long sessionId) {
        LogApi.d(TAG, "CallApi reveiveForwarded: reveiveForwarded, sessionId: " + sessionId);

        sendCallStatusChangedBroadcast(callSessionsHash.get(sessionId), 1, 7);
    }

    /**
     * The flag is set before both broadcasts, so receivers already see isEnteredConference() as
     * true.
     */
    private static void receiveConferenceEntered(long sessionId) {
        LogApi.d(TAG, "CallApi reveiveConferenceEntered: reveiveConferenceEntered, sessionId: " + sessionId);

        isEnteredConference = true;

        sendConferenceEnteredBroadcast(callSessionsHash.get(sessionId));

        ConferenceApi.sendConferenceEnteredBroadcast(sessionId);
    }

    /**
     * Video-started and camera-started both send the same camera-started broadcast, and only for
     * known ids.
     */
    private static void receiveCallVideoStarted(long sessionId){
        LogApi.d(TAG,"CallApi receiveCallVideoStarted sessionId: " + sessionId);

        CallSession cs = callSessionsHash.get(sessionId);

        if(null == cs){
            LogApi.d(TAG,"CallApi receiveCallVideoStarted invalid sessionId");
            return;
        }
        sendCameraStartedBroadcast(callSessionsHash.get(sessionId));

    }

    private static void receiveCallMediaErr(int errCode,int mediaType){
        sendMediaErrBroadcast(errCode,mediaType);
    }

    private static void receiveCallCameraSwitched(long sessionId){
        LogApi.d(TAG,"CallApi receiveCallCameraSwitched sessionId: " + sessionId);

        CallSession cs = callSessionsHash.get(sessionId);

        if(null == cs){
            LogApi.d(TAG,"CallApi receiveCallCameraSwitched invalid sessionId");
            return;
        }
        sendCameraSwitchedBroadcast(callSessionsHash.get(sessionId));

    }
    
    private static void receiveCallCameraStarted(long sessionId){
        LogApi.d(TAG,"CallApi receiveCallCameraStarted sessionId: " + sessionId);

        CallSession cs = callSessionsHash.get(sessionId);

        if(null == cs){
            LogApi.d(TAG,"CallApi receiveCallCameraStarted invalid sessionId");
            return;
        }
        sendCameraStartedBroadcast(callSessionsHash.get(sessionId));

    }
    
    /**
     * Unknown ids and invalid result and source pairs are dropped; valid values are stored on the
     * session before being broadcast.
     */
    private static void receiveCallDiagnosesReport(long sessionId, int iDiagnosesResult, int iDiagnosesSrc) {
        LogApi.d(TAG, "CallApi receiveCallDiagnosesReport sessionId: " + sessionId);
        CallSession callSession = callSessionsHash.get(sessionId);

        if (null == callSession) {
            LogApi.e(TAG, "CallApi receiveCallDiagnosesReport invalid sessionId: " + sessionId);
            return;
        }

        if (!checkDiagnosesReport(iDiagnosesResult, iDiagnosesSrc)) {
            LogApi.e(TAG, "CallApi receiveCallDiagnosesReport invalid diagnoses report "
                    + "{ iDiagnosesResult: " + iDiagnosesResult + ", iDiagnosesSrc: " + iDiagnosesSrc + " }.");
            return;
        }

        callSession.setDiagnosesResult(iDiagnosesResult);
        callSession.setDiagnosesSrc(iDiagnosesSrc);
        sendDiagnosesReport(callSession, iDiagnosesResult, iDiagnosesSrc);
    }

    /**
     * Engine direction other than 1 arrives here: the session gets type 2 and origin 7 and is
     * broadcast with the normal invitation action.
     */
    private static void receiveVideoSharingInvitation(long sessionId, String pcPeerDispName, String pcPeerNum) {
        PeerInfo peer = new PeerInfo(pcPeerDispName, pcPeerNum);

        CallSession session = new CallSession(0, 2, 7, peer, sessionId, 2, true, false, false);

        recordCallSession(session);

        Intent intent = new Intent("com.huawei.rcs.call.INVITATION");
        intent.putExtra("call_session", session);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "EVENT_CALL_INVITATION: video share incoming ID:" + sessionId);
    }

    /**
     * Engine direction 1 arrives here: the session gets type 2 and origin 4 and is broadcast with
     * a separate request action.
     */
    private static void receiveVideoSharingReqInvitation(long sessionId, String pcPeerDispName, String pcPeerNum) {
        PeerInfo peer = new PeerInfo(pcPeerDispName, pcPeerNum);

        CallSession session = new CallSession(0, 2, 4, peer, sessionId, 2, true, false, false);
        recordCallSession(session);

        Intent intent = new Intent("com.huawei.rcs.call.VIDEO_SHARE_REQUEST_INVITATION");
        intent.putExtra("call_session", session);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "EVENT_VIDEO_SHARE_REQUEST_INVITATION: video share request incoming ID:" + sessionId);
    }

    /**
     * Sets status 3 and broadcasts the change directly; the flag argument is not read.
     */
    private static void receiveVideoSharingAlerted(long sessionId, boolean bHasNetVideo) {
        CallSession callSession = callSessionsHash.get(sessionId);
        if (null == callSession) {
            LogApi.d(TAG, "receiveVideoSharingAlerted invalid sessionId");

            return;
        }

        int oldStatus = callSession.getStatus();
        callSession.setStatus(3);

        Intent intent = new Intent("com.huawei.rcs.call.STATUS_CHANGED");
        intent.putExtra("call_session", callSession);
        intent.putExtra("old_status", oldStatus);
        intent.putExtra("new_status", 3);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "EVENT_CALL_STATUS_CHANGED: video share alerting ID:" + sessionId);
    }

    private static void receiveVideoSharingAccepted(long sessionId) {

        CallSession callSession = callSessionsHash.get(sessionId);
        if (null == callSession) {
            LogApi.d(TAG, "CallApi receiveVideoSharingAccepted invalid sessionId");

            return;
        }
        int oldStatus = callSession.getStatus();
        callSession.setStatus(4);

        Intent intent = new Intent("com.huawei.rcs.call.STATUS_CHANGED");
        intent.putExtra("call_session", callSession);
        intent.putExtra("old_status", oldStatus);
        intent.putExtra("new_status", 4);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "EVENT_CALL_STATUS_CHANGED: video share connected:" + sessionId);
    }

    /**
     * Sets status 0, broadcasts and removes the session. Unlike a call end, no tones, audio
     * restore, locks or call log are involved.
     */
    private static void receiveVideoSharingTerminated(long sessionId, long dwStatCode) {
        CallSession callSession = callSessionsHash.get(sessionId);

        if (null == callSession) {
            LogApi.d(TAG, "CallApi receiveVideoSharingTerminated invalid sessionId");

            return;
        }

        int oldStatus = callSession.getStatus();
        callSession.setStatus(0);

        Intent intent = new Intent("com.huawei.rcs.call.STATUS_CHANGED");
        intent.putExtra("call_session", callSession);
        intent.putExtra("old_status", oldStatus);
        intent.putExtra("new_status", 0);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "EVENT_CALL_STATUS_CHANGED: video share term idle ID:" + sessionId + " statCode" + dwStatCode);
        callSessionsHash.remove(sessionId);
    }

    /**
     * Unknown ids are dropped here, so sendCallHoldResultBroadcast always gets a session.
     */
    private static void receiveCallHoldOperateResult(long sessionId, long dwStatCode) {
        LogApi.d(TAG, "CallApi receiveCallHoldOperateResult sessionId: " + sessionId);
        CallSession cs = callSessionsHash.get(sessionId);

        if (null == cs) {
            LogApi.d(TAG, "CallApi receiveCallHoldOperateResult invalid sessionId");
            return;
        }
        sendCallHoldResultBroadcast(cs, dwStatCode);
    }

    private static void receiveCallUnholdOperateResult(long sessionId, long dwStatCode) {
        LogApi.d(TAG, "CallApi receiveCallUnholdOperateResult sessionId: " + sessionId);
        CallSession cs = callSessionsHash.get(sessionId);

        if (null == cs) {
            LogApi.d(TAG, "CallApi receiveCallUnholdOperateResult invalid sessionId");
            return;
        }
        sendCallUnholdResultBroadcast(cs, dwStatCode);
    }

    private static void sendMissCallBroadcast(String caller, long time) {

        Intent intent = new Intent("com.huawei.rcs.call.MISS_CALL");
        intent.putExtra("caller", caller);
        intent.putExtra("time", time);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        SciLog.logNty(TAG, "EVENT_MISS_CALL: caller " + caller);
    }

    /**
     * The broadcast is sent even for a null session; the null check only affects logging.
     */
    private static void sendCallInvitationBroadcast(CallSession session) {

        Intent intentEx = new Intent("com.huawei.rcs.call.INVITATION");
        intentEx.putExtra("call_session", session);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentEx);

        if (session == null) {
            LogApi.d(TAG, "CallApi sent CallInvitationBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG, "EVENT_CALL_INVITATION: call incoming ID:" + session.getSessionId());
        }

    }

    /**
     * Every status broadcast in this class goes through here; the state name is only for the log
     * line, and the intent carries the raw numbers.
     */
    private static void sendCallStatusChangedBroadcast(CallSession session, int oldStatus, int newStatus) {

        Intent intent = new Intent("com.huawei.rcs.call.STATUS_CHANGED");
        intent.putExtra("call_session", session);
        intent.putExtra("old_status", oldStatus);
        intent.putExtra("new_status", newStatus);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        if(session == null){
            LogApi.d(TAG,"CallApi sent CallStatusChangedBroadcast invalid sessionId.");
        }else {
            String strState = "unknown";
            switch (newStatus) {

            case CallSession.STATUS_IDLE:
                strState = "idle";
                break;

            case CallSession.STATUS_OUTGOING:
                strState = "outgoing";
                break;

            case CallSession.STATUS_INCOMING:
                strState = "incoming";
                break;

            case CallSession.STATUS_ALERTING:
                strState = "alerting";
                break;

            case CallSession.STATUS_CONNECTED:
                strState = "connected";
                break;

            case CallSession.STATUS_HOLD:
                strState = "hold";
                break;

            case CallSession.STATUS_HELD:
                strState = "held";
                break;

            case CallSession.STATUS_FORWARDED:
                strState = "forwarded";
                break;
            case CallSession.STATUS_ANSWERING:
                strState = "answering";
                break;

            default:
                break;
            }
            SciLog.logNty(TAG,
                    "EVENT_CALL_STATUS_CHANGED: call " +
                    strState + " ID:" + session.getSessionId() +
                    " oldStatus:" + oldStatus + " newStatus:" + newStatus);
        }
    }

    /**
     * The old and new types are always 0 and 1, since only adding video to an audio call raises
     * this event.
     */
    private static void sendCallTypeChangeInvitationBroadcast(CallSession session) {

        Intent intent = new Intent("com.huawei.rcs.call.TYPE_CHANGE_INVITATION");
        intent.putExtra("call_session", session);
        intent.putExtra("old_type", 0);
        intent.putExtra("new_type", 1);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        if (session == null) {
            SciLog.logNty(TAG, "EVENT_CALL_TYPE_CHANGED_INVITATION: add video request no session");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_TYPE_CHANGED_INVITATION: add video request ID:"
                    + session.getSessionId());
        }

    }

    private static void sendAddAssistantVideoInvitationBroadcast(CallSession session) {

        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_ADDASSITANT");
        intent.putExtra("call_session", session);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        if (session == null) {
            SciLog.logNty(TAG, "EVENT_CALL_ADDASSITANT: add assistant no session");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_ADDASSITANT: add assistant ID:"
                    + session.getSessionId());
        }

    }

        private static void sendRmvAssistantVideoInvitationBroadcast(CallSession session) {

        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_RMVASSITANT");
        intent.putExtra("call_session", session);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        if (session == null) {
            SciLog.logNty(TAG, "EVENT_CALL_RMVASSITANT: rmv assistant no session");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_RMVASSITANT: rmv assistant ID:"
                    + session.getSessionId());
        }

    }
        
              
    private static void sendAssistantStatusChangeBroadcast(CallSession session,long assistStatus) {

            Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_ASSIST_STATUS_CHANGE");
            intent.putExtra("call_session", session);
            intent.putExtra("assist_status", assistStatus);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        if (session == null) {
            SciLog.logNty(TAG, "EVENT_CALL_ASSIST_STATUS_CHANGE: change assistant no session");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_ASSIST_STATUS_CHANGE: change assistant ID:"
                    + session.getSessionId()+" status:"+assistStatus);
        }

    }

        private static void sendAssistantErrStatusChangeBroadcast(CallSession session, long assistStatus) {

            Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_ASSIST_ERROR_STATUS_CHANGE");
            intent.putExtra("call_session", session);
            intent.putExtra("error_assist__status", assistStatus);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        if (session == null) {
            SciLog.logNty(TAG, "EVENT_CALL_ASSIST_ERROR_STATUS_CHANGE: change assistant no session");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_ASSIST_ERROR_STATUS_CHANGE: change assistant ID:"
                    + session.getSessionId()+" status:"+assistStatus);
        }

    }

    
    private static void sendCallTypeChangedBroadcast(CallSession session, int oldType, int newType) {

        Intent intent = new Intent("com.huawei.rcs.call.TYPE_CHANGED");
        intent.putExtra("call_session", session);
        intent.putExtra("old_type", oldType);
        intent.putExtra("new_type", newType);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        if (session == null) {
            LogApi.d(TAG, "CallApi sent CallTypeChangedBroadcast invalid sessionId.");
        } else {
            String strType = "audio";
            if (newType == 1) {
                strType = "video";
            }
            SciLog.logNty(TAG,
                    "EVENT_CALL_TYPE_CHANGED: switch to " + strType + " ID: "
                            + session.getSessionId() + " oldType: " + oldType
                            + " newType: " + newType);
        }
    }

    /**
     * Both types are 0 because the call stays audio after the peer rejects video.
     */
    private static void sendCallTypeChangeRejectBroadcast(CallSession session) {

        Intent intent = new Intent("com.huawei.rcs.call.TYPE_CHANGE_REJECTED");
        intent.putExtra("call_session", session);
        intent.putExtra("old_type", 0);
        intent.putExtra("new_type", 0);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        if (session == null) {
            LogApi.d(TAG, "sent CallTypeChangeRejectBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_TYPE_CHANGED_REJECTED: reject add video ID:"
                    + session.getSessionId());
        }

    }

    /**
     * Both types are 0 because the call stays audio after the add-video request is cancelled.
     */
    private static void sendCallTypeChangeCanceledBroadcast(CallSession session) {

        Intent intent = new Intent("com.huawei.rcs.call.TYPE_CHANGE_CANCELED");
        intent.putExtra("call_session", session);
        intent.putExtra("old_type", 0);
        intent.putExtra("new_type", 0);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        if (session == null) {
            LogApi.d(TAG, "sent sendCallTypeChangeCanceledBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_TYPE_CHANGED_CANCELED: reject add video ID:"
                    + session.getSessionId());
        }

    }

    private static void sendVideoStreamArrivedBroadcast(CallSession session) {

        Intent intent = new Intent("com.huawei.rcs.call.VIDEO_STREAM_ARRIVED");
        intent.putExtra("call_session", session);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        if (session == null) {
            LogApi.d(TAG, "CallApi sent VideoStreamArrivedBroadcast invalid sessionId.");
        }
        else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_VIDEO_STREAM_ARRIVED: recv first video packet ID:" + session.getSessionId());
        }

    }

    private static void sendVideoFirstFrameArrivedBroadcast(CallSession session) {

        Intent intent = new Intent("com.huawei.rcs.call.VIDEO_FIRST_FRAME_ARRIVED");
        intent.putExtra("call_session", session);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        if (session == null) {
            LogApi.d(TAG, "CallApi sent sendVideoFirstFrameArrivedBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_VIDEO_FIRST_FRAME_ARRIVED: recv first video frame ID:" + session.getSessionId());
        }
    }

    /**
     * Carries only the delay value; no session is attached.
     */
    private static void sendAudioDelayBroadcast(int audiodelay) {

        Intent intent = new Intent("com.huawei.rcs.call.AUDIO_DELAY");
        intent.putExtra("audio_delay", audiodelay);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            SciLog.logNty(TAG,
                    "EVENT_AUDIO_DELAY:recv AudioDelay change: " + audiodelay);
    }

    private static void sendNetStatusChangeBroadcast(CallSession session, int iNetStatus) {

        Intent intent = new Intent("com.huawei.rcs.call.VIDEO_NET_STATUS_CHANGE");
        intent.putExtra("call_session", session);
        intent.putExtra("net_status", iNetStatus);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        if (session == null) {
            LogApi.d(TAG, "CallApi sent sendNetStatusChangeBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_VIDEO_NET_STATUS_CHANGE: recv net status change:" + iNetStatus);
        }
    }

    private static void sendResolutionChangeBroadcast(CallSession session, int iVideoType, int iWidth, int iHeight) {

        Intent intent = new Intent("com.huawei.rcs.call.VIDEO_RESOLUTION_CHANGE");
        intent.putExtra("call_session", session);
        intent.putExtra("video_type", iVideoType);
        intent.putExtra("video_width", iWidth);
        intent.putExtra("video_height", iHeight);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        if (session == null) {
            LogApi.d(TAG, "CallApi sent sendResolutionChangeBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_VIDEO_RESOLUTION_CHANGE: VideoType:" + iVideoType + " width:" + iWidth + " height:" + iHeight);
        }

    }

    /**
     * Unlike most senders this one writes no event log line for a valid session.
     */
    private static void sendCallQosReportBroadcast(CallSession session, int qosInfo) {

        Intent intent = new Intent("com.huawei.rcs.call.QOS_REPORT");
        intent.putExtra("call_session", session);
        intent.putExtra("call_qos", qosInfo);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        if (session == null) {
            LogApi.d(TAG, "CallApi sent CallQosReportBroadcast invalid sessionId.");
        }
    }

    private static void sendCameraStartedBroadcast(CallSession session) {

        Intent intent = new Intent("com.huawei.rcs.call.CAMERA_STARTED");
        intent.putExtra("call_session", session);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        if (session == null) {
            LogApi.d(TAG, "CallApi sent CameraStartedBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_CAMERA_STARTED: camera started ID:" + session.getSessionId());
        }

    }

    /**
     * Receives the raw engine code, not the one mapped by mapScResultCodeToSa. The result is
     * mapped by mapScTerminatedCodeToSaNew (0, 1, 2 kept, others become 1), and status 5 is set
     * when the raw code is 0, even during a conference.
     */
    private static void sendCallHoldResultBroadcast(CallSession session, long dwStatCode) {

        int nNewStatCode = mapScTerminatedCodeToSaNew(dwStatCode);
        int oldStatus = session.getStatus();
        if (dwStatCode == SUCCESSFUL) {
            session.setStatus(5);
        }
        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_HOLD_RESULT");
        intent.putExtra("call_session", session);
        intent.putExtra("call_operate_result", nNewStatCode);
        intent.putExtra("old_status", oldStatus);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            SciLog.logNty(TAG,
                    "EVENT_CALL_HOLD_RESULT: call hold result ID:" + session.getSessionId());

    }

    /**
     * Same as the hold result, but a raw code of 0 sets status 4.
     */
    private static void sendCallUnholdResultBroadcast(CallSession session, long dwStatCode) {

        int nNewStatCode = mapScTerminatedCodeToSaNew(dwStatCode);
        int oldStatus = session.getStatus();
        if (dwStatCode == SUCCESSFUL) {
            session.setStatus(4);
        }
        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_UNHOLD_RESULT");
        intent.putExtra("call_session", session);
        intent.putExtra("call_operate_result", nNewStatCode);
        intent.putExtra("old_status", oldStatus);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG,
                "EVENT_CALL_UNHOLD_RESULT: call unhold result ID:" + session.getSessionId());

    }

    /**
     * Example: result 1 with source 10 passes, result 1 with source 11 fails, result 2 with source
     * 12 passes, and result 6 fails whatever the source.
     */
    private static boolean checkDiagnosesReport(int iDiagnosesResult, int iDiagnosesSrc) {        

        boolean ok = true;

        // results 1 and 2 carry a source in a fixed range, results 0 and 3-5 carry none
        switch (iDiagnosesResult) {
        case 1:
            if (iDiagnosesSrc < 0 
                    || iDiagnosesSrc > 10) {
                ok = false;
            }
            break;

        case 2:
            if (iDiagnosesSrc < 11 
                    || iDiagnosesSrc > 14) {
                ok = false;
            }
            break;

        case 0:
        case 3:
        case 4:
        case 5:
            break;

        default:
            ok = false;
            break;
        }

        return ok;
    }

    /**
     * Callers pass only known sessions, so the log line may read the session id.
     */
    private static void sendDiagnosesReport(CallSession session,
            int iDiagnosesResult, int iDiagnosesSrc) {
        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_DIAGNOSES_REPORT");
        intent.putExtra("call_session", session);
        intent.putExtra("call_diagnoses_result", iDiagnosesResult);
        intent.putExtra("call_diagnoses_src", iDiagnosesSrc);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG,
                "EVENT_CALL_DIAGNOSES_REPORT: session ID:"
                        + session.getSessionId()
                        + ", iDiagnosesResult: " + iDiagnosesResult 
                        + ", iDiagnosesSrc: " + iDiagnosesSrc);
    }

    private static void sendMediaErrBroadcast(int errCode,int mediaType) {

        Intent intent = new Intent("com.huawei.rcs.call.MEDIA_ERROR");
        intent.putExtra("media_errcode", errCode);
        intent.putExtra("media_type", mediaType);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG,
                "EVNET_MEDIA_ERROR: error mediaType " + mediaType+ " errCode " + errCode);
    }

    private static void sendCameraSwitchedBroadcast(CallSession session) {

        Intent intent = new Intent("com.huawei.rcs.call.CAMERA_SWITCHED");
        intent.putExtra("call_session", session);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        if (session == null) {
            LogApi.d(TAG, "CallApi sent CameraSwitchedBroadcast invalid sessionId.");
        }else{
            SciLog.logNty(TAG,
                    "EVENT_CALL_CAMERA_SWITCHED: camera switched ID:" + session.getSessionId());
        }

    }

    private static void sendConferenceEnteredBroadcast(CallSession session) {

        Intent intent = new Intent("com.huawei.rcs.call.CONFERENCE_ENTERED");
        intent.putExtra("call_session", session);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        if (session == null) {
            LogApi.d(TAG, "CallApi sent ConferenceEnteredBroadcast invalid sessionId.");
        } else {
            SciLog.logNty(TAG,
                    "EVENT_CALL_CONFERENCE_ENTERED: conference entered ID:"
                    + session.getSessionId());
        }

    }
    /**
     * Codes 0, 1 and 2 pass through unchanged and anything else becomes
     * SESSION_TERMINATED_NOT_AVAILABLE. Example: 7 gives 1, which startTerminateTone plays as
     * "call_failed".
     */
    private static long mapScTerminatedCodeToSa(long scCode) {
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

            LogApi.d(TAG, "CallApi mapScTerminatedCodeToSa: "
                    + "mapScTerminatedCodeToSa, Unknown code from SC");
            break;
        }

        return saCode;
    }

    /**
     * Same mapping as mapScTerminatedCodeToSa but returns an int for intent extras.
     */
    private static int mapScTerminatedCodeToSaNew(long scCode) {
        int saCode = SESSION_TERMINATED_NOT_AVAILABLE;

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

            LogApi.d(TAG, "CallApi mapScTerminatedCodeToSaNew: "
                    + "mapScTerminatedCodeToSaNew, Unknown code from SC");
            break;
        }

        return saCode;
    }

    /**
     * 0 gives SUCCESSFUL; every other code, known or not, gives FAILED.
     */
    private static long mapScResultCodeToSa(long scCode) {
        long saCode = FAILED;

        switch ((int) scCode) {

        case 0:
            saCode = SUCCESSFUL;
            break;

        case 1:
            saCode = FAILED;
            break;

        default:

            LogApi.d(TAG, "CallApi mapScResultCodeToSa: " + "mapScResultCodeToSa, Unknown code from SC");
            break;
        }

        return saCode;
    }

    /**
     * Codes 0-3 map to good, normal, bad and long-time-no-RTP, and unknown codes to normal. When
     * _LoginApi.isImsConnected() is false the result is forced to bad whatever the engine said.
     * Example: 0 while disconnected gives QOS_QUALITY_BAD.
     */
    private static long mapScNetworkQualityToSa(long scCode) {
        long saCode = QOS_QUALITY_NORMAL;

        switch ((int) scCode) {

        case 0:

            saCode = QOS_QUALITY_GOOD;
            break;

        case 1:
            saCode = QOS_QUALITY_NORMAL;
            break;

        case 2:
            saCode = QOS_QUALITY_BAD;
            break;

        case 3:

            saCode = LONG_TIME_NORTP;
            break;

        default:

            LogApi.d(TAG, "CallApi mapScNetworkQualityToSa: "
                    + "mapScNetworkQualityToSa, Unknown code from SC");
            break;
        }

        if (!_LoginApi.isImsConnected()) {
            saCode = QOS_QUALITY_BAD;
        }

        return saCode;
    }
    /**
     * Listens for new outgoing CS calls and phone state changes, which feed the idle check in
     * checkInitiateCallAbility.
     */
    private static void registerCSCallStatusChangeReceiver() {
        csCallStateReceiver = new CSCallStateReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mContext.registerReceiver(csCallStateReceiver, intentFilter);
    }

    private static void unregisterCSCallStatusChangeReceiver() {
        mContext.unregisterReceiver(csCallStateReceiver);
        csCallStateReceiver = null;
    }

    /**
     * A null caller is dropped, and a missing or zero time becomes the current time in
     * milliseconds. The caller is stored as both number and name with detail type 3 and zero
     * duration, then a local missed-call broadcast follows.
     */
    private static BroadcastReceiver missCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String caller = intent.getStringExtra("caller");
            long time = intent.getLongExtra("timesec", 0);

            if (caller == null) {
                LogApi.d(TAG, "CallApi MissCallReceiver caller is null.");
                return;
            }

            if (0 == time) {
                time = System.currentTimeMillis();
            }            
            CallLogs.getInstance().insertCallLogRecord(caller,caller, 3,0,time);

            sendMissCallBroadcast(caller, time);
            LogApi.d(TAG, "CallApi MissCallReceiver caller(" + caller + ") call at " + new Date(time));
        }
    };
    /**
     * Needs API 8 or later and an AudioManager, so it gives false before initiateApi; support
     * means SCO can be used outside a call.
     */
    public static boolean isBluetoothSupported() {
        LogApi.d(TAG, "isBluetoothSupported.");
        boolean supported = false;

        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
            if (audioManager != null) {
                supported = audioManager.isBluetoothScoAvailableOffCall();
            }
        }

        return supported;
    }

    /**
     * True only when SCO is supported and the default adapter exists and is enabled.
     */
    public static boolean isBluetoothAvailable() {
        LogApi.d(TAG, "isBluetoothAvailable.");
        BluetoothAdapter ba = null;
        boolean available = false;
        if (!isBluetoothSupported()) {
            LogApi.d(TAG, "isBluetoothAvailable. !isBluetoothSupported ");
        } else {
            ba = BluetoothAdapter.getDefaultAdapter();
            if (ba != null) {
                available = ba.isEnabled();
            }
        }
        return available;
    }

    /**
     * Does nothing unless Bluetooth is available; otherwise routes audio to or from SCO and starts
     * or stops the SCO link.
     */
    public static void turnBluetoothSco(boolean on) {
        if (!isBluetoothAvailable()) {
            LogApi.d(TAG, "turnBluetoothSco. !isBluetoothAvailable");
            return;
        }
        if (audioManager != null) {
            if (on) {
                LogApi.d(TAG, "turnBluetoothSco. set on");
                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
            } else {
                LogApi.d(TAG, "turnBluetoothSco. set off");
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
        }
    }

    /**
     * statCode has already been mapped by mapScResultCodeToSa; the session extra may be null for
     * unknown ids.
     */
    private static void callTransferResult(long sessionId, long statCode) {
        CallSession cs = callSessionsHash.get(sessionId);
        LogApi.d(TAG, "callTransferResult dwCallId:" + sessionId + " dwStatCode" + statCode);

        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_TRANSFER_RESULT");
        intent.putExtra("call_session", cs);
        intent.putExtra("transfer_result", statCode);
        boolean ret = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        LogApi.d(TAG, "CallApi callTransferResult result:"+ret);
    }

    /**
     * The SIP return value is passed through unmapped.
     */
    private static void callTransferTermed(long sessionId, long scSipCode) {
        CallSession cs = callSessionsHash.get(sessionId);
        LogApi.d(TAG, "callTransferTermed dwCallId:" + sessionId + "dwSipRet:"
                + scSipCode);

        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_TRANSFER_TERMED");
        intent.putExtra("call_session", cs);
        intent.putExtra("transfer_result", scSipCode);
        boolean ret = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        LogApi.d(TAG, "CallApi callTransferTermed result:"+ret);
    }

    /**
     * Passes the SIP INFO body and its type values unchanged; the session may be null.
     */
    private static void callSipInfo(long sessionId, int iBodyType, int iMinorType, String pcInfoBody) {
        CallSession cs = callSessionsHash.get(sessionId);
        LogApi.d(TAG, "callSipInfo dwCallId:" + sessionId + "iBodyType:"
                + iBodyType + "iMinorType" + iMinorType);

        Intent intent = new Intent("com.huawei.rcs.call.EVENT_CALL_CONN_INFO_REPORT");
        intent.putExtra("call_session", cs);
        intent.putExtra("call_info_body", pcInfoBody);
        intent.putExtra("call_info_body_type", iBodyType);
        intent.putExtra("call_info_body_minor_type", iMinorType);
        boolean ret = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        LogApi.d(TAG, "CallApi callSipInfo result:"+ret);
    }

    public static int setVideoQuality(int quality) {
        return SciCall.callSetVideoQuality(quality);
    }

    public static int getVideoQuality() {
        return SciCall.callGetVideoQuality();
    }


    /**
     * Every callback returns 0 and ignores its cookie argument; each one only routes the event to
     * the matching receive or transfer method on the engine's calling thread.
     */
    private static SciCallCb.Callback sciCallCb = new SciCallCb.Callback() {

        @Override
        public int sciCallCbIncoming(long dwCallId, boolean bPeerOfferAudio,boolean bPeerOfferVideo,boolean bConf,
                boolean bWithSDP,String pcPeerDispName,String pcPeerUri,String pcPeerNum) {

            // The engine cookie is reset to 0 before the invitation is handled.
            SciCall.setCookie(dwCallId, 0);

            receiveCallSessionInvitation(dwCallId, bPeerOfferVideo,bConf, bWithSDP,pcPeerDispName,pcPeerUri,pcPeerNum);

            return 0;
        }

        @Override
        public int sciCallCbAlerting(long dwCallId, long dwCookie, boolean bHasNetAudio,boolean bHasNetVideo) {

            receiveCallSessionAlerted(dwCallId, bHasNetAudio);

            return 0;
        }

        @Override
        public int sciCallCbTalking(long dwCallId,long dwCookie,boolean bHasAudio,boolean bHasVideo) {

            receiveCallSessionAccepted(dwCallId,bHasVideo);

            return 0;
        }

        @Override
        public int sciCallCbTermed(final long dwCallId, long dwCookie,long dwStatCode,final long dwSipCause,
                final long dwSipExtCause) {
            receiveCallSessionTerminated(dwCallId,
                    _CallApi.mapScTerminatedCodeToSa(dwStatCode), dwSipCause, dwSipExtCause);

            return 0;
        }

        @Override
        public int sciCallCbHoldResult(long dwCallId,long dwCookie,long dwResultCode) {

            // Two handlers run in order, the first with the mapped code and the second with the
            // raw code, so one hold result can produce a status-change broadcast followed by a
            // hold-result broadcast.
            receiveCallSessionHoldResult(dwCallId, _CallApi.mapScResultCodeToSa(dwResultCode));
            receiveCallHoldOperateResult(dwCallId, dwResultCode);
            return 0;
        }

        @Override
        public int sciCallCbUnHoldResult(long dwCallId,long dwCookie,long dwResultCode) {

            // Same pair as the hold result: mapped code to the first handler, raw code to the
            // second.
            receiveCallSessionUnholdResult(dwCallId, _CallApi.mapScResultCodeToSa(dwResultCode));
            receiveCallUnholdOperateResult(dwCallId, dwResultCode);
            return 0;
        }

        @Override
        public int sciCallCbHeld(long dwCallId, long dwCookie) {

            receiveCallSessionHeld(dwCallId);

            return 0;
        }

        @Override
        public int sciCallCbUnHeld(long dwCallId, long dwCookie) {

            receiveCallSessionUnheld(dwCallId);

            return 0;
        }

        @Override
        public int sciCallCbConfEnter(long dwCallId,long dwCookie) {

            receiveConferenceEntered(dwCallId);

            return 0;
        }

        @Override
        public int sciCallCbNetQty(final long dwCallId, long dwCookie,long dwValue) {

            receiveNetworkQualityNotification(dwCallId,
                    _CallApi.mapScNetworkQualityToSa(dwValue));

            return 0;
        }

        @Override
        public int sciCallCbVideoArrived(long dwCallId, long dwCookie) {
            receiveVideoArrived(dwCallId);
            return 0;
        }

        @Override
        public int sciCallCbResolutionChange(long dwCallId, int iVideoType, int iWidth,int iHeight) {
            receiveResolutionChange(dwCallId, iVideoType, iWidth, iHeight);
            return 0;
        }

        @Override
        public int sciCallCbFirstFrameArrived(long dwCallId, long dwCookie){
            receiveFirstFrameArrived(dwCallId);
            return 0;
        }

        @Override
        public int sciCallCbAudioDelay(int audiodelay) {
            receiveAudioDelay(audiodelay);
            return 0;
        }

        @Override
        public int sciCallCbNetStatusChange(long dwCallId, int iNetStatus) {
            receiveNetStatusChange(dwCallId, iNetStatus);
            return 0;
        }

        @Override
        public int sciCallCbVideoAddReq(final long dwCallId, long dwCookie) {

            receiveAddingVideoInvitation(dwCallId);

            return 0;
        }

        @Override
        public int sciCallCbAssistantVideoAddReq(final long dwCallId, long dwCookie) {
            _CallApi.receiveAssistantVideoAddReq(dwCallId);
            return 0;
        }

        @Override
        public int sciCallCbAssistantVideoRmvReq(final long dwCallId, long dwCookie) {
            _CallApi.receiveAssistantVideoRmvReq(dwCallId);
            return 0;
        }

        @Override
        public int sciCallCbAssistantStatusChange(final long dwCallId, long dwAssistStatus) {
            _CallApi.receiveAssistantStatusChange(dwCallId,dwAssistStatus);
            return 0;
        }

        @Override
        public int sciCallCbAssistantErrStatusChange(final long dwCallId, long dwAssistStatus) {
            _CallApi.receiveAssistantErrStatusChange(dwCallId,dwAssistStatus);
            return 0;
        }

        @Override
        public int sciCallCbVideoAdded(final long dwCallId, long dwCookie) {
            receiveAddingVideoAccepted(dwCallId);
            return 0;
        }

        @Override
        public int sciCallCbVideoRejected(final long dwCallId, long dwCookie) {

            receiveAddingVideoRejected(dwCallId);

            return 0;
        }

        @Override
        public int sciCallCbVideoCanceled(final long dwCallId, long dwCookie) {

            receiveAddingVideoCanceled(dwCallId);

            return 0;
        }

        @Override
        public int sciCallCbVideoRemoved(long dwCallId, long dwCookie) {

            receiveVideoRemoved(dwCallId);

            return 0;
        }

        @Override
        public int sciCallCbForwarded(final long dwCallId, long dwCookie) {

            receiveForwarded(dwCallId);

            return 0;
        }

        @Override
        public int sciCallCbCameraSwitched(final long dwCallId, long dwCookie) {
            receiveCallCameraSwitched(dwCallId);
            return 0;
        }

        @Override
        public int sciCallCbVideoStarted(long dwCallId, long dwCookie) {
            receiveCallVideoStarted(dwCallId);
            return 0;
        }

        @Override
        public int sciCallCbMediaErr(int dwErrCode,int dwMediaType){
            receiveCallMediaErr(dwErrCode,dwMediaType);
            return 0;
        }

        @Override
        public int sciCallCbTransferResult(long dwCallId, long dwCookie, long dwStatCode) {
            callTransferResult(dwCallId, mapScResultCodeToSa(dwStatCode));
            return 0;
        }

        @Override
        public int sciCallCbTransferTermed(long dwCallId, long dwCookie, long dwSipRet) {
            callTransferTermed(dwCallId, dwSipRet);
            return 0;
        }

        @Override
        public int sciCallCbSipInfo(long dwCallId, int iBodyType, int iMinorType, String pcInfoBody) {
            callSipInfo(dwCallId, iBodyType, iMinorType, pcInfoBody);
            return 0;
        }

        @Override
        public int sciCallCbCameraStarted(long dwCallId, long dwCookie) {

            receiveCallCameraStarted(dwCallId);

            return 0;
        }

        @Override
        public int sciCallCbDiagnosesReport(long dwCallId, int iDiagnosesResult, int iDiagnosesSrc) {
            receiveCallDiagnosesReport(dwCallId, iDiagnosesResult, iDiagnosesSrc);
            return 0;
        }

    };

    /**
     * Does nothing but return 0; call-log records are written by updateCallSessionOnTerm and the
     * missed-call receiver.
     */
    private static SciCallLogCb.Callback sciCallLogCb = new SciCallLogCb.Callback() {
        @Override
        public int sciCallLogCbLogAdded(long dwLogId, SciCallLogCb.CALL_LOG call_log) {
            return 0;
        }
    };

    /**
     * Video-sharing events: incoming ones are split by direction, and alerting, talking and
     * termination update and broadcast the recorded session.
     */
    private static SciVshrCb.Callback sciVshrCb = new SciVshrCb.Callback() {

        @Override
        public int sciVshrCbIncoming(long dwCallId, String pcPeerDispName,
                String pcPeerUri, String pcPeerNum, int nVshrDirection) {
            SciCall.setCookie(dwCallId, 0);
            if (1 == nVshrDirection) {
                receiveVideoSharingReqInvitation(dwCallId, pcPeerDispName, pcPeerNum);
            } else {
                receiveVideoSharingInvitation(dwCallId, pcPeerDispName, pcPeerNum);
            }
            return 0;
        }

        @Override
        public int sciVshrCbAlerting(long dwCallId, long dwCookie, boolean bHasNetAudio,
                boolean bHasNetVideo) {
            receiveVideoSharingAlerted(dwCallId, bHasNetAudio);
            return 0;
        }

        @Override
        public int sciVshrCbTalking(long dwCallId, long dwCookie) {
            receiveVideoSharingAccepted(dwCallId);
            return 0;
        }

        @Override
        public int sciVshrCbTermed(long dwCallId, long dwCookie, long dwStatCode,
                long dwSipCause, long dwSipExtCause) {
            // The status code is mapped first, as in the call path, although
            // receiveVideoSharingTerminated uses it only in its log line.
            receiveVideoSharingTerminated(dwCallId, mapScTerminatedCodeToSa(dwStatCode));
            return 0;
        }

    };

}
