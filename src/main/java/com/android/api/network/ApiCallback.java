package com.android.api.network;

/**
 * Hears how an API request ends.
 */
public interface ApiCallback<T> extends StatusCallback<T> {
}
