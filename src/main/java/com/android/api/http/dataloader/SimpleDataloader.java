/*
 * Performs one HTTP request for a DownLoadDataForm with HttpURLConnection. initConnectioin opens
 * the connection, applies the proxy and timeouts and, for a POST, writes the form body.
 * getResponseByteArray calls it, drains the response and disconnects. The public connection field
 * refers to the last connection opened.
 */
package com.android.api.http.dataloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Loads a form's URL through HttpURLConnection: a GET, or a POST of the form's parameters.
 */
public class SimpleDataloader {

	private DownLoadDataForm form;
	public HttpURLConnection connection;

	public SimpleDataloader(DownLoadDataForm form) {
		this.form = form;
	}

	/**
	 * Opens the connection and sends the request; the response is read from connection.
	 */
	public void initConnectioin() throws IOException {
		URL url = new URL(form.url);
		if (form.useProxy) {
			connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(form.proxyHost, form.proxyPort)));
		} else {
			connection = (HttpURLConnection) url.openConnection();
		}
		connection.setDoInput(form.config.doInput);
		connection.setConnectTimeout(form.config.connectTimeOut);
		connection.setReadTimeout(form.config.readTimeOut);
		// Any non-null paramMap means POST: entries are joined as key=value with '&', each side
		// URL-encoded in UTF-8, so {q=a b} gives q=a+b.
		if (form.paramMap != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : form.paramMap.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Opening the output stream connects, so the body must be written and the stream
			// closed before getInputStream is called.
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		} else {
			// Nothing is sent for a GET here; the request goes out when getInputStream is first
			// called.
			connection.setRequestMethod("GET");
		}
	}

	public byte[] getResponseByteArray() throws IOException {
		initConnectioin();
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 4096-byte chunks until read returns -1, so the whole body ends up in
			// memory.
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}
