/*
 * Static helpers that turn VoIP actions into command arrays, encode them with Efetion and send
 * them to a session through FindSessionAsync, with the given observer receiving replies. Besides
 * call control it starts audio through Rtp and plays the looping ringtone. No state is kept
 * between calls; each media helper creates its own Rtp instance.
 */
package com.obvalin.cmccuc.service;

import media.voip.Rtp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obvalin.cmccuc.R;
import com.obvalin.cmccuc.constants.GloabData;
import com.obvalin.cmccuc.tools.LogTools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

/**
 * VoIP业务执行类，包含所有VoIP业务行为
 * */
public class VoipService
{
    static String TAG = VoipService.class.getSimpleName();

    /** 添加观察者，如sip响应等信息 */
    public static void observ(IObviser obv, String work_id)
    {
        Efetion efetion = Efetion.get_Efetion();
        // An empty command only attaches the observer to the session.
        efetion.FindSessionAsync(work_id, true, true, obv, "");
    }
    
    public static String check_sip_dom(String sip)
    {
        // A number with no '@', or with '@' first, gets the domain from the stored profile
        // appended, e.g. "1001" becomes "1001@" plus that domain.
        if (sip.indexOf('@') <= 0)
        {
            //找不到账号所属域，使用本机域
            String dom = Efetion.get_Efetion().ReadProfile(5, "reg_infor", "sip_dom", "");
            sip = sip.length() > 5 ? String.format("%s@%s", sip, dom) : String.format("%s@%s", sip, dom);
        }
        
        return sip;
    }

    /** 呼叫媒体服务器 */
    public static void voipCall(String num, String work, String pathId,
            String displayName, boolean video, IObviser m_obv)
    {
        // Call_New layout: index 2 is the address, 3 the video flag, 8 the path id, 9 the display
        // name; null path id and name become "".
        String[] params = new String[10];
        params[0] = "Call_New";
        params[1] = "";
        params[2] = check_sip_dom(num);
        params[3] = video ? "1" : "0";
        params[4] = "";
        params[5] = "";
        params[6] = "0";
        params[7] = "0";
        params[8] = pathId == null ? "" : pathId;
        params[9] = displayName == null ? "" : displayName;

        Efetion efetion = Efetion.get_Efetion();
        String cmd_line = efetion.EncodeCmdLine(params);

        efetion.FindSessionAsync(work, true, true, m_obv, cmd_line);
    }

    public static void openAudio(Context context, Object[] params)
    {
        // Reads the same indexes as OpenAudioParam and starts audio at an 8000 Hz clock rate; the
        // speaker is switched on, through yet another Rtp instance, only when the pad flag is set.
        String payload_num = (String) params[2];
        String payload_name = (String) params[3];
        String local_port = (String) params[5];
        String dest_ip = (String) params[6];
        String dest_port = (String) params[7];

        on_open_audio(
                Integer.parseInt(payload_num),
                payload_name,
                8000,
                dest_ip,
                Integer.parseInt(dest_port),
                Integer.parseInt(local_port),
                context);
        if (GloabData.IS_CMCC_CUSTOMRDESIGN_PAD)
        {
            Rtp mRtp = new Rtp();
            mRtp.Switch("switch_speaker", "1", 1);
        }
    }

    private static void on_open_audio(int pl, String pl_name, int clock_rate,
            String host, int port_local, int port_dest, Context context)
    {
        // A new Rtp instance is created for each audio start.
        Rtp mRtp = new Rtp();
        mRtp.start_audio(pl, pl_name, clock_rate, host, port_local, port_dest, context);
    }
    
    /**
     * 播放电话铃声 
     * */
    public static void playRing(final MediaPlayer media, boolean mVideo, final Context context)
    {
        media.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // Resets the player after an error; returning true marks the error as handled, so
                // MediaPlayer does not go on to call a completion listener.
                if (media != null)
                {
                    media.reset();
                }
                return true;
            }
        });

        boolean playing = media.isPlaying();
        try
        {
            // A player already playing is left alone, so repeated ringing events do not restart
            // the tone.
            if (!playing)
            {
                // The video flag picks the ring stream, otherwise the voice-call stream.
                if (mVideo)
                {
                    media.setAudioStreamType(AudioManager.STREAM_RING);
                }
                else
                {
                    media.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);  
                }
                AssetFileDescriptor fd = context.getResources().openRawResourceFd(R.raw.call);
                media.setDataSource(
                        fd.getFileDescriptor(),
                        fd.getStartOffset(),
                        fd.getLength());
                // The descriptor is closed once setDataSource has taken it, before prepare.
                fd.close();
                media.prepare();
                // Looping keeps the ring going until stopRing or stopPlayRing.
                media.setLooping(true);
                media.start();
            }
        }
        catch (Exception e)
        {
            // Any setup failure is only printed and the ring stays silent.
            e.printStackTrace();
        }

    }
    
    /** 执行bye多媒体行为 */
    public static void onBye(String mSession, IObviser m_obv)
    {
        // Bye needs only the command name and an empty second field.
        String[] params = { "Call_Bye", "" };

        Efetion efetion = Efetion.get_Efetion();
        String cmd_line = efetion.EncodeCmdLine(params);
        efetion.FindSessionAsync(mSession, true, true, m_obv, cmd_line);
        LogTools.d(TAG, "onBye已执行完毕");
    }
    
    /**  执行接听多媒体行为*/
    public static void onAccept(String mSession, IObviser m_obv, boolean mVideo)
    {
        // Same Call_Accept layout as VoipCoreService.callAccept, with the video flag at index 2.
        String[] params = new String[3];
        params[0] = "Call_Accept";
        params[1] = "";
        params[2] = mVideo ? "1" : "0";

        Efetion efetion = Efetion.get_Efetion();
        String cmd_line = efetion.EncodeCmdLine(params);
        efetion.FindSessionAsync(mSession, true, true, m_obv, cmd_line);
    }
    
}
