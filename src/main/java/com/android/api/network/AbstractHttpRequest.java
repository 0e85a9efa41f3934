/*
 * The base of every call that HttpHandler runs. A subclass picks the method, URI, params and
 * optional stream through a constructor and supplies the three abstract methods. execute fails any
 * non-2xx status with that status as the code and routes every outcome to one callback. cancel
 * comes from another thread: it sets a flag and aborts the request in flight.
 */
package com.android.api.network;

import com.android.api.exception.BaseException;
import com.android.api.exception.InternalException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP request that HttpHandler runs: it builds the request from its method, URI, parameters
 * and body, turns the response entity into a result and ends in onComplete or onFailure, called
 * with its call id on the handler's thread.
 */
public abstract class AbstractHttpRequest<T> {

	/**
	 * Values for method; any value other than GET, PUT or DELETE is sent as a POST.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;
	public static final int DELETE = 3;

	/** I/O error on the connection */
	public static final int ERROR_IO = 2001;
	/** cancelled through HttpHandler.cancelRequest */
	public static final int ERROR_CANCELLED = 2002;

	/**
	 * Static, so call ids are unique across all requests in the process and start at 1.
	 */
	private static final AtomicInteger ids = new AtomicInteger();

	private final int callId = ids.incrementAndGet();
	protected int method;
	protected URI uri;
	protected List<NameValuePair> params;
	protected InputStream inputStream;
	/** name of the uploaded stream's part; with it the body is multipart */
	protected String resName;

	/**
	 * cancel writes this on the caller's thread and execute reads it on the pool thread, hence
	 * volatile.
	 */
	private volatile boolean cancelled;
	/**
	 * The request being sent, published so that cancel can abort it; it stays null until
	 * buildRequest returns.
	 */
	private volatile HttpRequestBase current;

	public AbstractHttpRequest(int method, URI uri) {
		this(method, uri, null, null, null);
	}

	public AbstractHttpRequest(int method, URI uri, List<NameValuePair> params) {
		this(method, uri, params, null, null);
	}

	public AbstractHttpRequest(int method, URI uri, InputStream inputStream) {
		this(method, uri, null, inputStream, null);
	}

	public AbstractHttpRequest(int method, URI uri, List<NameValuePair> params,
			InputStream inputStream) {
		this(method, uri, params, inputStream, null);
	}

	public AbstractHttpRequest(int method, URI uri, InputStream inputStream, String resName) {
		this(method, uri, null, inputStream, resName);
	}

	public AbstractHttpRequest(int method, URI uri, List<NameValuePair> params,
			InputStream inputStream, String resName) {
		this.method = method;
		this.uri = uri;
		this.params = params;
		this.inputStream = inputStream;
		this.resName = resName;
	}

	public int getCallId() {
		return callId;
	}

	/**
	 * Turns the response entity into the result.
	 */
	protected abstract T parseResponse(HttpEntity entity) throws IOException, BaseException;

	public abstract void onComplete(int reqCode, T result);

	public abstract void onFailure(int reqCode, BaseException e);

	/**
	 * GET and DELETE put params in the URI query and send no body. For PUT and POST the body
	 * depends on what is set: with both stream and resName, a multipart body of the params as
	 * UTF-8 text parts plus the stream as a binary part named resName; with a stream only, its raw
	 * bytes; with params only, a UTF-8 form body; with neither, no body.
	 */
	protected HttpRequestBase buildRequest() throws URISyntaxException {
		if (method == GET || method == DELETE) {
			URIBuilder builder = new URIBuilder(uri);
			if (params != null) {
				builder.addParameters(params);
			}
			URI target = builder.build();
			return method == GET ? new HttpGet(target) : new HttpDelete(target);
		}
		HttpEntityEnclosingRequestBase request = method == PUT ? new HttpPut(uri) : new HttpPost(uri);
		if (inputStream != null && resName != null) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			if (params != null) {
				for (NameValuePair p : params) {
					builder.addTextBody(p.getName(), p.getValue(),
							ContentType.create("text/plain", "UTF-8"));
				}
			}
			builder.addBinaryBody(resName, inputStream, ContentType.DEFAULT_BINARY, resName);
			request.setEntity(builder.build());
		} else if (inputStream != null) {
			// The one-argument InputStreamEntity has length -1, so HttpClient sends it chunked.
			request.setEntity(new InputStreamEntity(inputStream));
		} else if (params != null) {
			request.setEntity(new UrlEncodedFormEntity(params, Consts.UTF_8));
		}
		return request;
	}

	/**
	 * Runs the request to its end; a cancelled request fails with ERROR_CANCELLED.
	 */
	void execute(CloseableHttpClient client, AuthType auth) {
		CloseableHttpResponse response = null;
		try {
			current = buildRequest();
			// Checked after current is set, so a cancel either sees current or is seen here.
			if (cancelled) {
				throw new InternalException(ERROR_CANCELLED, "cancelled");
			}
			// Signing happens after the request is built, so the signer gets the final request
			// together with params.
			if (auth != null) {
				auth.signRequest(current, params);
			}
			response = client.execute(current);
			int status = response.getStatusLine().getStatusCode();
			// Any status outside 200–299 fails with the HTTP status as its code, so 404 gives code
			// 404. The body is consumed first so the connection can go back to the pool.
			if (status / 100 != 2) {
				EntityUtils.consume(response.getEntity());
				throw new InternalException(status, response.getStatusLine().toString());
			}
			T result = parseResponse(response.getEntity());
			// Consuming whatever parseResponse left unread releases the connection to the pool.
			EntityUtils.consume(response.getEntity());
			onComplete(callId, result);
		} catch (BaseException e) {
			onFailure(callId, e);
		} catch (Exception e) {
			onFailure(callId, new InternalException(cancelled ? ERROR_CANCELLED : ERROR_IO, e));
		} finally {
			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Before execute has built the request, only the flag is set, and execute then fails before
	 * sending. After that, abort makes the blocked client call throw, and the flag turns that into
	 * ERROR_CANCELLED.
	 */
	void cancel() {
		cancelled = true;
		HttpRequestBase request = current;
		if (request != null) {
			request.abort();
		}
	}
}
