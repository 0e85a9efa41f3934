/*
 * Signs requests with xAuth-style OAuth parameters. setKeyValue fills the shared params map with
 * credentials, the consumer key, a timestamp and a fresh nonce. createSignature combines them with
 * the request method and uri into an HMAC-SHA1 signature, and createHttpHeader adds that signature
 * to params and renders all entries as an OAuth header value. The two builder fields are reused
 * across calls and only emptied at the end of createSignature, so signing calls on one instance
 * must not overlap.
 */
package com.android.api.network;

import android.util.Log;

import com.android.api.utils.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

public class XAuthConsumer extends AbstractAuth {

	private static final String TAG = "XAuthConsumer";
	private static final String USER_NAME = "x_auth_username";
	private static final String PWD = "x_auth_password";
	private static final String MODE = "x_auth_mode";
	private static final String NONCE = "oauth_nonce";
	private static final String SOURCE = "source";
	private static final String VERSION = "oauth_version";
	private static final String SIGN_METHOD = "oauth_signature_method";
	private static final String TIMESTAMP = "oauth_timestamp";
	private static final String CONSUMER_KEY = "oauth_consumer_key";

	private String username;
	private String pwd;
	private String consumerKey;

	private StringBuilder hostInfoBuilder = new StringBuilder();

	private StringBuilder dataInfoBuilder = new StringBuilder();

	private String consumerSecret;

	private String authVersion;

	public XAuthConsumer(String username, String pwd, String consumerKey,
			String consumerSecret, String authVersion) {
		this.username = username;
		this.pwd = pwd;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.authVersion = authVersion;
	}

	@Override
	protected void setKeyValue() {
		params.put(USER_NAME, username);
		params.put(PWD, pwd);
		params.put(MODE, "client_auth");
		params.put(CONSUMER_KEY, consumerKey);
		params.put(SIGN_METHOD, "HMAC-SHA1");
		// Timestamp is in seconds.
		params.put(TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
		// A new random UUID on each call keeps every nonce distinct, alongside the seconds
		// timestamp.
		params.put(NONCE, UUID.randomUUID().toString());
		params.put(VERSION, authVersion);
		params.put(SOURCE, consumerKey);
	}

	@Override
	protected String createSignature(HttpRequest httpRequest,
			List<NameValuePair> orgParams) {
		// 生成 request String
		hostInfoBuilder.append(httpRequest.getRequestLine().getMethod());
		hostInfoBuilder.append("&");
		String uriString = httpRequest.getRequestLine().getUri().toString();
		// The base string starts as METHOD&encoded-uri&, for example "POST&" plus the encoded uri
		// and a trailing '&'.
		hostInfoBuilder.append(encode(uriString));
		hostInfoBuilder.append("&");

		boolean first = true;
		Object[] keys = params.keySet().toArray();
		// 按名称排序
		Arrays.sort(keys);
		// Keys sort in String order, so the oauth_* keys come before source and the x_auth_* keys.
		// Each value is encoded here, and the whole joined string is encoded again when appended.
		for (Object key : keys) {
			if (first)
				first = false;
			else
				dataInfoBuilder.append("&");
			dataInfoBuilder.append(String.valueOf(key));
			dataInfoBuilder.append('=');
			dataInfoBuilder.append(encode(params.get(key)));
		}

		// The HMAC key built next is the consumer secret followed by '&' alone, with no token
		// secret; a null secret becomes "null&" through String.valueOf.
		String encodeString = new StringBuilder(hostInfoBuilder.toString())
				.append(encode(dataInfoBuilder.toString())).toString();
		// 生成加密key
		String oauthSignature = new StringBuilder(String.valueOf(consumerSecret)).append('&')
				.toString();

		// 取得签名
		SecretKeySpec spec = new SecretKeySpec(oauthSignature.getBytes(),
				"HmacSHA1");
		Mac mac = null;
		try {
			mac = Mac.getInstance("HmacSHA1");
			mac.init(spec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		// Signs the base string's bytes in the platform default charset and Base64-encodes the
		// 20-byte HMAC-SHA1 result.
		String sign = Base64.encode(mac.doFinal(encodeString.getBytes()));

		Log.d(TAG, sign);

		// 重置StringBuilder对象
		hostInfoBuilder.setLength(0);
		// Emptying both builders lets the next call start empty; without this, the next base
		// string would include this call's text.
		dataInfoBuilder.setLength(0);
		return sign;
	}

	// 生成http请求的header
	@Override
	protected String createHttpHeader(HttpRequest httpRequest,
			List<NameValuePair> orgParams, String oauthSignature) {
		// Because the signature is stored in params, the header lists it beside every other entry,
		// including username and password, in params' own iteration order.
		params.put("oauth_signature", oauthSignature);

		boolean first = true;
		StringBuilder authInfoBuilder = new StringBuilder();

		authInfoBuilder.append("OAuth ");
		for (Map.Entry<String, String> header : params.entrySet()) {
			if (first)
				first = false;
			else
				authInfoBuilder.append(",");
			authInfoBuilder.append(header.getKey());
			authInfoBuilder.append("=\"");
			authInfoBuilder.append(encode(header.getValue()));
			authInfoBuilder.append("\"");
		}

		return authInfoBuilder.toString();
	}
}
