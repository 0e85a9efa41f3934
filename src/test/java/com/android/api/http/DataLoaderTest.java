package com.android.api.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.api.http.dataloader.DownLoadDataForm;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Text and bytes are loaded by GET, or by POST of the form's parameters, through both loaders. */
public class DataLoaderTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                for (int n; (n = body.read(buf)) != -1; ) {
                    in.write(buf, 0, n);
                }
            }
            String form = URLDecoder.decode(new String(in.toByteArray(), StandardCharsets.UTF_8), "UTF-8");
            byte[] answer = (exchange.getRequestMethod() + " " + form + "\ncontacts").getBytes(StandardCharsets.UTF_8);
            if (exchange.getRequestURI().getPath().equals("/gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write(answer);
                }
                answer = zipped.toByteArray();
            }
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void urlConnectionLoaderGetsTextAndUnzipsBytes() {
        assertEquals("GET \ncontacts\n", DataLoader.downLoadStr(new DownLoadDataForm(base + "/text")));
        assertArrayEquals("GET \ncontacts".getBytes(StandardCharsets.UTF_8),
                DataLoader.downLoadByteArrUnzip(new DownLoadDataForm(base + "/gzip")));
        assertNull(DataLoader.downLoadStr(new DownLoadDataForm(base + "/missing")));
    }

    @Test
    public void httpClientLoaderPostsTheFormParameters() {
        DownLoadDataForm form = new DownLoadDataForm(base + "/text", Collections.singletonMap("name", "张三"));
        assertEquals("POST name=张三\ncontacts", HttpClientDataLoader.downLoadStr(form));
        assertEquals("GET \ncontacts", new String(HttpClientDataLoader.downLoadByteArr(new DownLoadDataForm(base + "/t")),
                StandardCharsets.UTF_8));
    }
}
