/*
 * Runs the client's request path end to end against an in-process HttpServer on a free loopback
 * port. The handler reads the form body, derives the DES key from the "tok" field, decrypts "d"
 * into received, and answers with a gzipped, encrypted JSON that echoes the sid and greets
 * biz.mobile. startServer stores the server's address in the province-server preference and calls
 * Common.configAddress, so the client's URLs resolve here. Tests then set login preferences, call
 * send, and check both the answer and the decoded request. The status field makes later answers
 * carry another HTTP code with the same body.
 */
package com.cmcc.officeSuite.frame.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.DES;
import com.cmcc.officeSuite.frame.util.TokenUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server protocol: RequestUtil wraps the business data with the login's ids and token, BaseRequest sends it
 * DES-encrypted with the token's key and reads the (gzipped, encrypted) answer; here against a small server on
 * 127.0.0.1 that decodes it the way the backend does.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /**
     * Created and started fresh before each test, and stopped after it.
     */
    private HttpServer server;
    /**
     * The last decoded request envelope, written on the server thread and read after send returns;
     * it stays null until a request has been decrypted.
     */
    private JSONObject received;
    /**
     * HTTP status sent with an otherwise normal, readable body; a test sets it to 500 to show that
     * the client rejects the answer by its code alone.
     */
    private int status = 200;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the address preference
        // is written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The path must equal what the client builds: the configured base ending in /cmhbserver,
        // plus the business servlet.
        server.createContext("/cmhbserver" + Common.BUSINESS_SERVLET, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    Map<String, String> form = form(ex.getRequestBody());
                    // The key comes from the token the client sent, so a body encrypted with any
                    // other key fails here and ends in the 500 branch.
                    String key = TokenUtil.tokenDesSecretKey(form.get("tok"));
                    received = new JSONObject(DES.decryptDES(form.get("d"), key));
                    // The greeting joins "你好" and the request's mobile, e.g. 13800000001 gives
                    // 你好13800000001, which the first test asserts.
                    JSONObject biz = new JSONObject().put("succ", true)
                            .put("msg", "你好" + received.getJSONObject("biz").getString("mobile"));
                    // The answer mirrors the request envelope (same sid) and uses the same key, so
                    // the client can decrypt it with the token it holds.
                    byte[] body = DES.encryptDES(new JSONObject().put("sid", received.getString("sid"))
                            .put("biz", biz).toString(), key).getBytes("UTF-8");
                    ByteArrayOutputStream gz = new ByteArrayOutputStream();
                    GZIPOutputStream gos = new GZIPOutputStream(gz);
                    gos.write(body);
                    // Closing the gzip stream writes its trailer, so gz.size() below is only the
                    // full compressed length after this call.
                    gos.close();
                    // Tells the client to gunzip the body before decrypting it.
                    ex.getResponseHeaders().add("Content-Encoding", "gzip");
                    ex.sendResponseHeaders(status, gz.size());
                    OutputStream os = ex.getResponseBody();
                    gz.writeTo(os);
                    os.close();
                } catch (Exception e) {
                    // Any failure while decoding or building the answer gives a 500 with no body
                    // (-1), and the exchange is closed.
                    ex.sendResponseHeaders(500, -1);
                    ex.close();
                }
            }
        });
        server.start();
        // The address preference must be written before configAddress, which builds the request
        // URLs from it.
        SPUtil.putString(Constants.SP_PROVINCE_SERVER,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/cmhbserver");
        Common.configAddress("update");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Reads the whole stream into bytes, splits the text on '&' and on the first '=', and
     * URL-decodes both sides. A pair with no '=' maps to "", and a repeated key keeps its last
     * value.
     */
    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : out.toString("UTF-8").split("&")) {
            // Limit 2 keeps any further '=' inside the value.
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        return form;
    }

    /**
     * Wraps biz {mobile} under sid do.findCompany with the stored login data and posts it to the
     * business servlet; the tests show it returns null when the server answers with an error.
     */
    private static JSONObject send() throws Exception {
        JSONObject req = RequestUtil.RequestProtocol("do.findCompany", new JSONObject().put("mobile", "13800000001"));
        return BaseRequest.doRequest(req, Common.COMMON_PATH_TWO.concat(Common.BUSINESS_SERVLET));
    }

    @Test
    public void loggedInRequestTravelsEncryptedAndItsAnswerIsRead() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "102700000100001");
        // A fresh random token per run; the server derives its key from whatever token arrives.
        SPUtil.putString(Constants.SP_LOGIN_UUIDTOKEN, TokenUtil.randomToken());

        JSONObject answer = send();

        assertTrue(answer.getJSONObject("biz").getBoolean("succ"));
        assertEquals("你好13800000001", answer.getJSONObject("biz").getString("msg"));
        // The decoded envelope carries sid, uid (the employee mobile), cid (the company id), the
        // token, btype "1" and a bid of 19 characters.
        assertEquals("do.findCompany", received.getString("sid"));
        assertEquals("13800000001", received.getString("uid"));
        assertEquals("102700000100001", received.getString("cid"));
        assertEquals(SPUtil.getString(Constants.SP_LOGIN_UUIDTOKEN), received.getString("token"));
        assertEquals("1", received.getString("btype"));
        assertEquals(19, received.getString("bid").length());
    }

    @Test
    public void beforeLoginTheAuthorisedCompanyIsSentAndAServerErrorGivesNoAnswer() throws Exception {
        // Only the authorised company is stored, no login company or token, so cid falls back to
        // it and token is sent as "".
        SPUtil.putString(Constants.SP_LOGIN_AUTHO_COMPANYID, "102700000200002");
        assertTrue(send().getJSONObject("biz").getBoolean("succ"));
        assertEquals("102700000200002", received.getString("cid"));
        assertEquals("", received.getString("token"));
        // The handler still builds a valid encrypted body, but the 500 status alone makes send
        // return null.
        status = 500;
        assertNull(send());
    }

    @Test
    public void aDownloadThatTheServerAnswersWithAnErrorGivesNoFile() throws Exception {
        JSONObject req = RequestUtil.RequestProtocol("do.findCompany", new JSONObject().put("mobile", "13800000001"));
        // The same error status on the file download path yields no file.
        status = 500;
        assertNull(BaseRequest.doFileRequest(req, Common.COMMON_PATH_TWO.concat(Common.BUSINESS_SERVLET),
                new AsyncRequest.DownLoadAsyncTask()));
    }
}
