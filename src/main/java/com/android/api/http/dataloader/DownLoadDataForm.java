/*
 * A mutable request description read by SimpleDataloader and HttpClientConnectionUtil; a non-null
 * paramMap, even an empty one, switches both of them to POST.
 */
package com.android.api.http.dataloader;

import com.android.api.http.URLConnectConfig;

import java.util.Map;

/**
 * What a data loader fetches: the URL, and the parameters that make it a POST (null for a GET).
 */
public class DownLoadDataForm {
	public String url;
	public Map<String, String> paramMap;
	/**
	 * When true, proxyHost and proxyPort must also be set; both loaders then route through that
	 * HTTP proxy.
	 */
	public boolean useProxy;
	public String proxyHost;
	public int proxyPort;
	public URLConnectConfig config = new URLConnectConfig();

	public DownLoadDataForm(String url) {
		this.url = url;
	}

	public DownLoadDataForm(String url, Map<String, String> paramMap) {
		this.url = url;
		this.paramMap = paramMap;
	}
}
