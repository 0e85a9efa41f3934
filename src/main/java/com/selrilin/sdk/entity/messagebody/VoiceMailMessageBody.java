/*
 * Voice mail message body: a FileMessageBody with a duration, built from a local recording or from
 * a file name and server URI.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;

import java.io.File;

/**
 * 语音邮箱消息
 */
public class VoiceMailMessageBody extends FileMessageBody
{
	/**
	 * The default -1 is replaced by whichever constructor runs.
	 */
	private int duration = -1;
	
	/**
	 * 语音邮箱消息
	 * @param localfile 语音文件
	 * @param duration 语音时长
     */
	public VoiceMailMessageBody(File localfile, int duration){
		if (localfile != null) {
			this.localPath = localfile.getAbsolutePath();
			this.fileLength = localfile.length();
			this.fileName = localfile.getName();
		}
			
		this.duration = duration;
	}

	/**
	 * 语音邮箱消息
	 * @param URI 音频获取地址
	 * @param duration 语音时长
     */
	public VoiceMailMessageBody(String fileName, String URI, int duration){
		// In this form the length stays -1 and the local path stays null.
		this.fileName = fileName;
		this.originalUri = URI;
		this.duration = duration;
	}

	@Override
	public String getContent() {
		// Returns only the local path, so a body built from a URI gives null until setLocalPath is
		// called.
		return this.getLocalPath();
	}

	/**
	 * 获得语音时长
	 * @return
     */
	public int getDuration(){
		return this.duration;
	}


	/**
	 * 设置语音时长
	 * @param duration 语音时长
	 */
	public void setDuration(int duration){
		this.duration = duration;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
