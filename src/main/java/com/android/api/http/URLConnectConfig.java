/*
 * Connection options that the data loaders copy into each request; both timeouts default to one
 * minute, and doInput is applied by SimpleDataloader.
 */
package com.android.api.http;

import java.io.Serializable;

/**
 * Settings of the URLConnection that a file loader opens.
 */
public class URLConnectConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean doInput = true;
	public boolean doOutput = false;
	/** milliseconds */
	public int connectTimeOut = 60 * 1000;
	/** milliseconds */
	public int readTimeOut = 60 * 1000;
}
