/*
 * A BaseException subtype that only wraps a cause, with no constructor for a message alone.
 */
package com.android.api.exception;

/**
 * A response that could not be parsed into its model.
 */
public class ParseException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ParseException(int code, Throwable cause) {
		super(code, cause);
	}
}
