/*
 * Runs one VoIP call on top of the native session engine and the Rtp media engine. callOut and
 * callComein set mSession and mVideo and register the observer m_obv, whose engine notifications
 * go to OnTransNotify. OnTransNotify reads the event name in params[0] and dispatches to ring
 * control, media open or close, and state changes. changeState advances the VOIP_STATE machine,
 * mirrors it into PhoneState and broadcasts through bc. Video opening is deferred through the
 * mOper handler, and closing goes through delayClose, which runs onClose on mDelayClose after 3
 * seconds.
 */
package com.obvalin.cmccuc.service;

import media.voip.Rtp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.obvalin.cmccuc.PhoneState;
import com.obvalin.cmccuc.constants.SDKMSGCommand;
import com.obvalin.cmccuc.tools.LogTools;
import com.obvalin.cmccuc.tools.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.io.Serializable;

import org.webrtc.videoengine.ViERenderer;

/**
 * VoIP业务底核类，包含VoIP业务过程
 * */
public class VoipCoreService {

    /**
     * Session id given to every engine request; set by callOut, callComein and the
     * "work_id_changed" event, and both onBye variants do nothing while it is null or empty.
     */
    private String mSession;

    /**
     * Whether the call carries video; it picks VS_IN_VIDEO or VS_IN_AUDIO in intalking and is the
     * flag sent in Call_Accept.
     */
    private boolean mVideo = false;

    public boolean mIsMeeting = false;

    /**
     * Current state; changeState returns early when asked for this same state, so a state is never
     * broadcast twice in a row.
     */
    private VOIP_STATE voipState = VOIP_STATE.VS_EMPTY;

    private Context context;

    /**
     * Local preview surface, created lazily by initPriview and dropped by closed().
     */
    private SurfaceView mCapture;

    /**
     * Remote video surface, created by showRender and dropped by closed().
     */
    private SurfaceView mRender;
    private final static String TAG = "VoipCoreService";

    /**
     * Ring player, created by playRing and set back to null by stopRing; stopPlayRing only pauses
     * it so mediaPlayRing can resume it.
     */
    private MediaPlayer media;
    BCService bc;
    /** 媒体引擎 */
    private Rtp mRtp;

    /**
     * Runs media operations on this handler's looper: what 1 opens video, 2 opens audio, 3 closes
     * media; any other value falls through the switch with no action.
     */
    Handler mOper = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                on_open_video((OpenVideoParam) msg.obj);
                break;
            case 2:
                on_open_audio_p((OpenAudioParam) msg.obj);
                break;
            case 3:
                close_media();
                break;
            }
        }
    };

    /**
     * Any message finishes cleanup through onClose if the state is still VS_CLOSED; a what-2
     * message also re-posts itself through openTimer, so it repeats every second.
     */
    Handler mDelayClose = new Handler() {
        public void handleMessage(Message msg) {
            if (voipState == VOIP_STATE.VS_CLOSED) {
                onClose();
            }
            if (msg.what == 2) {
                openTimer();
            }
        }
    };

    /**
     * 构造VoIP底核类实体
     * 
     * @param context
     *            上下文信息
     * */
    public VoipCoreService(Context context) {
        this.context = context;
        bc = new BCService(context);
        mRtp = new Rtp();

        // Registers m_obv under "CWorkWatcher:" so incoming-call notifications reach OnTransNotify
        // before any call exists.
        VoipService.observ(m_obv, "CWorkWatcher:");
    }

    /**
     * 获取当前媒体对象
     * */
    public Rtp getRtp() {
        return mRtp;
    }

    /**
     * VoIP业务状态机
     * */
    private enum VOIP_STATE {
        /** 空闲，主呼与被呼都是此状态 */
        VS_EMPTY,
        /** 正主动发起呼叫，仅主呼时使用 */
        VS_INVITING,
        /** 接收被呼状态，仅被呼时使用 */
        VS_ACCEPT,
        /** 视频通话状态，主被呼都是此状态 */
        VS_IN_VIDEO,
        /** 音频通话状态，主被呼都是此状态 */
        VS_IN_AUDIO,
        /**关闭视频会话*/
        VS_CLOSED,
        /**电话会议*/
        VS_METTING_CALL
    }

    /**
     * Observer passed with every engine request; all replies funnel into OnTransNotify.
     */
    private IObviser m_obv = new IObviser() {

        @Override
        public void OnNotify(int nType, String strMsg) {
            OnTransNotify(nType, strMsg);
        }
    };

    private void OnTransNotify(int nType, String strMsg) {
        Efetion efetion = Efetion.get_Efetion();

        // params[0] is the event name; other indexes depend on the event, e.g. the video flag is
        // params[4] for AVUI_INVITE but params[3] for AVUI_CALL_TALKING.
        Object[] params = efetion.DecodeCmdLine(strMsg);
        LogTools.d(TAG, params[0] + "  size=" + params.length);

        try {
            if (((String) params[0]).compareTo("AVUI_INVITE") == 0) {
                String video = (String) params[4];
                // Any non-zero flag means video: "1" gives true, "0" false; a non-numeric flag
                // throws and is caught below.
                mVideo = Integer.parseInt(video) == 0 ? false : true;
                changeState(VOIP_STATE.VS_ACCEPT);
            } else if (((String) params[0]).compareTo("AVUI_CALL_TALKING") == 0) {
                stopRing();
                String video = (String) params[3];
                mVideo = Integer.parseInt(video) == 0 ? false : true;
                intalking();
            } else if (((String) params[0]).compareTo("AVUI_CALL_RINGING") == 0) {
                playRing();
            } else if (((String) params[0]).compareTo("work_id_changed") == 0) {
                // The engine moved the call to a new session id, so later bye and accept requests
                // target params[2].
                mSession = (String) params[2];
            } else if (((String) params[0]).compareTo("AVUI_ACCEPT_FAILED") == 0) {
                // Each failure or end event calls closed(), which sends bye and schedules cleanup,
                // and broadcasts a matching state code; only AVUI_CALL_CANCELED broadcasts before
                // closing.
                closed();
                bc.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_CALLED_RECEIVING_FAILED);
            } else if (((String) params[0]).compareTo("AVUI_CALL_CANCELED") == 0) {
                bc.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_CANCLE);
                closed();
            } else if (((String) params[0]).compareTo("AVUI_INVITE_NOANSWER") == 0) {
                closed();
                bc.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_INVITE_NOANSWER);
            } else if (((String) params[0]).compareTo("AVUI_INVITE_FAILED") == 0) {
                closed();
                bc.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_INVITE_FAIL);
            } else if (((String) params[0]).compareTo("AVUI_CALL_CLOSED") == 0) {
                closed();
                bc.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_BYE_DEST);
            } else if (((String) params[0]).compareTo("open_audio") == 0) {
                stopRing();
                // Audio is started directly through VoipService with its own Rtp instance, not
                // through mOper and mRtp.
                VoipService.openAudio(context, params);
            } else if (((String) params[0]).compareTo("open_video") == 0) {
                OpenVideoParam p = new OpenVideoParam(params);
                LogTools.d(TAG, p.payload_num + "  " + p.payload_name + "  "
                        + p.local_port + "  " + p.dest_ip + "  " + p.dest_port);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = p;
                // Posted with a 30 ms delay so on_open_video, which creates the render surface,
                // runs on the handler's looper.
                mOper.sendMessageDelayed(msg, 30);

            } else if (((String) params[0]).compareTo("close_media") == 0) {
                close_media();
            }
        } catch (Exception e) {
            // A bad cast, index or number in a notification is only printed; state and media stay
            // as they were.
            e.printStackTrace();
        }
    }

    /**
     * States with a case set PhoneState and broadcast a code; VS_EMPTY, VS_CLOSED and
     * VS_METTING_CALL are only stored.
     */
    private void changeState(VOIP_STATE state) {
        Log.e("VOIP", "切换状态");
        if (state == voipState)
            return;
        switch (state) {
        case VS_INVITING:
            PhoneState.inst().setPhoneState(PhoneState.PHONE_STATE.PS_RINGING);
            bc.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_CALLING);
            break;
        case VS_ACCEPT:
            PhoneState.inst().setPhoneState(PhoneState.PHONE_STATE.PS_RINGING);
            bc.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_CALLED_CALLING);
            break;
        case VS_IN_VIDEO:
            PhoneState.inst().setPhoneState(PhoneState.PHONE_STATE.PS_OFFHOOK);
            // The local preview surface is created before the video-talking broadcast goes out.
            initPriview();
            bc.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_VIDEO_TAKLING);
            break;
        case VS_IN_AUDIO:
            PhoneState.inst().setPhoneState(PhoneState.PHONE_STATE.PS_OFFHOOK);
            bc.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_AUDIO_TAKLING);
            break;
        }

        // Stored after the side effects, so during them voipState still holds the previous state.
        voipState = state;
    }

    /** 停止电话铃声 */
    public void stopRing() {
        // Stopping and nulling makes the next playRing build a fresh MediaPlayer.
        if (media != null) {
            media.stop();
            media = null;
        }
    }

    /** 暂停电话铃声 */
    public void stopPlayRing() {
        if (media != null) {
            media.pause();
        }
    }

    /** 正在通话中 */
    private void intalking() {
        if (mVideo) {
            changeState(VOIP_STATE.VS_IN_VIDEO);
        }
        else {
            changeState(VOIP_STATE.VS_IN_AUDIO);
        }
    }

    /** 播放电话铃声 */
    private void playRing() {
        // An existing player is reused; VoipService.playRing skips setup when it is already
        // playing.
        if (media == null) {
            media = new MediaPlayer();
        }

        // Passes false as the video flag, so the ring always uses the voice-call stream.
        VoipService.playRing(media, false, context);

    }

    // 播放铃声
    public void mediaPlayRing() {
        if (media != null) {
            media.start();
        }
    }

    /** 关闭当前视频会话 */
    private void closed() {
        mCapture = null;
        mRender = null;
        stopRing();
        // onBye(true) sends bye and then either cleans up at once or through delayClose, depending
        // on the state.
        onBye(true);
    }

    private void delayClose() {
        // Drops a pending what-2 timer, marks the state VS_CLOSED, then posts what 1 for 3000 ms
        // later; if nothing has moved the state on by then, the handler runs onClose.
        mDelayClose.removeMessages(2);
        changeState(VOIP_STATE.VS_CLOSED);
        Message msg = new Message();
        msg.what = 1;
        mDelayClose.sendMessageDelayed(msg, 3000);
    }

    /** 清理现场 */
    private void onClose() {
        voipState = VOIP_STATE.VS_CLOSED;
        // Removing the pending what-1 message keeps the delayed handler from running cleanup a
        // second time.
        mDelayClose.removeMessages(1);
        PhoneState.inst().setPhoneState(PhoneState.PHONE_STATE.PS_IDLE);
        stopRing();
        close_media();
        on_close_audio();
    }

    /** 关闭会话与媒体 */
    private void onBye(boolean closePage) {
        // Sends Call_Bye only for a non-empty session; with closePage false nothing is cleaned up
        // here, and an outgoing call still inviting is closed at once instead of after the delay.
        if (mSession != null && mSession.length() > 0) {
            VoipService.onBye(mSession, m_obv);
            if(closePage)
            {
                if (voipState == VOIP_STATE.VS_INVITING)
                {
                    onClose();
                }
                else
                {
                    delayClose();
                }
            }
        }
    }

    /**
     * 创建本地预览图像对象（若尚未创建）
     * */
    public void initPriview() {
        if (mCapture == null) {
            mCapture = ViERenderer.CreateLocalRenderer(context);
        }
    }

    /**
     * 创建远端渲染图像对象（若尚未创建）并注册帧回调
     * */
    private void showRender() {
        // The frame callback is registered only when the surface is first created.
        if (mRender == null) {
            mRender = ViERenderer.CreateRenderer(context, true);
            mRtp.setVoipCB(mWatchRender);
        }
    }

    private void on_open_video(OpenVideoParam p) {
        // The render surface must exist before start_video2, which receives it, and the VP8
        // settings are applied before the stream starts.
        showRender();
        conf_vp8(p.payload_name, p);
        // 90000 is passed as the clock rate; the payload number and ports are parsed from strings,
        // so a non-numeric value throws here.
        mRtp.start_video2(Integer.parseInt(p.payload_num),
                p.payload_name, 90000, 0, p.dest_ip,
                Integer.parseInt(p.dest_port), Integer.parseInt(p.local_port),
                mRender, context);
        initPriview();
        mOper.sendEmptyMessageDelayed(4, 5000);
        bc.sendVoipState(SDKMSGCommand.SDK_BC_VOIP_ACTION, SDKMSGCommand.SDK_BC_VOIP_STATE_OPENVIDEO);
    }

    private void conf_vp8(String plName, OpenVideoParam p) {

        // Bitrate and frame rate defaults come from Tools; positive values from the signalling
        // override them, the max bitrate divided by 1000, e.g. 512000 becomes 512. The min bitrate
        // always keeps its default, and non-VP8 payloads change no setting.
        if (plName.equalsIgnoreCase("VP8")) {
            int minBitrate = Tools.getVMinBitrate();
            int maxBitrate = Tools.getVMaxBitrate();
            int frameRate = Tools.getVFrameRate();

            if (p.mFrameRate > 0) {
                frameRate = p.mFrameRate;
            }

            if (p.mMaxBR > 0) {
                maxBitrate = p.mMaxBR / 1000;
            }

            mRtp.Switch("vp8_min_bitrate", Integer.toString(minBitrate), 0);
            mRtp.Switch("vp8_max_bitrate", Integer.toString(maxBitrate), 0);
            mRtp.Switch("vp8_framerate", Integer.toString(frameRate), 0);

        }
    }

    private void on_open_audio(int pl, String pl_name, int clock_rate,
            String host, int port_local, int port_dest) {
        mRtp.start_audio(pl, pl_name, clock_rate, host, port_local, port_dest, context);
        // Routes call audio to the loudspeaker right after audio starts.
        mRtp.Switch("switch_speaker", "1", 1);
    }

    void close_media() {
        mRtp.stop_audio();
        mRtp.stop_video2();
    }

    /**
     * Built from an open_video command: indexes 2, 3 and 5 to 9 are read and index 4 is skipped;
     * frame rate and max bitrate are parsed here, so a bad value throws inside OnTransNotify's
     * try.
     */
    class OpenVideoParam implements Serializable {

        private static final long serialVersionUID = -8782819730842806047L;

        public String payload_num;

        public String payload_name;

        public String local_port;

        public String dest_ip;

        public String dest_port;

        public int mFrameRate;

        public int mMaxBR;

        public OpenVideoParam(Object[] params) {
            payload_num = (String) params[2];
            payload_name = (String) params[3];
            local_port = (String) params[5];
            dest_ip = (String) params[6];
            dest_port = (String) params[7];

            String sFrameRate = (String) params[8];
            String sMaxBr = (String) params[9];
            mFrameRate = Integer.parseInt(sFrameRate);
            mMaxBR = Integer.parseInt(sMaxBr);
        }
    }

    /**
     * Same index layout as OpenVideoParam without the frame rate and bitrate fields.
     */
    class OpenAudioParam {

        String payload_num;

        String payload_name;

        String local_port;

        String dest_ip;

        String dest_port;

        public OpenAudioParam(Object[] params) {
            payload_num = (String) params[2];
            payload_name = (String) params[3];
            local_port = (String) params[5];
            dest_ip = (String) params[6];
            dest_port = (String) params[7];
        }
    }

    private void on_open_audio_p(OpenAudioParam p) {
        // Uses the same argument order and 8000 Hz clock rate as VoipService.openAudio.
        on_open_audio(
                Integer.parseInt(p.payload_num),
                p.payload_name,
                8000,
                p.dest_ip, Integer.parseInt(p.dest_port),
                Integer.parseInt(p.local_port));
    }

    private void on_close_audio() {
        mRtp.stop_audio();
    }

    /**
     * 创建一个当前进行中的呼叫
     * 
     * @param displayName
     *            邀请方位姓名
     * @param phoneNum
     *            被邀请号码
     * @param isVideo
     *            邀请是否为视频呼叫
     * */
    public void callOut(String displayName, String phoneNum, boolean isVideo) {
        // The session id is "CWorkCall:" plus the number, e.g. "1001" gives "CWorkCall:1001";
        // session and video flag are set before the request so replies and a later bye use them.
        String work = "CWorkCall:" + phoneNum;
        String pathId = null;
        mSession = work;
        mVideo = isVideo;

        VoipService.voipCall(phoneNum, work, pathId, displayName, isVideo, m_obv);
        changeState(VOIP_STATE.VS_INVITING);
    }

    /**
     * 接听被呼叫
     * 
     * @param accept
     *            是否接听
     * */
    public void callAccept(boolean accept) {

        // Declining sends bye without cleanup; accepting sends Call_Accept with the stored video
        // flag, the same command VoipService.onAccept builds.
        if (mSession.length() > 0) {
            if (!accept) {
                onBye(false);
            } else {
                String[] params = new String[3];
                params[0] = "Call_Accept";
                params[1] = "";
                params[2] = mVideo ? "1" : "0";

                Efetion efetion = Efetion.get_Efetion();
                String cmd_line = efetion.EncodeCmdLine(params);
                efetion.FindSessionAsync(mSession, true, true, m_obv, cmd_line);
            }
        }
    }

    /**
     * 中断当前进行中的呼叫
     * */
    public void onBye() {
        // Unlike onBye(false), this always cleans up: at once while still inviting, otherwise
        // after delayClose's 3 seconds.
        if (mSession != null && mSession.length() > 0) {
            VoipService.onBye(mSession, m_obv);
            if (voipState == VOIP_STATE.VS_INVITING) {
                onClose();
                stopRing();
            }
            else {
                delayClose();
            }
        }
    }

    public SurfaceView getLocalSurface() {
        return mCapture;
    }

    public SurfaceView getRemoteSurface() {
        return mRender;
    }

    /**
     * 接受呼叫
     * 
     * @param workID
     *            当前呼叫进入的session
     * @param isVideo
     *            当前呼叫进入是否为视频
     * */
    public void callComein(String workID, boolean isVideo) {
        String work = workID;
        // A null or empty id leaves session and state untouched.
        if (work != null && work.length() > 0) {
            VoipService.observ(m_obv, work);
            mSession = work;
            mVideo = isVideo;

            changeState(VOIP_STATE.VS_ACCEPT);
            LogTools.d(TAG, "changeState(VOIP_STATE.VS_ACCEPT)已调用");
        }
    }

    /** 呼叫媒体引擎回调 */
    Rtp.IVoipCB mWatchRender = new Rtp.IVoipCB() {

        @Override
        public void onFrameCome(boolean avail) {
            // Frame availability may arrive on an engine thread, so it is handed to
            // mFrameAvailHandler.
            Message msg = new Message();
            msg.obj = avail;
            mFrameAvailHandler.sendMessage(msg);
        }
    };

    Handler mFrameAvailHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            boolean avail = (Boolean) msg.obj;
            // Acts only when availability flips, then makes sure the preview surface exists.
            if (avail != mFrameAvail) {
                mFrameAvail = avail;
                initPriview();
            }
        }
    };

    /**
     * Starts false, so the first true report counts as a change.
     */
    private boolean mFrameAvail;

    PhoneState.PhoneListener mCSListener = new PhoneState.PhoneListener() {

        @Override
        public void onPhoneStateChanged() {
            // Any non-idle phone state during an active call (not VS_EMPTY or VS_CLOSED) ends it
            // with onBye(false), and the listener then removes itself.
            switch (PhoneState.inst().getPhoneState()) {
            case PS_IDLE:
                break;
            default:
                switch (voipState) {
                case VS_EMPTY:
                case VS_CLOSED:
                    return;
                }
                onBye(false);
                PhoneState.inst().removeListener(mCSListener);
                break;
            }
        }
    };
    
    /**
     * Posts what 2 after 1000 ms; mDelayClose answers by calling this again, so the cycle repeats.
     */
    private void openTimer() {
        Message message = new Message();
        message.what = 2;
        mDelayClose.sendMessageDelayed(message, 1000);
    }
}
