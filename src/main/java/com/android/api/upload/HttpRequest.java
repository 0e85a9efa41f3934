/*
 * A plain request holder: the URL and the body are fixed at construction, and with no setter the
 * method stays POST. Headers can be added later, as UploadHttpConnection does for Content-Type.
 */
package com.android.api.upload;

import java.util.HashMap;

/**
 * What an HttpConnection sends: URL, method, headers and body.
 */
public class HttpRequest {

	private String url;
	private String method = "POST";
	private HashMap<String, String> headers = new HashMap<String, String>();
	private byte[] data;

	public HttpRequest(String url, byte[] data) {
		this.url = url;
		this.data = data;
	}

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public byte[] getData() {
		return data;
	}
}
