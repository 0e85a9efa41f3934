package com.android.api.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.api.upload.conn.impl.UploadHttpConnectionListener;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A file goes to the server as a multipart POST, and the listener hears progress and the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final AtomicReference<String> contentType = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();
    private int status = 200;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cmhb/UploadFileServlet", exchange -> {
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    data.write(buf, 0, n);
                }
            }
            body.set(new String(data.toByteArray(), StandardCharsets.UTF_8));
            byte[] answer = "{\"path\":\"/upload/note.txt\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Recorder implements UploadHttpConnectionListener {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger failedCode = new AtomicInteger(-1);
        volatile String response;
        volatile Part part;
        volatile long progress;

        @Override public void onConnecting() { }
        @Override public void onConnected() { }
        @Override public void onError(int errorCode, String message) { failedCode.set(errorCode); done.countDown(); }
        @Override public void onUploading(Part p) { progress = p.getCurLength(); }
        @Override public void onResponse(byte[] r, Part p) { response = new String(r, StandardCharsets.UTF_8); part = p; done.countDown(); }
        @Override public void onFailed(int code, Part p) { failedCode.set(code); part = p; done.countDown(); }
    }

    private Recorder upload(String content) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Recorder recorder = new Recorder();
        FileUpload.upload(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/cmhb/UploadFileServlet",
                file.getPath(), "会议纪要.txt", recorder);
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        return recorder;
    }

    @Test
    public void fileArrivesAsMultipartAndTheAnswerIsHeard() throws Exception {
        Recorder recorder = upload("第一行\nsecond line");
        assertEquals("{\"path\":\"/upload/note.txt\"}", recorder.response);
        assertTrue(contentType.get().startsWith("multipart/form-data; boundary="));
        String boundary = contentType.get().substring(contentType.get().indexOf('=') + 1);
        assertTrue(body.get().startsWith("--" + boundary + "\r\n"));
        assertTrue(body.get().contains("name=\"file\"; filename=\"会议纪要.txt\""));
        assertTrue(body.get().contains("\r\n\r\n第一行\nsecond line\r\n--" + boundary + "--"));
        assertEquals(AbstractUploadTask.STATE_FINISHED, recorder.part.getState());
        assertEquals(recorder.part.getSize(), recorder.progress);
        assertTrue(recorder.part.isPartFinished());
    }

    @Test
    public void serverErrorFailsThePart() throws Exception {
        status = 500;
        Recorder recorder = upload("x");
        assertEquals(500, recorder.failedCode.get());
        assertEquals(AbstractUploadTask.STATE_FAILED, recorder.part.getState());
    }
}
