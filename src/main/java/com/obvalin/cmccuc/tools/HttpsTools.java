/*
 * Both public entry points run the same private oper. It opens a URL connection, applies the
 * method, the headers, the stored cookie and an optional UTF-8 body, and then reads the whole
 * response as UTF-8. Any exception is logged and turned into an empty answer, and a connection
 * that was opened is disconnected in every case.
 */
package com.obvalin.cmccuc.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP and HTTPS requests that the native engine makes through Efetion.HttpsOper. action is the
 * request method, each header is a "Name: value" line, and the answer is the response body ("" when
 * the request fails).
 */
public class HttpsTools {

	private static final String TAG = "HttpsTools";

	/**
	 * Sent with every later request of this instance, replacing any Cookie line that came in hdr.
	 */
	private String cookie;

	public HttpsTools(Context context) {
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String HttpsOper(String action, String url, String[] hdr, String body) {
		return oper(action, url, hdr, body);
	}

	public String HttpOper(String action, String url, String[] hdr, String body) {
		return oper(action, url, hdr, body);
	}

	private String oper(String action, String url, String[] hdr, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 15 s to connect and 30 s between reads; a timeout throws and so yields "".
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(action == null || action.length() == 0 ? "GET" : action.toUpperCase());
			if (hdr != null) {
				for (String line : hdr) {
					int colon = line == null ? -1 : line.indexOf(':');
					if (colon > 0) {
						// Splits at the first colon and trims, so "Host: a:8080" sets Host to
						// "a:8080"; lines with no name before a colon are skipped.
						conn.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
					}
				}
			}
			if (cookie != null && cookie.length() > 0) {
				conn.setRequestProperty("Cookie", cookie);
			}
			if (body != null && body.length() > 0) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// At 400 and above the error stream is read, so a failed request returns the server's
			// error body, or "" when there is none.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) > 0) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			return buf.toString("UTF-8");
		} catch (Exception e) {
			LogTools.e(TAG, "oper " + url, e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
