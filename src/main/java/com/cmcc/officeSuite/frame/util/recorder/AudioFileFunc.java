/*
 * Decides where recordings live on external storage. Every recording reuses one fixed raw PCM path
 * and one fixed WAV path. A finished WAV is moved under a unique name into a chat or work-note
 * folder before the next recording overwrites the fixed file. Folders are created whenever a path
 * is asked for.
 */
package com.cmcc.officeSuite.frame.util.recorder;

import android.os.Environment;

import java.io.File;

/**
 * 录音文件位置: AudioRecordFunc records raw PCM to getRawFilePath and writes the WAV to getWavFilePath;
 * renameFile and renameFileForWorkNote move that WAV to a file of its own for chat or a work note.
 */
public class AudioFileFunc {
	/**
	 * Shared with AudioRecordFunc, which records at this rate in Hz and writes it into the WAV
	 * header.
	 */
	public static final int AUDIO_SAMPLE_RATE = 8000;
	private static final String AUDIO_RAW_FILENAME = "RawAudio.raw";
	private static final String AUDIO_WAV_FILENAME = "FinalAudio.wav";

	private static File getDir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "cmcc/" + name);
		// Runs mkdirs on every lookup, so callers never have to create the folders; its result is
		// ignored.
		dir.mkdirs();
		return dir;
	}

	public static String getRawFilePath() {
		return new File(getDir("record"), AUDIO_RAW_FILENAME).getPath();
	}

	public static String getWavFilePath() {
		return new File(getDir("record"), AUDIO_WAV_FILENAME).getPath();
	}

	/** Moves the WAV into the chat voice folder under a new name; returns the new path. */
	public static String renameFile(String path) {
		return moveTo(path, getDir("chat"));
	}

	/** Moves the WAV into the work note voice folder under a new name; returns the new path. */
	public static String renameFileForWorkNote(String path) {
		return moveTo(path, getDir("worknote"));
	}

	private static String moveTo(String path, File dir) {
		// The name is the current time in milliseconds, so calls made at least a millisecond apart
		// get distinct files.
		File target = new File(dir, System.currentTimeMillis() + ".wav");
		new File(path).renameTo(target);
		return target.getPath();
	}
}
