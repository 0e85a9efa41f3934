/*
 * Base file message body holding a local path, file name, length and the server's original URI.
 * Subclasses fill these protected fields from a local File or from server data. This class parcels
 * the four values in a fixed order, and its private Parcel constructor reads them back in that
 * same order.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 文件消息，用于创建Message
 */
public class FileMessageBody extends MessageBody implements Parcelable {

	public static final Parcelable.Creator<FileMessageBody> CREATOR = new FileMessageBodyCreator();

	protected String localPath;
	protected String fileName;
	/**
	 * -1 marks an unknown length; it stays so with the no-argument constructor or when a null file
	 * is passed.
	 */
	protected long fileLength = -1;
	/**
	 * 文件服务器返回的原始URI
	 */
	protected String originalUri;

	public FileMessageBody() {

	}

	/**
	 * Reads path, name, length and URI in the order writeToParcel writes them; changing one side
	 * without the other shifts every later field.
	 */
	private FileMessageBody(Parcel in) {
		this.localPath = in.readString();
		this.fileName = in.readString();
		this.fileLength = in.readLong();
		this.originalUri = in.readString();
	}

	/**
	 * 由本地文件创建，文件路径见{@link #getLocalPath()}
	 *
	 * @param localfile
	 */
	public FileMessageBody(File localfile) {
		// A null file leaves every field at its default, so getContent returns null.
		if (localfile != null) {
			this.fileName = localfile.getName();
			this.fileLength = localfile.length();
			this.localPath = localfile.getAbsolutePath();
		}
	}

	/**
	 * 由服务器上的文件创建
	 *
	 * @param fileName           文件名
	 * @param fileLength         文件长度
	 * @param originalUri        文件服务器返回的原始URI
	 */
	public FileMessageBody(String fileName, long fileLength, String originalUri) {
		// The server form leaves localPath null, so getContent returns null until setLocalPath is
		// called.
		this.fileName = fileName;
		this.fileLength = fileLength;
		this.originalUri = originalUri;
	}

	/**
	 * 文件长度
	 */
	public long getFileLength() {
		return this.fileLength;
	}

	/**
	 * 文件名
	 *
	 * @return
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * 文件原始服务器地址
	 *
	 * @return
	 */
	public String getOriginalUri() {
		return this.originalUri;
	}

	/**
	 * 文件原始本地路径
	 *
	 * @return
	 */
	public String getLocalPath() {
		return this.localPath;
	}

	public void setFileLength(long length) {
		this.fileLength = length;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setOriginalUri(String URI) {
		this.originalUri = URI;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.localPath);
		dest.writeString(this.fileName);
		dest.writeLong(fileLength);
		dest.writeString(this.originalUri);
	}

	@Override
	public String getContent() {
		return this.getLocalPath();
	}

}
