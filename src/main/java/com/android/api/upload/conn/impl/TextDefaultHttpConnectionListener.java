/*
 * Adds outcome callbacks: onResponse with the body bytes and onFailed with the HTTP status, both
 * keyed by uuid.
 */
package com.android.api.upload.conn.impl;

import com.android.api.upload.conn.HttpConnectionListener;

/**
 * Hears the answer to a text request, by the request's uuid.
 */
public interface TextDefaultHttpConnectionListener extends HttpConnectionListener {

	public void onResponse(byte[] response, String uuid);

	public void onFailed(int responseCode, String uuid);
}
