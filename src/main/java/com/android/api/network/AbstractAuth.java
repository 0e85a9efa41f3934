/*
 * Template for signing requests. signRequest clears params, lets the subclass fill them, asks for
 * a signature over the request and its parameters, and then sets the Authorization header built
 * from that signature.
 */
package com.android.api.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

/**
 * Signs a request: a subclass fills params, signs them and writes the Authorization header.
 */
public abstract class AbstractAuth implements AuthType {

	protected Map<String, String> params = new HashMap<String, String>();

	protected abstract void setKeyValue();

	protected abstract String createSignature(HttpRequest httpRequest, List<NameValuePair> orgParams);

	protected abstract String createHttpHeader(HttpRequest httpRequest,
			List<NameValuePair> orgParams, String oauthSignature);

	@Override
	public void signRequest(HttpRequest request, List<NameValuePair> list) {
		// Clearing first keeps the values of the previous request out of this signature; because
		// the HashMap is shared, one instance must not sign on two threads at once.
		params.clear();
		setKeyValue();
		String signature = createSignature(request, list);
		request.setHeader("Authorization", createHttpHeader(request, list, signature));
	}

	/**
	 * Percent-encoding of RFC 3986, as OAuth signs it.
	 */
	protected String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder writes form encoding, so '+' is turned into %20, '*' is escaped and '~'
			// is restored; for example "a b*~" gives a%20b%2A~.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A")
					.replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
