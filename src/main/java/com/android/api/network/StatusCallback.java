/*
 * The shared shape of request outcomes; AbstractHttpRequest passes its call id as reqCode.
 */
package com.android.api.network;

import com.android.api.exception.BaseException;

/**
 * Hears how a request ends: its result, or the error.
 */
public interface StatusCallback<T> {

	public void onComplete(int reqCode, T result);

	public void onFailure(int reqCode, BaseException e);
}
