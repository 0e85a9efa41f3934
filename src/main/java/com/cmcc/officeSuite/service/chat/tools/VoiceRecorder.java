/*
 * Records AMR-NB voice from the microphone into a file and plays voice files back. startRecording
 * starts a monitor thread that polls every 100 ms and posts to the Handler. The recording flag is
 * shared with stopRecoding, which ends that loop, and the thread calls stopRecoding itself at 60
 * seconds. Static fields shared by all instances let a new playback stop the one already running.
 */
package com.cmcc.officeSuite.service.chat.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 录音机：录制 amr 语音（最长60秒），通过 Handler 报告音量(1)、剩余秒数(2)、超长结束(3)；并可播放语音
 */
public class VoiceRecorder {

    private static final int MAX_SECONDS = 60;

    public static boolean isPlaying = false;
    public static VoiceRecorder currentPlayListener;

    /** 已录制的秒数 */
    public int voice_duration;

    private Context context;
    private Handler handler;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private File file;
    private long startTime;
    private boolean recording;

    public interface MediaPlayerCallback {
        void onStart();

        void onStop();
    }

    public VoiceRecorder(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** 开始录音，文件放在 dir（为空时用应用缓存目录） */
    public String startRecording(String dir, Context appContext) {
        // A null dir means the external cache dir; when that is unavailable (null), the internal
        // cache dir is used.
        File folder = dir == null ? appContext.getExternalCacheDir() : new File(dir);
        if (folder == null) {
            folder = appContext.getCacheDir();
        }
        folder.mkdirs();
        // The timestamp in the name keeps each recording in its own file.
        file = new File(folder, "voice_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            // 抛给调用者，由它提示录音失败
            throw new RuntimeException(e);
        }
        recording = true;
        startTime = System.currentTimeMillis();
        voice_duration = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    voice_duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    int level = 1;
                    try {
                        // Maps amplitude 0..32767 to level 1..14; e.g. 16384 gives 1 + 212992 /
                        // 32767 = 7.
                        level = recorder == null ? 1 : 1 + recorder.getMaxAmplitude() * 13 / 32767;
                    } catch (Exception e) {
                    }
                    handler.sendMessage(Message.obtain(handler, 1, level, 0));
                    // The countdown message goes out on every tick once 10 seconds or fewer
                    // remain, i.e. from second 50 on.
                    if (MAX_SECONDS - voice_duration <= 10) {
                        handler.sendMessage(Message.obtain(handler, 2, MAX_SECONDS - voice_duration, 0));
                    }
                    if (voice_duration >= MAX_SECONDS) {
                        // At the limit the thread stops the recorder itself and reports the length
                        // in arg1, so the caller gets what 3 instead of calling stopRecoding.
                        handler.sendMessage(Message.obtain(handler, 3, stopRecoding(), 0));
                        return;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
        return file.getAbsolutePath();
    }

    /** 结束录音，返回秒数（不到1秒返回0，并删掉文件） */
    public int stopRecoding() {
        // Cleared first so that the monitor loop ends at its next check.
        recording = false;
        if (recorder != null) {
            try {
                // stop can throw, e.g. when too little was recorded; the error is caught so that
                // release still runs.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        // Seconds are truncated, so 900 ms gives 0 and the file is deleted.
        if (seconds < 1 && file != null) {
            file.delete();
            return 0;
        }
        return seconds;
    }

    /** 放弃这段录音 */
    public void discardRecording() {
        // Unlike stopRecoding, this deletes the file whatever its length.
        stopRecoding();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public String getVoiceFilePath(int length) {
        return file == null ? null : file.getAbsolutePath();
    }

    public void playVoice(String path, final MediaPlayerCallback callback) {
        // Only one voice plays at a time across all instances: the previous player, which may
        // belong to another instance, is stopped first.
        if (isPlaying && currentPlayListener != null) {
            currentPlayListener.stopPlayVoice();
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                    callback.onStop();
                }
            });
            player.start();
            isPlaying = true;
            currentPlayListener = this;
            callback.onStart();
        } catch (Exception e) {
            // On failure neither callback runs and isPlaying is not set.
            e.printStackTrace();
        }
    }

    public void stopPlayVoice() {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
            }
            player = null;
        }
        isPlaying = false;
    }

    /** 语音的秒数 */
    public static int getAudioDuration(Context context, String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            // Converts milliseconds to whole seconds with a floor of 1, so 800 ms gives 1 and 2500
            // ms gives 2; unreadable files give 0.
            return Math.max(1, mp.getDuration() / 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            // Released in every case, including the early returns.
            mp.release();
        }
    }
}
