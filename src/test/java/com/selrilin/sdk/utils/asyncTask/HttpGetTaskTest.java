/*
 * Starts a fresh HTTP backend on a free port with the IM handler and initializes the SDK. It then
 * runs HttpGetTask twice against a missing file, expecting 404 each time, and finally fetches the
 * XMPP port endpoint, expecting the body "5222". The point is that failed responses on the shared
 * client do not spoil a later request. The shared client is closed and the backend stopped even
 * when an assertion fails.
 */
package com.selrilin.sdk.utils.asyncTask;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.HotPotHttpClient;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;
import stubs.server.ImHandler;

/**
 * The IM SDK's GET task on its shared client against the backend stand-in (its IM adapter and file host).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpGetTaskTest {

    @Test
    public void theXmppPortIsAnsweredAfterTwoMissingFiles() throws Exception {
        BackendServer backend = BackendServer.start(0);
        backend.register(new ImHandler());
        try {
            CMIMHelper.getCmAccountManager().init(RuntimeEnvironment.getApplication(), "123456ab");
            for (int i = 0; i < 2; i++) {
                HttpGetTask missing = new HttpGetTask();
                missing.execute(backend.url() + "/files/im/missing.jpg");
                // The result is ignored; get only waits until the task is done, so the response
                // code read next is final.
                missing.get(10, TimeUnit.SECONDS);
                assertEquals(404, missing.getResponseCode());
            }
            HttpGetTask port = new HttpGetTask();
            port.execute(backend.url() + "/imadapter/client/ofport");
            assertEquals("5222", port.get(10, TimeUnit.SECONDS));
        } finally {
            // Closes the SDK's shared HTTP client before the server stops, whether the test passed
            // or not.
            HotPotHttpClient.closeHttpConnection();
            backend.stop();
        }
    }
}
