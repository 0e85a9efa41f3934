/*
 * Image message body adding middle and small server URIs, local small and thumbnail paths, and
 * pixel width and height to the FileMessageBody fields. It is created from a local file or from
 * server URIs. It parcels the four base fields followed by middle URI, small URI, width and
 * height. The local small and thumbnail paths are set only through their setters and are not
 * parcelled.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ImageMessageBody extends FileMessageBody implements Parcelable {

	public static final Parcelable.Creator<ImageMessageBody> CREATOR = new ImageMessageBodyCreator();
	/**
	 * 中等图片URI路径
	 */
	private String middleUri;
	/**
	 * 小图路径
	 */
	private String localSmallPath;
	/**
	 * 小图服务器地址
	 */
	private String smallUri;
	/**
	 * 缩小图路径
	 */
	private String localThumbnailPath;

	/**
	 * 本地图片宽度
	 */
	private int width;
	/**
	 * 本地图片高度
	 */
	private int height;

	/**
	 * The order must match writeToParcel exactly; localSmallPath and localThumbnailPath are not
	 * read, so they come back null after a parcel round trip.
	 */
	private ImageMessageBody(Parcel in) {
		this.localPath = in.readString();
		this.fileName = in.readString();
		this.fileLength = in.readLong();
		this.originalUri = in.readString();
		this.middleUri = in.readString();
		this.smallUri = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
	}

	/**
	 * 由本地文件创建，文件路径见{@link #getLocalPath()}
	 *
	 * @param localfile 文件
	 */
	public ImageMessageBody(File localfile) {
		// Width and height stay 0 here until the setters supply them.
		if (localfile != null) {
			this.localPath = localfile.getAbsolutePath();
			this.fileLength = localfile.length();
			this.fileName = localfile.getName();
		}
	}

	/**
	 * {@link #getContent()}
	 */
	public ImageMessageBody(String fileName, String originalUri, String middleUri, String smallUri) {
		// The server form leaves localPath null and fileLength at -1.
		this.fileName = fileName;
		this.originalUri = originalUri;
		this.middleUri = middleUri;
		this.smallUri = smallUri;
	}

	public int getHeight() {
		return this.height;
	}

	public String getLocalSmallPath() {
		return this.localSmallPath;
	}

	public String getLocalThumbnailPath() {
		return this.localThumbnailPath;
	}

	public String getMiddleUri() {
		return this.middleUri;
	}

	public String getSmallUri() {
		return this.smallUri;
	}

	public int getWidth() {
		return this.width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLocalSmallPath(String path) {
		this.localSmallPath = path;
	}

	public void setLocalThumbnailPath(String path) {
		this.localThumbnailPath = path;
	}

	public void setMiddleUri(String URI) {
		this.middleUri = URI;
	}

	public void setSmallUri(String URI) {
		this.smallUri = URI;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the base fields itself instead of calling super, so the same order is repeated
		// here and in the Parcel constructor.
		dest.writeString(this.localPath);
		dest.writeString(this.fileName);
		dest.writeLong(this.fileLength);
		dest.writeString(this.originalUri);
		dest.writeString(this.middleUri);
		dest.writeString(this.smallUri);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
	}

	@Override
	public String getContent() {
		return this.getLocalPath();
	}

}
