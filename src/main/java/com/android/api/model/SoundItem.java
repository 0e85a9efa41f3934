/*
 * Holds one sound as a type code plus raw bytes and a file descriptor, both of which stay null
 * until set; it does no checks.
 */
package com.android.api.model;

import java.io.FileDescriptor;

public class SoundItem implements BaseModel {
	private int soundType;
	private byte[] data = null;
	private FileDescriptor fd = null;

	public FileDescriptor getFd() {
		return fd;
	}

	public void setFd(FileDescriptor fd) {
		this.fd = fd;
	}

	public int getSoundType() {
		return soundType;
	}

	public void setSoundType(int soundType) {
		this.soundType = soundType;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

}
