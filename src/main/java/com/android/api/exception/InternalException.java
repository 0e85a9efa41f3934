/*
 * A BaseException subtype; AbstractHttpRequest wraps I/O errors, cancellation and non-2xx statuses
 * in it.
 */
package com.android.api.exception;

/**
 * A failure inside the client: I/O, memory or packing of a request.
 */
public class InternalException extends BaseException {

	private static final long serialVersionUID = 1L;

	public InternalException(int code, String message) {
		super(code, message);
	}

	public InternalException(int code, Throwable cause) {
		super(code, cause);
	}
}
