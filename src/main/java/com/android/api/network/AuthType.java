package com.android.api.network;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

/**
 * 网络请求之认证方式接口
 */
public interface AuthType {
	/**
	 * 将认证信息加入请求信息
	 */
	public void signRequest(HttpRequest request, List<NameValuePair> list)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeyException;
}
