/*
 * Abstract base for one HTTP request that a subclass runs as a Runnable. connect checks that a
 * network is available, opens an HttpURLConnection for the request's URL and method, copies the
 * request headers and sets one-minute timeouts. A subclass then writes a body with sendData, reads
 * the status and the response bytes, and ends with close. The fields conn and in are shared state
 * filled by connect and getInputStream, so connect must run before sendData, getResponseCode or
 * getInputStream.
 */
package com.android.api.upload.conn;

import android.content.Context;
import android.util.Log;

import com.android.api.upload.HttpRequest;
import com.android.api.upload.NetworkUtils;
import com.android.api.upload.exception.NetWorkInvalidException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Http 连接抽象类
 */
public abstract class HttpConnection implements Runnable {
	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	protected static final String TAG = "HttpConnection";

	protected final static int CONNECTION_STATE_CONNECTING = 0;
	protected final static int CONNECTION_STATE_CONNECTED = 1; // 建立http会话
	protected final static int CONNECTION_STATE_FINISH = 2; // 完全传输结束

	/**
	 * Starts at -1, which matches none of the three state constants, meaning no run has begun yet.
	 */
	protected int httpConnectionState = -1;
	protected HttpRequest request = null;
	protected HttpConnectionListener listener = null;

	protected HttpURLConnection conn = null;
	protected InputStream in = null;

	/**
	 * 建立Http会话
	 */
	public HttpURLConnection connect(Context context)
			throws MalformedURLException, IOException, NetWorkInvalidException {
		Log.i(TAG, name + " connect");
		// The network check comes before the URL is parsed, so with no network a
		// NetWorkInvalidException is thrown even for a malformed URL.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Log.i(TAG, "NetWorkInvalid");
			throw new NetWorkInvalidException();
		}
		// A bad URL string throws MalformedURLException here, before conn is assigned, so close
		// later sees a null conn and skips disconnect.
		URL url = new URL(request.getUrl());
		Log.i(TAG, "file url:" + request.getUrl());
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		conn.setRequestMethod(request.getMethod());
		// Output must be enabled before getOutputStream can be used, and only POST enables it
		// here, so only POST requests can carry a body through sendData.
		if ("POST".equalsIgnoreCase(request.getMethod())) {
			conn.setDoInput(true);
			conn.setDoOutput(true);
		}
		HashMap<String, String> headers = request.getHeaders();
		// A null header map just means no extra request properties; setRequestProperty replaces
		// any earlier value for the same key.
		if (headers != null) {
			Set<Map.Entry<String, String>> headerSet = headers.entrySet();
			for (Iterator<Map.Entry<String, String>> it = headerSet.iterator(); it
					.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		// 60 * 1000 = 60000 ms: one minute to connect and one minute for each blocking read.
		conn.setConnectTimeout(60 * 1000);
		conn.setReadTimeout(60 * 1000);
		try {
			conn.connect();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		Log.i(TAG, name + " connected");
		return conn;
	}

	/**
	 * 发送Post数据（对于文本网络请求）
	 */
	protected void sendData(byte data[]) throws IOException {
		// The stream is closed after one write, so the body must be passed whole in a single call
		// per connection.
		OutputStream os = conn.getOutputStream();
		os.write(data);
		os.flush();
		os.close();
	}

	/**
	 * 获得请求结果 状态码
	 * 
	 * @return HttpURLConnection.HTTP_OK=200
	 */
	protected int getResponseCode() throws IOException {
		// -1 is returned when the status cannot be read, because every exception is caught here
		// rather than thrown.
		int respCode = -1;
		try {
			respCode = conn.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respCode;
	}

	/**
	 * 请求结果
	 */
	public InputStream getInputStream() throws IOException {
		in = conn.getInputStream();
		return in;
	}

	/**
	 * 获取请求结果的bytes
	 */
	protected byte[] getResponseData() throws IOException {
		// The whole response body is buffered in memory before it is returned.
		return readStream(getInputStream());
	}

	/**
	 * 关闭连接，输入输出流
	 */
	public void close() {
		// The input stream is closed first and disconnect runs in finally, so the connection is
		// released even if closing the stream throws. The null checks let this run after a failed
		// connect.
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1; a 10000-byte body takes reads
	 * of 4096, 4096 and 1808. The input stream is left open here and is closed by close through
	 * the in field.
	 */
	protected static byte[] readStream(InputStream in) throws IOException {
		byte[] bs = new byte[4096];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int num = 0;
		while ((num = in.read(bs)) != -1) {
			baos.write(bs, 0, num);
		}

		byte[] data = baos.toByteArray();
		baos.close();
		return data;
	}

}
