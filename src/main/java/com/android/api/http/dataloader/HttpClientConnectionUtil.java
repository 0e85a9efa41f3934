/*
 * Runs one HTTP request for a DownLoadDataForm with Apache HttpClient and hands back its body.
 * initConnect builds the config, request and client, then executes; getResponseEntity and
 * getResponseByteArray call it first. readStringData reads the response already held, so it must
 * follow a fetch. The client and response stay in fields until close releases both.
 */
package com.android.api.http.dataloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Loads a form's URL through HttpClient: a GET, or a POST of the form's parameters. The
 * response stays open until close().
 */
public class HttpClientConnectionUtil {

	private DownLoadDataForm form;
	private CloseableHttpClient client;
	private CloseableHttpResponse response;

	public HttpClientConnectionUtil(DownLoadDataForm form) {
		this.form = form;
	}

	/**
	 * Timeouts come from form.config in milliseconds; a proxy is added only when useProxy is set.
	 */
	public void initConnect() throws ClientProtocolException, IOException {
		RequestConfig.Builder config = RequestConfig.custom()
				.setConnectTimeout(form.config.connectTimeOut)
				.setSocketTimeout(form.config.readTimeOut);
		if (form.useProxy) {
			config.setProxy(new HttpHost(form.proxyHost, form.proxyPort));
		}
		HttpRequestBase request;
		// A non-null paramMap makes a POST whose body is the entries form-encoded in UTF-8, in the
		// map's iteration order; for example {a=1, b=x y} becomes a=1&b=x+y. Otherwise the request
		// is a GET of form.url.
		if (form.paramMap != null) {
			HttpPost post = new HttpPost(form.url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : form.paramMap.entrySet()) {
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = post;
		} else {
			request = new HttpGet(form.url);
		}
		request.setConfig(config.build());
		// Plain HTTP sockets only: the framework's own old org.apache.http.conn.ssl classes break
		// HttpClient's SSL socket factory.
		client = HttpClients.custom()
				.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
		// The response is kept so that close() can release it; a second call replaces both fields.
		response = client.execute(request);
	}

	/**
	 * Executes the request before returning its entity; the entity's stream belongs to response
	 * and can be read until close.
	 */
	public HttpEntity getResponseEntity() throws ClientProtocolException, IOException {
		initConnect();
		return response.getEntity();
	}

	public byte[] getResponseByteArray() throws IOException {
		return EntityUtils.toByteArray(getResponseEntity());
	}

	/**
	 * Sends nothing itself: it decodes the entity of the last initConnect's response, using UTF-8
	 * when the entity names no charset. If no fetch has run, response is null and this throws
	 * NullPointerException.
	 */
	public String readStringData() throws IOException {
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	/**
	 * Closes the response before the client, skips null fields and only prints an IOException, so
	 * it can be called from finally or before any fetch.
	 */
	public void close() {
		try {
			if (response != null) {
				response.close();
			}
			if (client != null) {
				client.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
