package com.android.api.model;

import com.android.api.network.StoreStatusCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files are addressed by name strings such as those from Resource.getFileName.
 */
public interface IFileSysHandler {
	/**
	 * this remove the files in cache path, actually file count !=0
	 */
	public void clear();

	/**
	 * removes the cached files of the given resource type
	 */
	public void clear(byte resType);

	/**
	 * this will remove all files & dirs in cache path
	 */
	public void cleanup();

	public File store(String uriString, InputStream in) throws IOException;

	/**
	 * resType matches the Resource TYPE_ constants; size and callback let progress be reported
	 * while storing.
	 */
	public File store(String uriString, int resType, InputStream in, long size,
			StoreStatusCallback callback) throws IOException;

	public File getFile(String filename);

	public InputStream getInputStream(String filename) throws IOException;

	public void delFile(String filename);

	public boolean exists(String filename);

	public String saveTo(File srcPath, String referer);

	public void invalidate(String referer);
}
