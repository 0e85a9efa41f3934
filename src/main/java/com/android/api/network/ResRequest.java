/*
 * Adapts a Resource download to AbstractHttpRequest. obtainRequest builds a GET of the resource's
 * URI whose body is streamed into the file store. The stored File, or the error, goes to this
 * object's own onComplete or onFailure, which the subclass implements.
 */
package com.android.api.network;

import com.android.api.exception.BaseException;
import com.android.api.model.IFileSysHandler;
import com.android.api.model.Resource;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;

/**
 * Downloads a resource into the file store; the subclass hears the stored file or the error.
 */
public abstract class ResRequest implements StoreStatusCallback {

	private Resource res;
	private IFileSysHandler fileSysHandler;
	private StoreStatusCallback callback;
	private AbstractHttpRequest<File> request;

	public ResRequest(Resource res, IFileSysHandler fileSysHandler) {
		this(res, fileSysHandler, null);
	}

	/**
	 * @param callback handed to the store, which may report to it while storing
	 */
	public ResRequest(Resource res, IFileSysHandler fileSysHandler, StoreStatusCallback callback) {
		this.res = res;
		this.fileSysHandler = fileSysHandler;
		this.callback = callback;
	}

	/**
	 * Each call makes a new request and replaces the stored one, so getCallId reports the latest.
	 */
	public AbstractHttpRequest<File> obtainRequest() throws URISyntaxException {
		request = new AbstractHttpRequest<File>(AbstractHttpRequest.GET, res.getUri()) {
			@Override
			protected File parseResponse(HttpEntity entity) throws IOException {
				// The store gets the URI string, the status, the content stream and the declared
				// length, which is -1 when the server sends none; the File it returns becomes the
				// result.
				return fileSysHandler.store(res.getUriString(), res.getStatus(Resource.STATUS_TYPE),
						entity.getContent(), entity.getContentLength(), callback);
			}

			@Override
			public void onComplete(int reqCode, File result) {
				ResRequest.this.onComplete(reqCode, result);
			}

			@Override
			public void onFailure(int reqCode, BaseException e) {
				ResRequest.this.onFailure(reqCode, e);
			}
		};
		return request;
	}

	/**
	 * 0 until obtainRequest has made the request.
	 */
	public int getCallId() {
		return request == null ? 0 : request.getCallId();
	}
}
