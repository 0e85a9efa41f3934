/*
 * Audio file message body that adds a duration to the FileMessageBody fields; it is built either
 * from a local file or from a file name and server URI.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;

import java.io.File;

/**
 * 音频消息
 */
public class AudioMessageBody extends FileMessageBody
{
	/**
	 * -1 is only the field default; both constructors overwrite it with the caller's value.
	 */
	private int duration = -1;
	
	/**
	 * 创建AudioMessageBody
	 * @param localfile 文件
	 * @param duration 音频时长
	 */
	public AudioMessageBody(File localfile, int duration){
		// A null file leaves path and name null and the length at -1 from FileMessageBody.
		if (localfile != null) {
			this.localPath = localfile.getAbsolutePath();
			this.fileLength = localfile.length();
			this.fileName = localfile.getName();
		}
			
		this.duration = duration;
	}

	/**
	 * {@link #getContent()}
	 */
	public AudioMessageBody(String fileName, String URI, int duration){
		this.fileName = fileName;
		this.originalUri = URI;
		this.duration = duration;
	}

	@Override
	public String getContent() {
		// A body built from a URI returns null here until setLocalPath is called.
		return this.getLocalPath();
	}
	
	/**
	 * 获取音频时长
	 * @return
	 */
	public int getDuration(){
		return this.duration;
	}
	
	/**
	 * 设置音频时长
	 * @param duration 时长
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
