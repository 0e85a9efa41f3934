/*
 * Runs one text request on the thread that calls run, reporting each stage to the listener. It
 * reports connecting, connects, reports connected, posts the body if there is one, then passes the
 * response bytes and the uuid on a 2xx status or the status code otherwise. A failure while
 * connecting maps to error code 100, 101 or 102 and a later I/O failure to 0. The connection is
 * closed on every path.
 */
package com.android.api.upload.conn.impl;

import android.content.Context;
import android.util.Log;

import com.android.api.upload.HttpRequest;
import com.android.api.upload.conn.HttpConnection;
import com.android.api.upload.conn.HttpConnectionListener;
import com.android.api.upload.exception.NetWorkInvalidException;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 文本请求
 */
public class TextDefaultHttpConnection extends HttpConnection {
	private static final String TAG = "TextDefaultHttpConnection";
	/**
	 * Passed back unchanged in onResponse and onFailed so the caller can tell which request a
	 * callback belongs to.
	 */
	private String uuid = "";
	private Context context;

	/**
	 * With this constructor context stays null; only the protected constructor sets it.
	 */
	public TextDefaultHttpConnection(HttpRequest request,
			HttpConnectionListener listener, String uuid) {
		this.request = request;
		this.listener = listener;
		this.uuid = uuid;
	}

	/**
	 * The listener is null here, so run skips every callback and only the network exchange
	 * happens.
	 */
	protected TextDefaultHttpConnection(Context context, HttpRequest request) {
		this(request, null, "");
		this.context = context;
	}

	@Override
	public void run() {
		httpConnectionState = CONNECTION_STATE_CONNECTING;
		if (listener != null) {
			listener.onConnecting();
		}
		// Lets the finally block close and return only on failure; on success control falls
		// through to the data exchange.
		boolean exceptionFlag = false;
		try {
			connect(context);
		} catch (NetWorkInvalidException e) {
			e.printStackTrace();
			exceptionFlag = true;
			if (listener != null) {
				// Error codes: 100 for no network, 101 for a malformed URL, 102 for an I/O failure
				// while opening or connecting.
				listener.onError(100, null);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			exceptionFlag = true;
			if (listener != null) {
				listener.onError(101, null);
			}
		} catch (IOException e) {
			e.printStackTrace();
			exceptionFlag = true;
			if (listener != null) {
				listener.onError(102, null);
			}
		} finally {
			if (exceptionFlag) {
				close();
				return;
			}
		}
		httpConnectionState = CONNECTION_STATE_CONNECTED;
		if (listener != null) {
			listener.onConnected();
		}

		try {
			Log.d("kraft", request.getUrl());
			if (request.getData() != null) {
				Log.d("kraft", new String(request.getData()));
			}
			// A null or zero-length body skips sendData, so the request goes out with no body.
			if (request.getData() != null && request.getData().length > 0) {
				sendData(request.getData());
			}
			// Calling conn directly rather than the base wrapper lets an IOException reach the
			// catch below and report onError(0).
			int respCode = conn.getResponseCode();
			// Integer division groups status codes by hundreds: 204 / 100 = 2 counts as success,
			// while 302 / 100 = 3 goes to onFailed.
			if (respCode / 100 == 2) {
				byte[] resp = getResponseData();
				if (null != listener) {
					((TextDefaultHttpConnectionListener) listener)
							.onResponse(resp, uuid);
				}
			} else if (null != listener) {
				((TextDefaultHttpConnectionListener) listener).onFailed(
						respCode, uuid);
			}
			// The finished state is reached only when no IOException occurred in the exchange.
			httpConnectionState = CONNECTION_STATE_FINISH;
		} catch (IOException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(0, null);
			}
		} finally {
			close();
		}

	}

}
