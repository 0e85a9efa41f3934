/*
 * Tests BaseApi's request flow against a real local HTTP server. NoteApi records each call and
 * hands a DefaultApiReqeust to its HttpHandler, and NoteParser turns the response body into a Note
 * for the Recorder callback. The server echoes the decoded form body, answers /broken with status
 * 500 and holds /slow until the release latch opens. Together these cover success, an error status
 * and cancellation. The success and cancellation tests also check that callMap is empty
 * afterwards.
 */
package com.android.api.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.api.exception.BaseException;
import com.android.api.model.BaseModel;
import com.android.api.network.AbstractHttpRequest;
import com.android.api.network.ApiCallback;
import com.android.api.network.HttpHandler;
import com.android.api.network.StatusCallback;
import com.android.api.parser.IEntityParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** An API call runs on the handler, its parsed answer or error reaches the callback, and it is forgotten after. */
public class BaseApiTest {

    static class Note implements BaseModel {
        final String text;

        Note(String text) {
            this.text = text;
        }
    }

    /**
     * Only the plain parse methods are used; the gzip variants throw, so any call to them fails
     * the test.
     */
    static class NoteParser implements IEntityParser<Note> {
        public Note parse(HttpEntity entity) throws IOException {
            return new Note(EntityUtils.toString(entity, "UTF-8"));
        }

        public Note parse(HttpEntity entity, StatusCallback<?> callback) throws IOException {
            return parse(entity);
        }

        public Note parseGzip(HttpEntity entity) {
            throw new UnsupportedOperationException();
        }

        public Note parseGzip(HttpEntity entity, StatusCallback<?> callback) {
            throw new UnsupportedOperationException();
        }
    }

    static class NoteApi extends BaseApi {
        NoteApi() {
            super(new HttpHandler(null), null);
        }

        void send(URI uri, String text, ApiCallback<BaseModel> callback) {
            // The callback is held only weakly. Each test keeps its Recorder in a local variable,
            // so the Recorder stays reachable until the latch fires.
            WeakReference<ApiCallback<BaseModel>> ref = new WeakReference<>(callback);
            DefaultApiReqeust<Note> request = new DefaultApiReqeust<>(AbstractHttpRequest.POST, uri,
                    Collections.singletonList(new BasicNameValuePair("text", text)), ref);
            request.setParser(new NoteParser());
            // The call is recorded before executeRequest, so it is already tracked when the
            // handler finishes; the callMap.isEmpty checks depend on this order.
            recordCall(ref, request.getCallId());
            handler.executeRequest(request);
        }
    }

    static class Recorder implements ApiCallback<BaseModel> {
        /**
         * Either callback releases the latch. The fields are volatile because the handler's thread
         * writes them and the test thread reads them.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile BaseModel result;
        volatile BaseException error;

        public void onComplete(int reqCode, BaseModel r) {
            result = r;
            done.countDown();
        }

        public void onFailure(int reqCode, BaseException e) {
            error = e;
            done.countDown();
        }
    }

    private HttpServer server;
    /**
     * /slow waits on this latch for up to 10 s; stopServer opens it so a held exchange can return
     * before shutdown.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private URI base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool keeps a held /slow exchange from blocking other requests.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // The URL-encoded form is decoded before being echoed, so sending "会议 10:00" comes
            // back as "echo text=会议 10:00".
            String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/slow")) {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] answer = ("echo " + java.net.URLDecoder.decode(form, "UTF-8")).getBytes(StandardCharsets.UTF_8);
            // /broken sends the same echo body but with status 500.
            exchange.sendResponseHeaders(path.equals("/broken") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            } catch (IOException ignored) {
                // the client went away
            }
        });
        server.start();
        base = URI.create("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Opened before stop so that any /slow handler still waiting can finish.
        release.countDown();
        server.stop(0);
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads in 1024-byte chunks until read returns -1.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void answerIsParsedForTheCallbackAndTheCallForgotten() throws Exception {
        NoteApi api = new NoteApi();
        Recorder callback = new Recorder();
        api.send(base.resolve("/notes"), "会议 10:00", callback);
        assertTrue(callback.done.await(10, TimeUnit.SECONDS));
        assertEquals("echo text=会议 10:00", ((Note) callback.result).text);
        assertTrue(api.callMap.isEmpty());
    }

    @Test
    public void errorStatusReachesOnFailureWithItsCode() throws Exception {
        Recorder callback = new Recorder();
        new NoteApi().send(base.resolve("/broken"), "x", callback);
        assertTrue(callback.done.await(10, TimeUnit.SECONDS));
        // The HTTP status arrives as the BaseException code.
        assertEquals(500, callback.error.getCode());
    }

    @Test
    public void cancelledCallEndsInOnFailure() throws Exception {
        NoteApi api = new NoteApi();
        Recorder callback = new Recorder();
        api.send(base.resolve("/slow"), "x", callback);
        // Gives the request time to reach /slow and block there before it is cancelled.
        Thread.sleep(300);
        api.cancelReqeust(callback);
        assertTrue(callback.done.await(5, TimeUnit.SECONDS));
        // A cancelled call reports ERROR_CANCELLED rather than any server status.
        assertEquals(AbstractHttpRequest.ERROR_CANCELLED, callback.error.getCode());
        assertTrue(api.callMap.isEmpty());
    }
}
