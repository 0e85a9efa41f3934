/*
 * A checked exception without a message; UploadHttpConnection reports it as error code 100.
 */
package com.android.api.upload.exception;

/**
 * No network is connected.
 */
public class NetWorkInvalidException extends Exception {

	private static final long serialVersionUID = 1L;
}
