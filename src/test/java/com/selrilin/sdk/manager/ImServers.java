/*
 * Shared setup for the IM SDK tests. On the first start call it runs the server script and waits
 * for it, brings up the HTTP backend with its IM handler on a free port, and puts that address
 * into two system properties. Every start call then re-initializes the SDK with the current test
 * application and registers the named accounts in-band, ignoring accounts that already exist.
 * login and logOut wrap the asynchronous CMAccountManager calls into bounded blocking ones. await
 * lets callbacks posted to the main looper run while waiting.
 */
package com.selrilin.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.utils.CMChatListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.server.BackendServer;
import stubs.server.ImHandler;

/**
 * Test support for the IM SDK tests: starts prosody (stubs/xmpp/start.sh, which leaves a running one alone) and the
 * backend stand-in with its IM handler on 127.0.0.1, points the SDK's adapter host at it, and logs accounts in
 * through CMAccountManager.
 */
final class ImServers {
    /**
     * Appended to account names to form JID nodes, and used as part of group room addresses.
     */
    static final String APP_KEY = "123456ab";
    /**
     * Static and never reset, so it also marks that the servers were already started in this JVM.
     */
    private static BackendServer backend;

    private ImServers() {
    }

    /** Starts the servers (once), inits the SDK with this test's application, and creates the accounts. */
    static synchronized void start(String... accounts) throws Exception {
        if (backend == null) {
            Process p = new ProcessBuilder("bash", "stubs/xmpp/start.sh").inheritIO().start();
            // waitFor returns false if the script is still running after 60 seconds. exitValue is
            // read only after that check, because it throws while the process is still alive.
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
            // Port 0 lets the system pick a free port; port() reads back the one actually bound.
            backend = BackendServer.start(0);
            backend.register(new ImHandler());
            System.setProperty("im.adapter.host", "127.0.0.1:" + backend.port());
            // The HTTP host gets the same address and port as the adapter host, so one backend
            // serves both.
            System.setProperty("im.http.host", "127.0.0.1:" + backend.port());
        }
        // Runs on every call, because each test has a new Robolectric application that the SDK
        // must be initialized with.
        CMIMHelper.setDebuggerEnabled(false);
        CMIMHelper.getCmAccountManager().init(RuntimeEnvironment.getApplication(), APP_KEY);
        for (String account : accounts) {
            XMPPTCPConnection c = raw();
            try {
                // Registration runs over an unauthenticated plain connection. An account left over
                // from an earlier run raises XMPPErrorException, which is ignored, and the
                // connection is closed either way.
                AccountManager.getInstance(c).createAccount(jidNode(account), password(account));
            } catch (XMPPException.XMPPErrorException e) {
                // already registered by an earlier run
            }
            c.disconnect();
        }
    }

    static String password(String account) {
        // Deterministic passwords let a later run log in to accounts created by an earlier one;
        // "alice" gives "alicePw1".
        return account + "Pw1";
    }

    static String jidNode(String account) {
        return account + "#" + APP_KEY;
    }

    /** A plain Smack connection to the test's prosody (not logged in). */
    static XMPPTCPConnection raw() throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("localhost", 5222);
        // TLS is disabled, so the connection to the local server stays plain TCP.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPTCPConnection c = new XMPPTCPConnection(config);
        c.connect();
        return c;
    }

    /** Logs in through CMAccountManager; answers null on success, else the failure text. */
    static String login(String account, String password) throws Exception {
        // The sentinel text comes back if neither callback runs before the wait ends.
        final String[] result = {"no answer"};
        final CountDownLatch done = new CountDownLatch(1);
        CMIMHelper.getCmAccountManager().doLogin(account, password, new CMChatListener.OnCMListener() {
            @Override
            public void onSuccess() {
                result[0] = null;
                done.countDown();
            }

            @Override
            public void onFailed(String errorMsg) {
                result[0] = errorMsg;
                done.countDown();
            }
        });
        await(done, 30);
        return result[0];
    }

    /** Logs out through CMAccountManager and waits until the connection is gone. */
    static void logOut() throws Exception {
        CMIMHelper.getCmAccountManager().doLogOut();
        // Polls every 50 ms for up to 10 seconds, then returns even if a connection is still
        // present.
        long end = System.currentTimeMillis() + 10000;
        while (XMPPConnectionManager.getInstance().getConnection() != null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** Waits for the latch (bounded), running the main looper meanwhile (the SDK's AsyncTasks answer there). */
    static void await(CountDownLatch latch, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // Under Robolectric the test thread owns the main looper. Callbacks posted there run only
        // when idle() is called, so the latch is checked in 50 ms slices with an idle in between.
        while (!latch.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
