/*
 * Moves response handling out of the request: parseResponse hands the entity to the IEntityParser
 * given to setParser, while a subclass still supplies onComplete and onFailure. The constructors
 * only pass their arguments on, so the same combinations of method, params and stream apply.
 */
package com.android.api.network;

import com.android.api.exception.BaseException;
import com.android.api.parser.IEntityParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

/**
 * An API request whose response its parser turns into the model.
 */
public abstract class ApiReqeust<T> extends AbstractHttpRequest<T> {

	private IEntityParser<T> parser;

	public ApiReqeust(int method, URI uri) {
		super(method, uri);
	}

	public ApiReqeust(int method, URI uri, List<NameValuePair> params) {
		super(method, uri, params);
	}

	public ApiReqeust(int method, URI uri, InputStream inputStream) {
		super(method, uri, inputStream);
	}

	public ApiReqeust(int method, URI uri, List<NameValuePair> params, InputStream inputStream) {
		super(method, uri, params, inputStream);
	}

	public ApiReqeust(int method, URI uri, InputStream inputStream, String resName) {
		super(method, uri, inputStream, resName);
	}

	public ApiReqeust(int method, URI uri, List<NameValuePair> params, InputStream inputStream,
			String resName) {
		super(method, uri, params, inputStream, resName);
	}

	/**
	 * Must be called before the request runs; without a parser, parseResponse throws
	 * NullPointerException, which execute reports as ERROR_IO.
	 */
	public void setParser(IEntityParser<T> parser) {
		this.parser = parser;
	}

	@Override
	protected T parseResponse(HttpEntity entity) throws IOException, BaseException {
		return parser.parse(entity);
	}
}
