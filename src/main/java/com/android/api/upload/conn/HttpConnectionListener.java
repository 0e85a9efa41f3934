/*
 * The stage callbacks: UploadHttpConnection calls onConnecting, then onConnected, or calls onError
 * instead when a stage fails.
 */
package com.android.api.upload.conn;

/**
 * Hears the stages of an HttpConnection. Error codes: 100 no network, 101 bad URL, 102 connect
 * failed, 0 failed while sending or reading.
 */
public interface HttpConnectionListener {

	public void onConnecting();

	public void onConnected();

	public void onError(int errorCode, String message);
}
