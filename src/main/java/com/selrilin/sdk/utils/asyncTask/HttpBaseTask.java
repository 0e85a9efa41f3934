/*
 * Base for the SDK's background HTTP calls. A subclass builds mHttpRequest in doInBackground and
 * then calls execute, which checks connectivity, configures the client, runs the request and
 * records either the HTTP status or a local error code in mResponseCode. A 200 body becomes a
 * string through the subclass's onHandleResponse, and a 401 is retried once with a computed
 * Authorization header. onPostExecute handlers read the returned string together with
 * getResponseCode.
 */
package com.selrilin.sdk.utils.asyncTask;

import android.net.ParseException;
import android.os.AsyncTask;

import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CommonUtils;
import com.selrilin.sdk.utils.HotPotHttpClient;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.NetworkUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public abstract class HttpBaseTask extends AsyncTask<String, Integer[], String> {
	protected static final String TAG = "HttpBaseTask";
	private static final MyLogger sLogger = MyLogger.getLogger(TAG);

	/** The http client */
	protected HttpClient mHttpClient;

	/** the http challenage response */
	protected HttpResponse mHttpResponse;

	/** the http request */
	protected HttpUriRequest mHttpRequest;

	/**
	 * Set only from the Set-Cookie header of a 401 retry that succeeds.
	 */
	protected String mSessionCookie;

	protected String mTaskName;
	
	/**
	 * -1 until execute runs; after that it holds either an HTTP status or one of the small local
	 * codes set in execute.
	 */
	protected int mResponseCode = -1;
	
	private String requestMethodTag = null;

	protected String execute(boolean isHttpGet) {
		// With no network the request is never sent and 7 is recorded, so callers see a non-200
		// code and a null result.
		if (!NetworkUtil.isNetworkConnected(CMIMHelper.getCmAccountManager().getApplicationContext())) {
			mResponseCode = 7;
			return null;
		}
		initHttpClient();
		String respond = null;
		requestMethodTag = (isHttpGet)?"<GET>":"<POST>";
		// Failures map to local codes by exception type: protocol error 1, parse 3, connect
		// timeout 4, socket timeout 5, other I/O 2, anything else 1. The two timeout exceptions
		// are caught before IOException, their supertype, so they keep their own codes rather than
		// 2.
		try {
			mHttpResponse = mHttpClient.execute(mHttpRequest);
			mResponseCode = mHttpResponse.getStatusLine().getStatusCode();
			sLogger.d("HttpTask" + requestMethodTag + ": "
					+ mTaskName + " get respond code: " + mResponseCode);

			// Non-200 bodies are drained so the connection is released; a 200 body is left unread
			// for onHandleResponse.
			if (mResponseCode != 200) {
				EntityUtils.consumeQuietly(mHttpResponse.getEntity());
			}
			if (mResponseCode == 200) {
				respond = onHandleResponse(mHttpResponse.getEntity());
			} else if (mResponseCode == 401) {
				respond = handle401Unauthorized();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			mResponseCode = 1;
		} catch (ParseException e) {
			e.printStackTrace();
			mResponseCode = 3;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			mResponseCode = 4;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mResponseCode = 5;
		} catch (IOException e) {
			e.printStackTrace();
			mResponseCode = 2;
		} catch (NullPointerException e) {
			e.printStackTrace();
			mResponseCode = 2;
			sLogger.d("If you see this log, means your httpclient version is below than 4.1");
		} catch (Exception e) {
			mResponseCode = 1;
			e.printStackTrace();
		}

		return respond;
	}
	
	public int getResponseCode() {
		return mResponseCode;
	}

	protected abstract String onHandleResponse(HttpEntity entity);

	/**
	 * handle 401 unauthorized
	 * 
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	protected String handle401Unauthorized() throws ClientProtocolException, IOException {
		String respond = null;
		// The header's whole value is used as the nonce in the digest below.
		Header wwwAuthenticate = mHttpResponse.getLastHeader("WWW-Authenticate");
		if (wwwAuthenticate != null) {
			String nonce = wwwAuthenticate.getValue();
			sLogger.d("Verify Task get 401, nonce is :" + nonce);

			String user = CMChatGlobalStorage.getInstance().getLoginUserName();
			String password = CMChatGlobalStorage.getInstance().getLoginPassWord();
			
			// The response is base64(md5(nonce + user + base64(md5(password)))). Newlines are
			// removed before the outer hash and from the final base64 so the header value stays on
			// one line.
			String password32 = CommonUtils.md5Digest32(password);
			String password32base64 = CommonUtils.base64Encode(password32
					.getBytes());
			String value = nonce + user + password32base64;
			String value32 = CommonUtils.md5Digest32(value.replace("\n", ""));
			String valueBase64 = CommonUtils.base64Encode(value32.getBytes());
			valueBase64 = valueBase64.replace("\n", "");
			
			String autorization = "user=\"" + user
					+ "\",response=\"" + valueBase64
					+ "\"";
			// The same request object is sent again with the added header; the first 401 body was
			// already drained in execute.
			mHttpRequest.addHeader("Authorization", autorization);

			HttpResponse httpResponse = mHttpClient.execute(mHttpRequest);
			// The retry's status replaces the 401, so a second failure is reported under its own
			// code with a null result.
			mResponseCode = httpResponse.getStatusLine().getStatusCode();
			if (mResponseCode == 200) {
				HttpEntity entity = httpResponse.getEntity();

				Header cookieHeader = httpResponse.getLastHeader("Set-Cookie");
				if (cookieHeader != null) {
					mSessionCookie = cookieHeader.getValue();
				}

				respond = EntityUtils.toString(entity, "UTF-8");

			} else {
				EntityUtils.consumeQuietly(httpResponse.getEntity());
			}
		} else {
			sLogger.d("Recv 401, but without WWW-Anthenticate header");
		}
		return respond;
	}

	public void setTaskName(String taskName) {
		mTaskName = taskName;
	}

	/**
	 * Runs on every execute, so the proxy choice follows the current network. On a cmwap network
	 * requests go through the fixed proxy host; otherwise any proxy is cleared. Expect:
	 * 100-continue is disabled in both cases.
	 */
	protected void initHttpClient() {
		mHttpClient = HotPotHttpClient.getHttpClient();
		if (NetworkUtil.isCmwap(CMIMHelper.getCmAccountManager().getApplicationContext())) {
			HttpParams httpParams = mHttpClient.getParams();
			HttpHost split_proxy = new HttpHost("10.0.0.172", 80);
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, split_proxy);
			httpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		} else {

			HttpParams httpParams = mHttpClient.getParams();
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
			httpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		}
	}
}
