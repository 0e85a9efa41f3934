/*
 * Describes one cached resource by its uri string, a hash of that string, a packed status byte,
 * and a relative cache file name built from the type and the hash. The status byte holds three
 * 2-bit fields: type at bit 0, file-system state at bit 2 and extension at bit 4, all read and
 * written through getStatus and setStatus. Parcelling writes the uri, the type field and the hash,
 * and the Parcel constructor reads them back in that order.
 */
package com.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.api.utils.ParcelUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class Resource implements BaseModel, Parcelable {
	/**
	 * @see {@link #Resource(String, byte)}
	 * */
	public static final byte TYPE_ICON = 0; // default
	public static final byte TYPE_IMG = 1;
	public static final byte TYPE_OTHRE = 2;
	/**
	 * @see used by app start icon
	 * */
	public static final byte TYPE_START = 3;

	/**
	 * @see {@link #getStatus(byte)} & {@link #setStatus(byte, byte)}
	 * */
	public static final byte STATUS_TYPE = 0; // default
	public static final byte STATUS_FS = 2;
	public static final byte STATUS_EXT = 4;

	/**
	 * @see {@link #setStatus(byte, byte)} & operate with{@link #STATUS_FS}
	 * */
	public static final byte FS_UNKNOWN = 0; // default
	public static final byte FS_NOT_EXIST = 1;
	public static final byte FS_EXIST = 2;

	/**
	 * @see {@link #setStatus(byte, byte)} & operate with{@link #STATUS_EXT}
	 * */
	public static final byte EXT_UNKNOWN = 0;
	public static final byte EXT_OTHER = 1;
	public static final byte EXT_GIF = 2;

	public static final String ICON_PATH = "icon/%1$s.icon";
	public static final String IMG_PATH = "img/%1$s.img";
	public static final String OTHER_PATH = "other/%1$s.other";
	public static final String START_PATH = "start/%1$s.start";// 启动页 location K/hashCode
																// , V/uri-string

	public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
		public Resource createFromParcel(Parcel in) {
			return new Resource(in);
		}

		public Resource[] newArray(int size) {
			return new Resource[size];
		}
	};
	private String uriPath;
	private int hashCode;
	private byte status;
	private String filename;

	public Resource() {
	}

	public Resource(String uriPath) {
		// A single uri argument uses type 1, TYPE_IMG, so for uri "x" the hash is 120 and the file
		// name is "img/120.img".
		this(uriPath, uriPath, (byte) 1);
	}

	public Resource(String uriPath, byte imgType) {
		this(uriPath, uriPath, imgType);
	}

	public Resource(Parcel in) {
		// Java evaluates the arguments left to right, which matches the write order in
		// writeToParcel; the FS and EXT fields are not parcelled and come back as 0.
		this(ParcelUtils.readFromParcel(in), in.readByte(), in.readInt());
	}

	private Resource(String uriPath, byte imgType, int hashCode) {
		this.uriPath = uriPath;
		this.hashCode = hashCode;
		setStatus(STATUS_TYPE, imgType);
		switch (imgType) {
		case TYPE_ICON:
			this.filename = String.format(ICON_PATH, this.hashCode);
			break;
		case TYPE_IMG:
			this.filename = String.format(IMG_PATH, this.hashCode);
			break;
		case TYPE_OTHRE:
			this.filename = String.format(OTHER_PATH, this.hashCode);
			break;
		case TYPE_START:
			this.filename = String.format(START_PATH, this.hashCode);
			break;
		// Any other type leaves filename null.
		default:
			break;
		}
	}

	/**
	 * @param imgType
	 *            :<strong>TYPE_ICON</strong>default <strong>,TYPE_IMG</strong>
	 * <strong>, TYPE_OTHER</strong>
	 * */
	private Resource(String uriPath, String hashString, byte imgType) {
		this(uriPath, imgType, hashString.hashCode());
	}

	/** @param type: default is {@link Resource#STATUS_TYPE} */
	public byte getStatus(byte type) {
		// Masks the two bits at the given shift and moves them down: with status 9,
		// getStatus(STATUS_FS) gives (9 & 12) >> 2 = 2, which is FS_EXIST.
		return (byte) ((status & (3 << type)) >> type);
	}

	/**
	 * @param type
	 *            :<strong>STATUS_TYPE</strong> default:
	 *            <strong>STATUS_FS</strong><strong>, STATUS_EXT</strong>
	 * @param currentStatus
	 *            :<strong>TYPE_ICON</strong>default <strong>,TYPE_IMG</strong>
	 *            <strong>, TYPE_OTHER</strong> & <br/>
	 *            <strong>FS_UNKNOWN</strong>default <strong>, FS_NOT_EXIST</strong>
	 *            <strong>, FS_EXIST</strong> & <br/>
	 *            <strong>EXT_UNKNOWN</strong>default <strong>,EXT_OTHER</strong>
	 *            <strong>, EXT_GIF</strong>
	 * */
	public byte setStatus(byte type, byte currentStatus) {
		// Clears the two-bit field, then ORs in the new value: setStatus(STATUS_FS, FS_EXIST) on
		// status 1 (TYPE_IMG) gives 1 | 8 = 9. The value is not masked, so only 0 to 3 stays
		// inside its own field.
		this.status = (byte) ((status & (~(3 << type))) | (currentStatus << type));
		return this.status;
	}

	public URI getUri() throws URISyntaxException {
		URI uri = null;
		// Returns null when the uri string contains no "http" anywhere, so local paths give no
		// URI.
		if (uriPath.indexOf("http") != -1)
			uri = new URI(uriPath);

		return uri;
	}

	public String getUriString() {
		return uriPath;
	}

	public String getFileName() {
		return this.filename;
	}

	@Override
	public int hashCode() {
		return this.hashCode;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, uriPath);
		dest.writeByte(getStatus(STATUS_TYPE));
		dest.writeInt(this.hashCode);
	}
}
