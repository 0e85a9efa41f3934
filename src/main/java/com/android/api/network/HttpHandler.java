/*
 * Owns one shared HttpClient and a fixed pool of three threads. executeRequest records the request
 * under its call id, queues it and returns the id at once; a worker runs it with the client and
 * the optional signer, then drops the record. cancelRequest looks up that map, so it reaches only
 * requests that are queued or running.
 */
package com.android.api.network;

import com.android.api.common.PriorityRunnable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Runs requests on a small pool, in the order of their priority, and cancels them by call id.
 */
public class HttpHandler {

	private static final int POOL_SIZE = 3;

	// Plain HTTP sockets only: the framework's own old org.apache.http.conn.ssl classes break
	// HttpClient's SSL socket factory.
	private final CloseableHttpClient client = HttpClients.custom()
				.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	/**
	 * Core and maximum sizes are equal and the queue is unbounded, so at most three requests run
	 * and the rest wait, ordered by how PriorityRunnable compares.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0,
			TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
	/**
	 * A concurrent map, because workers remove entries while callers put and look them up.
	 */
	private final Map<Integer, AbstractHttpRequest<?>> requests = new ConcurrentHashMap<Integer, AbstractHttpRequest<?>>();
	private final AuthType auth;

	/**
	 * @param auth signs each request; null sends them unsigned
	 */
	public HttpHandler(AuthType auth) {
		this.auth = auth;
	}

	public int executeRequest(final AbstractHttpRequest<?> request) {
		requests.put(request.getCallId(), request);
		executor.execute(new PriorityRunnable() {
			@Override
			public void run() {
				try {
					request.execute(client, auth);
				} finally {
					// Removed in finally, so a finished or failed request can no longer be
					// cancelled and the map does not keep growing.
					requests.remove(request.getCallId());
				}
			}
		});
		return request.getCallId();
	}

	/**
	 * The request still ends through its onFailure, so its owner can forget it there.
	 */
	public void cancelRequest(int callId) {
		AbstractHttpRequest<?> request = requests.get(callId);
		if (request != null) {
			request.cancel();
		}
	}
}
