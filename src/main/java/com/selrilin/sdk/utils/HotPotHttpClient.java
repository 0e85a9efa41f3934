/*
 * Keeps one lazily created, pooled HttpClient for the whole process. getHttpClient builds it on
 * first use; closeHttpConnection shuts down its pool and clears the field, so the next get builds
 * a fresh client. Both methods are synchronized on the class, so creation and shutdown cannot
 * interleave.
 */
package com.selrilin.sdk.utils;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * SDK共用的HttpClient（多线程安全的连接池），登出时关闭
 */
public class HotPotHttpClient {

    private static HttpClient httpClient;

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // The connect timeout is 20 s and the read timeout 30 s, both given in milliseconds.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            // The pooling manager lets several threads share this one client.
            httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
        }
        return httpClient;
    }

    public static synchronized void closeHttpConnection() {
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
            // A client obtained before this call keeps its shut-down manager; only a later
            // getHttpClient call returns a new one.
            httpClient = null;
        }
    }
}
