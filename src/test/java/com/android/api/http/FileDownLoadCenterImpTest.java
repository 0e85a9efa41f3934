/*
 * Runs the download center and the batch loader against an in-process HTTP server on a free
 * loopback port. The server answers any path under /files/ with the same body, answers every other
 * path with 404, and counts each request it handles. Downloads complete on other threads, so each
 * case waits on a latch that the completion callback releases. It then checks the form's result
 * fields and the bytes written into a JUnit temporary folder. The server is created before and
 * stopped after every case, and JUnit builds a new instance per case, so the request count starts
 * at zero each time.
 */
package com.android.api.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.api.http.fileloader.DownLoadFileForm;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Files are fetched by URL (or posted for with a form) into their local path, by the shared pool and in batches. */
public class FileDownLoadCenterImpTest {

    /**
     * Multi-byte UTF-8 characters followed by ASCII digits. The saved files are compared byte for
     * byte against this array, so any re-encoding or cut-off of the stream fails the comparison.
     */
    private static final byte[] BODY = "图片数据 0123456789".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Only the root context increments this, so requests to the /form context registered in one
     * case are not counted.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default;
        // the real port is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // Anything under /files/ counts as found, e.g. /files/a.jpg, while /missing gets 404.
            boolean found = exchange.getRequestURI().getPath().startsWith("/files/");
            // A length of -1 sends the 404 with no body, and BODY.length gives the 200 a fixed
            // Content-Length.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(BODY);
                }
            }
            // Needed on the 404 branch, where no response stream is opened and then closed.
            exchange.close();
        });
        server.start();
        // Has no trailing slash, so callers append paths that start with a slash.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once without waiting for exchanges still open.
        server.stop(0);
    }

    /**
     * Returns the same form it was given, because the download writes its outcome into that
     * object. Fails the case if the callback has not fired within 10 seconds.
     */
    private DownLoadFileForm fetch(DownLoadFileForm form) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The center is a process-wide instance shared by every case.
        FileDownLoadCenterImp.getInstance().get(form, f -> done.countDown());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return form;
    }

    @Test
    public void getSavesTheResponseIntoTheFile() throws Exception {
        File out = new File(tmp.getRoot(), "a.jpg");
        DownLoadFileForm form = fetch(DownLoadFileForm.obtainDownLoadFileForm(base + "/files/a.jpg", out.getPath()));
        assertTrue(form.isResult());
        assertArrayEquals(BODY, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void postSendsTheFormParametersAsItsBody() throws Exception {
        // This context is more specific than the root, so it handles /form instead of the counting
        // handler. It echoes the request body back, which makes the saved file exactly what was
        // posted.
        server.createContext("/form", exchange -> {
            byte[] form = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, form.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(form);
            }
        });
        File out = new File(tmp.getRoot(), "form");
        DownLoadFileForm form = new DownLoadFileForm(1, base + "/form", out.getPath(),
                Collections.singletonMap("name", "张三"), false, 1);
        CountDownLatch done = new CountDownLatch(1);
        FileDownLoadCenterImp.getInstance().post(form, f -> done.countDown());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The saved body is URL-decoded as UTF-8 and must equal the one map entry joined as
        // key=value, so the non-ASCII value has to survive encoding.
        assertEquals("name=张三", URLDecoder.decode(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8), "UTF-8"));
    }

    @Test
    public void existingFileIsKeptUnlessForced() throws Exception {
        // The file already exists and holds "old" before any fetch.
        File out = tmp.newFile("b.jpg");
        Files.write(out.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        assertTrue(fetch(DownLoadFileForm.obtainDownLoadFileForm(base + "/files/b.jpg", out.getPath())).isResult());
        // Zero requests shows that the existing file was reported as a success without the server
        // being contacted.
        assertEquals(0, hits.get());
        assertEquals("old", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));

        // The extra true argument forces the download, so the file is overwritten with BODY.
        assertTrue(fetch(DownLoadFileForm.obtainDownLoadFileForm(base + "/files/b.jpg", out.getPath(), true)).isResult());
        assertArrayEquals(BODY, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void failedDownloadIsRetriedThenReportsItsError() throws Exception {
        File out = new File(tmp.getRoot(), "c.jpg");
        // /missing always gets 404; the three counted requests match the last constructor argument
        // of 3.
        DownLoadFileForm form = fetch(new DownLoadFileForm(7, base + "/missing", out.getPath(), false, 3));
        assertFalse(form.isResult());
        assertNotNull(form.getErrorMsg());
        assertEquals(3, hits.get());
        // The failed download leaves no file behind, not even an empty one.
        assertFalse(out.exists());
    }

    @Test
    public void batchReportsEachFileAndFinishesOnce() throws Exception {
        List<DownLoadFileForm> forms = Arrays.asList(
                DownLoadFileForm.obtainDownLoadFileForm(base + "/files/1", new File(tmp.getRoot(), "1").getPath()),
                DownLoadFileForm.obtainDownLoadFileForm(base + "/files/2", new File(tmp.getRoot(), "2").getPath()),
                DownLoadFileForm.obtainDownLoadFileForm(base + "/missing", new File(tmp.getRoot(), "3").getPath()));
        AtomicInteger items = new AtomicInteger();
        CountDownLatch finished = new CountDownLatch(1);
        // Callbacks come from worker threads, hence the atomic counter and the latch.
        new MutiFileLoaderImp().get(forms, new IMutiFileLoader.FinishCallBackListener() {
            @Override
            public void onItemFileDownLoad(DownLoadFileForm form) {
                items.incrementAndGet();
            }

            @Override
            public void onFinish(List<DownLoadFileForm> all) {
                finished.countDown();
            }
        });
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        // Every item is reported by the time onFinish runs, the failing third one included.
        assertEquals(3, items.get());
        assertTrue(forms.get(0).isResult() && forms.get(1).isResult());
        assertFalse(forms.get(2).isResult());
    }

    @Test
    public void batchLargerThanThePoolsQueueFinishesEveryFile() throws Exception {
        List<DownLoadFileForm> forms = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            // Gives each form a distinct URL and file name; the p prefix keeps the names apart
            // from other files in the folder.
            forms.add(DownLoadFileForm.obtainDownLoadFileForm(base + "/files/" + i, new File(tmp.getRoot(), "p" + i).getPath()));
        }
        AtomicInteger items = new AtomicInteger();
        CountDownLatch finished = new CountDownLatch(1);
        new MutiFileLoaderImp().get(forms, new IMutiFileLoader.FinishCallBackListener() {
            @Override
            public void onItemFileDownLoad(DownLoadFileForm form) {
                items.incrementAndGet();
            }

            @Override
            public void onFinish(List<DownLoadFileForm> all) {
                finished.countDown();
            }
        });
        // Passes only if all 120 forms are reported and the finish callback fires within 20
        // seconds.
        assertTrue(finished.await(20, TimeUnit.SECONDS));
        assertEquals(120, items.get());
    }

}
