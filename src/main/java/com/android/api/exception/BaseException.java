/*
 * A checked exception base whose int code lets callers tell kinds of failure apart without
 * checking subclasses; both constructors take the code first.
 */
package com.android.api.exception;

/**
 * An error of the library, with a numeric code that tells its kind.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;

	public BaseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public BaseException(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
