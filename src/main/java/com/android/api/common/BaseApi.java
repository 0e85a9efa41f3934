/*
 * Tracks which request ids belong to which callback, and wraps requests so their results reach
 * that callback. DefaultApiReqeust holds the callback only through a WeakReference. When a request
 * finishes or fails, it first drops its id from callMap through removeCall and then delivers the
 * result if the callback still exists. cancelReqeust either cancels one id directly on the shared
 * HttpHandler or cancels every id recorded for a callback. callMap is the shared state, and every
 * read and write of it happens inside synchronized (callMap).
 */
package com.android.api.common;

import android.content.Context;
import android.util.Log;

import com.android.api.exception.BaseException;
import com.android.api.model.BaseModel;
import com.android.api.network.ApiCallback;
import com.android.api.network.ApiReqeust;
import com.android.api.network.HttpHandler;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 网络请求的基础类
 */
public class BaseApi {

	protected HttpHandler handler;

	protected Context context;

	/**
	 * Maps each callback reference to the ids of its pending requests. Keys are WeakReference
	 * objects, which compare by identity, so ids are grouped only when the same reference instance
	 * is passed each time.
	 */
	protected Map<WeakReference<ApiCallback<BaseModel>>, List<Integer>> callMap;

	public BaseApi(HttpHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
		callMap = new HashMap<WeakReference<ApiCallback<BaseModel>>, List<Integer>>();
	}

	/**
	 * Appends callId to the list for this reference, creating a one-element list on first use; a
	 * duplicate id is appended again rather than merged.
	 */
	protected final void recordCall(WeakReference<ApiCallback<BaseModel>> call,
			int callId) {
		synchronized (callMap) {
			if (callMap.containsKey(call)) {
				callMap.get(call).add(callId);
			} else {
				List<Integer> l = new ArrayList<Integer>();
				l.add(callId);
				callMap.put(call, l);
			}
		}

	}

	/**
	 * Removes one occurrence of callId and drops the entry once its list is empty, so callMap
	 * keeps no references without pending ids. Unknown references or ids leave the map unchanged;
	 * a null reference is only logged and then looked up like any other key.
	 */
	protected final void removeCall(
			WeakReference<ApiCallback<BaseModel>> callback, int callId) {

		synchronized (callMap) {
			if (callback == null) {
				Log.d("Api", "Null");
			}
			List<Integer> currentList = callMap.get(callback);
			if (currentList != null && currentList.contains(callId)) {
				// The position is looked up first so that remove takes an index; passing callId as
				// an int would also be read as an index, not as the element.
				int i = currentList.indexOf(callId);
				currentList.remove(i);
				if (currentList.size() == 0) {
					callMap.remove(callback);
				}
			}

		}

	}

	public void cancelReqeust(int callId) {
		handler.cancelRequest(callId);
	}

	/**
	 * Matches the reference whose referent is this exact callback object, compared with ==, and
	 * skips cleared references. If several references wrap the same callback, only the list of the
	 * last one visited is used.
	 */
	public void cancelReqeust(ApiCallback<BaseModel> callback) {

		List<Integer> callIdList = null;

		synchronized (callMap) {
			for (WeakReference<ApiCallback<BaseModel>> curKey : callMap
					.keySet()) {
				if (curKey.get() != null && curKey.get() == callback) {
					callIdList = callMap.get(curKey);
				}
			}
		}

		if (callIdList != null && callIdList.size() > 0) {
			// Cancels from a copy, so any removal from the recorded list during cancellation does
			// not disturb the loop.
			List<Integer> tempList = new ArrayList<Integer>();
			for (Integer i : callIdList) {
				tempList.add(i);
			}
			for (Integer i : tempList) {
				handler.cancelRequest(i.intValue());
			}
		}

	}

	/**
	 * Request whose onComplete and onFailure forward to a weakly held callback, so a pending
	 * request does not keep the callback alive. Each constructor passes its request arguments on
	 * to ApiReqeust and stores the callback, plus optional success and failure resource ids or
	 * messages.
	 */
	protected class DefaultApiReqeust<T extends BaseModel> extends
			ApiReqeust<T> {
		private WeakReference<ApiCallback<BaseModel>> weakCallback;
		private int successResId;
		private int failResId;
		private String successMessage;
		private String failMessage;

		public DefaultApiReqeust(int method, URI url,
				WeakReference<ApiCallback<BaseModel>> callback) {
			super(method, url);
			weakCallback = callback;
		}

		public DefaultApiReqeust(int method, URI url,
				WeakReference<ApiCallback<BaseModel>> callback, int successResId,
				int failResId) {
			super(method, url);
			weakCallback = callback;
			this.successResId = successResId;
			this.failResId = failResId;
		}

		public DefaultApiReqeust(int method, URI url,
				WeakReference<ApiCallback<BaseModel>> callback,
				String successMessage, String failMessage) {
			super(method, url);
			weakCallback = callback;
			this.successMessage = successMessage;
			this.failMessage = failMessage;
		}

		public DefaultApiReqeust(int method, URI uri,
				List<NameValuePair> params,
				WeakReference<ApiCallback<BaseModel>> callback) {
			super(method, uri, params);
			weakCallback = callback;
		}

		public DefaultApiReqeust(int method, URI uri,
				List<NameValuePair> params,
				WeakReference<ApiCallback<BaseModel>> callback,
				int successResId, int failResId) {
			super(method, uri, params);
			weakCallback = callback;
			this.successResId = successResId;
			this.failResId = failResId;
		}

		public DefaultApiReqeust(int method, URI uri,
				List<NameValuePair> params,
				WeakReference<ApiCallback<BaseModel>> callback,
				String successMessage, String failMessage) {
			super(method, uri, params);
			weakCallback = callback;
			this.successMessage = successMessage;
			this.failMessage = failMessage;
		}

		public DefaultApiReqeust(int method, URI uri,
				List<NameValuePair> params, InputStream inputStream,
				WeakReference<ApiCallback<BaseModel>> callback) {
			super(method, uri, params, inputStream);
			weakCallback = callback;
		}

		public DefaultApiReqeust(int method, URI uri, InputStream inputStream,
				WeakReference<ApiCallback<BaseModel>> callback) {
			super(method, uri, inputStream);
			weakCallback = callback;

		}

		public DefaultApiReqeust(int method, URI uri, InputStream inputStream,
				WeakReference<ApiCallback<BaseModel>> callback,
				int successResId, int failResId) {
			super(method, uri, inputStream);
			weakCallback = callback;
			this.successResId = successResId;
			this.failResId = failResId;

		}

		public DefaultApiReqeust(int method, URI uri, InputStream inputStream,
				WeakReference<ApiCallback<BaseModel>> callback,
				String successMessage, String failMessage) {
			super(method, uri, inputStream);
			weakCallback = callback;
			this.successMessage = successMessage;
			this.failMessage = failMessage;
		}

		public DefaultApiReqeust(int method, URI uri,
				List<NameValuePair> params, InputStream inputStream,
				String resName, WeakReference<ApiCallback<BaseModel>> callback) {
			super(method, uri, params, inputStream, resName);
			weakCallback = callback;
		}

		public DefaultApiReqeust(int method, URI uri, InputStream inputStream,
				String resName, WeakReference<ApiCallback<BaseModel>> callback) {
			super(method, uri, inputStream, resName);
			weakCallback = callback;
		}

		public DefaultApiReqeust(int method, URI uri, InputStream inputStream,
				String resName, WeakReference<ApiCallback<BaseModel>> callback,
				int successResId, int failResId) {
			super(method, uri, inputStream, resName);
			weakCallback = callback;
			this.successResId = successResId;
			this.failResId = failResId;
		}

		public DefaultApiReqeust(int method, URI uri, InputStream inputStream,
				String resName, WeakReference<ApiCallback<BaseModel>> callback,
				String successMessage, String failMessage) {
			super(method, uri, inputStream, resName);
			weakCallback = callback;
			this.successMessage = successMessage;
			this.failMessage = failMessage;
		}

		@Override
		public void onComplete(int reqCode, T r) {

			// The id is cleared before delivery, so the callback can start or cancel requests
			// without finding this id still recorded.
			removeCall(weakCallback, reqCode);
			// Delivers only while the referent is reachable and the reference is not enqueued;
			// otherwise the result is dropped without notice.
			if (weakCallback.get() != null && !weakCallback.isEnqueued()) {
				weakCallback.get().onComplete(reqCode, r);
			}

		}

		@Override
		public void onFailure(int reqCode, BaseException e) {

			removeCall(weakCallback, reqCode);
			if (weakCallback.get() != null && !weakCallback.isEnqueued()) {
				weakCallback.get().onFailure(reqCode, e);
			}

		}

	}
}
