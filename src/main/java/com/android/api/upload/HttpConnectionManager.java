/*
 * Creates upload requests and runs each connection on a new thread named by the connection, so
 * startConnection returns at once.
 */
package com.android.api.upload;

import com.android.api.upload.conn.HttpConnection;

public class HttpConnectionManager {

    /**
     * Sets fixed headers and returns the same request for chaining, with date as current epoch
     * milliseconds and imei and token blank. createHttpPost does not call this.
     */
    public static HttpRequest addHeader(HttpRequest httpRequest) {
        httpRequest.setHeader("systemid", "e-office");
        httpRequest.setHeader("imei", "");
        httpRequest.setHeader("date", System.currentTimeMillis() + "");
        httpRequest.setHeader("token", "");
        httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
        return httpRequest;
    }

    public HttpRequest createHttpPost(String uploadHost, byte[] body) {
        HttpRequest httpRequest = new HttpRequest(uploadHost, body);

        return httpRequest;
    }

    public void startConnection(HttpConnection conn) {
        new Thread(conn, conn.getName()).start();
    }
}
