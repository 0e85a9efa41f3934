/*
 * Upload callbacks that each receive the Part, so a single listener can follow several uploads;
 * onFailed gets the non-2xx HTTP status.
 */
package com.android.api.upload.conn.impl;

import com.android.api.upload.Part;
import com.android.api.upload.conn.HttpConnectionListener;

/**
 * Hears the progress and the answer of a file upload.
 */
public interface UploadHttpConnectionListener extends HttpConnectionListener {

	/** Part.getCurLength() of size bytes are sent */
	public void onUploading(Part part);

	public void onResponse(byte[] response, Part part);

	public void onFailed(int responseCode, Part part);
}
