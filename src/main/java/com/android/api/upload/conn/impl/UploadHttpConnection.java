/*
 * Uploads one Part's file. run connects through the inherited connect, then streams a single
 * multipart part while updating the part's size, sent bytes and state. The listener hears
 * connecting, connected, each chunk, then a response or a failure by HTTP status, or an error code
 * when a stage throws. The connection is closed on every path.
 */
package com.android.api.upload.conn.impl;

import android.content.Context;

import com.android.api.upload.AbstractUploadTask;
import com.android.api.upload.HttpRequest;
import com.android.api.upload.Part;
import com.android.api.upload.conn.HttpConnection;
import com.android.api.upload.exception.NetWorkInvalidException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.UUID;

/**
 * Uploads one part's file as a multipart/form-data POST (field "file"), keeping the part's
 * progress and state and telling the listener.
 */
public class UploadHttpConnection extends HttpConnection {

	private static final String FIELD_NAME = "file";

	private Context context;
	private Part part;
	/**
	 * A random boundary of "----" plus 32 hex digits makes a clash with the bytes of the file
	 * unlikely.
	 */
	private String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

	public UploadHttpConnection(Context context, HttpRequest request, Part part,
			UploadHttpConnectionListener listener) {
		this.context = context;
		this.request = request;
		this.part = part;
		this.listener = listener;
		setName(part.getFileName());
		// This header carries the same boundary that run writes around the file.
		request.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	@Override
	public void run() {
		// The cast runs first: a listener of any other type throws ClassCastException here, while
		// null passes.
		UploadHttpConnectionListener uploadListener = (UploadHttpConnectionListener) listener;
		httpConnectionState = CONNECTION_STATE_CONNECTING;
		part.setState(AbstractUploadTask.STATE_CONNECTING);
		if (listener != null) {
			listener.onConnecting();
		}
		try {
			connect(context);
		} catch (NetWorkInvalidException e) {
			// NetWorkInvalidException and MalformedURLException must be caught before IOException;
			// MalformedURLException is a subclass of IOException and would otherwise be reported
			// as 102.
			failed(100);
			return;
		} catch (MalformedURLException e) {
			failed(101);
			return;
		} catch (IOException e) {
			failed(102);
			return;
		}
		httpConnectionState = CONNECTION_STATE_CONNECTED;
		if (listener != null) {
			listener.onConnected();
		}
		try {
			File file = new File(part.getFilePath());
			// The size is read before sending, so progress runs from 0 up to file.length().
			part.setSize(file.length());
			part.setCurLength(0);
			part.setState(AbstractUploadTask.STATE_UPLOADING);
			OutputStream os = conn.getOutputStream();
			// The part header: the opening boundary, Content-Disposition with the field name and
			// file name, a binary content type, then a blank line before the raw bytes.
			os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + FIELD_NAME
					+ "\"; filename=\"" + part.getFileName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream fis = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = fis.read(buffer)) != -1) {
					os.write(buffer, 0, n);
					// With full reads, a 10000-byte file reports 4096, 8192 and then 10000.
					part.setCurLength(part.getCurLength() + n);
					if (uploadListener != null) {
						uploadListener.onUploading(part);
					}
				}
			} finally {
				fis.close();
			}
			// The closing boundary, with its trailing "--", ends the multipart body.
			os.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			os.flush();
			os.close();
			// Any 2xx status counts as success, such as 201; any other status goes to onFailed
			// with that code.
			int respCode = getResponseCode();
			if (respCode / 100 == 2) {
				byte[] resp = getResponseData();
				part.setState(AbstractUploadTask.STATE_FINISHED);
				if (uploadListener != null) {
					uploadListener.onResponse(resp, part);
				}
			} else {
				part.setState(AbstractUploadTask.STATE_FAILED);
				if (uploadListener != null) {
					uploadListener.onFailed(respCode, part);
				}
			}
			httpConnectionState = CONNECTION_STATE_FINISH;
		} catch (IOException e) {
			e.printStackTrace();
			part.setState(AbstractUploadTask.STATE_FAILED);
			if (listener != null) {
				listener.onError(0, e.getMessage());
			}
		} finally {
			close();
		}
	}

	/**
	 * Used only for connect failures, which return before the second try block, so it has to close
	 * the connection itself.
	 */
	private void failed(int errorCode) {
		part.setState(AbstractUploadTask.STATE_FAILED);
		if (listener != null) {
			listener.onError(errorCode, null);
		}
		close();
	}
}
