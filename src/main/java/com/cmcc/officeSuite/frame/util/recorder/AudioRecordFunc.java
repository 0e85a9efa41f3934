/*
 * A single shared recorder. startRecordAndFile opens the microphone at 8000 Hz, mono, 16-bit and
 * starts a worker thread that streams PCM into the raw file while isRecord stays true.
 * stopRecordAndFile clears the flag, waits for the worker and releases the microphone. It then
 * copies the raw file into the WAV file behind a 44-byte header. Repeated starts or stops without
 * the other in between return early.
 */
package com.cmcc.officeSuite.frame.util.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音: records 16-bit mono PCM from the microphone on a thread of its own and, when stopped, writes it as a
 * WAV file to AudioFileFunc.getWavFilePath().
 */
public class AudioRecordFunc {
	private static AudioRecordFunc instance;

	private AudioRecord audioRecord;
	private int bufferSize;
	/**
	 * Volatile because the worker reads it in its loop while the caller's thread writes it; it is
	 * the only stop signal.
	 */
	private volatile boolean isRecord = false;
	private Thread recordThread;

	/**
	 * Created lazily under the class lock, so all callers share one microphone owner.
	 */
	public static synchronized AudioRecordFunc getInstance() {
		if (instance == null) {
			instance = new AudioRecordFunc();
		}
		return instance;
	}

	/** Starts recording; returns false when the microphone can't be had. */
	public boolean startRecordAndFile() {
		if (isRecord) {
			return true;
		}
		bufferSize = AudioRecord.getMinBufferSize(AudioFileFunc.AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize reports an unsupported format with a negative error code, so a
		// non-positive size means no recording.
		if (bufferSize <= 0) {
			return false;
		}
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioFileFunc.AUDIO_SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// Construction does not throw when the microphone is unavailable; the uninitialized state
		// is the signal, and release frees the native object.
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			audioRecord.release();
			audioRecord = null;
			return false;
		}
		audioRecord.startRecording();
		// Set before the thread starts, so its loop doesn't exit at once.
		isRecord = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				writeRawData();
			}
		});
		recordThread.start();
		return true;
	}

	/** Stops recording and writes the WAV file. */
	public void stopRecordAndFile() {
		if (!isRecord) {
			return;
		}
		isRecord = false;
		try {
			// Waits up to 2 s for the worker to leave its loop and close the raw file before the
			// recorder is stopped and the file is read.
			recordThread.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		audioRecord.stop();
		audioRecord.release();
		audioRecord = null;
		copyWaveFile(AudioFileFunc.getRawFilePath(), AudioFileFunc.getWavFilePath());
	}

	private void writeRawData() {
		byte[] data = new byte[bufferSize];
		try {
			FileOutputStream fos = new FileOutputStream(new File(AudioFileFunc.getRawFilePath()));
			try {
				while (isRecord) {
					// A non-positive result is skipped rather than ending the loop; only isRecord
					// stops it.
					int read = audioRecord.read(data, 0, bufferSize);
					if (read > 0) {
						fos.write(data, 0, read);
					}
				}
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void copyWaveFile(String inFilename, String outFilename) {
		try {
			FileInputStream in = new FileInputStream(inFilename);
			FileOutputStream out = new FileOutputStream(outFilename);
			try {
				// The raw file length is the data chunk size; for example, 5 s at 8000 Hz 16-bit
				// mono is 80000 bytes.
				long audioLen = in.getChannel().size();
				writeWaveFileHeader(out, audioLen, AudioFileFunc.AUDIO_SAMPLE_RATE, 1);
				byte[] data = new byte[8192];
				int len;
				while ((len = in.read(data)) != -1) {
					out.write(data, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeWaveFileHeader(FileOutputStream out, long audioLen, int sampleRate, int channels)
			throws IOException {
		// Bits per sample × rate × channels / 8: 16 × 8000 × 1 / 8 = 16000 bytes per second.
		long byteRate = 16L * sampleRate * channels / 8;
		// The RIFF size counts everything after its own 8 bytes, the 36 remaining header bytes
		// plus the audio, for example 80036.
		long dataLen = audioLen + 36;
		byte[] h = new byte[44];
		h[0] = 'R'; h[1] = 'I'; h[2] = 'F'; h[3] = 'F';
		putInt(h, 4, dataLen);
		h[8] = 'W'; h[9] = 'A'; h[10] = 'V'; h[11] = 'E';
		h[12] = 'f'; h[13] = 'm'; h[14] = 't'; h[15] = ' ';
		putInt(h, 16, 16);
		h[20] = 1; // PCM
		h[22] = (byte) channels;
		putInt(h, 24, sampleRate);
		putInt(h, 28, byteRate);
		h[32] = (byte) (2 * channels);
		h[34] = 16;
		h[36] = 'd'; h[37] = 'a'; h[38] = 't'; h[39] = 'a';
		putInt(h, 40, audioLen);
		out.write(h, 0, 44);
	}

	private static void putInt(byte[] b, int off, long v) {
		// Little-endian as WAV requires, lowest byte first: 16000 (0x3E80) becomes 0x80, 0x3E, 0,
		// 0.
		b[off] = (byte) (v & 0xff);
		b[off + 1] = (byte) ((v >> 8) & 0xff);
		b[off + 2] = (byte) ((v >> 16) & 0xff);
		b[off + 3] = (byte) ((v >> 24) & 0xff);
	}
}
