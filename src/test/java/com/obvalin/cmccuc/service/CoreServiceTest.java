/*
 * Drives CoreService under Robolectric in two stages. First a login with an empty password is
 * started, and the test polls the application's recorded broadcasts, idling the main looper each
 * round, until a login broadcast carries a state. It then binds the service, wraps the binder as
 * IMessageForServer, registers one client callback and sends a command. The callback must then
 * hold one reply: a fixed reply text followed by the command's two arguments. EUCAppContext has to
 * be initialized before the service is built, and the login stage comes before binding.
 */
package com.obvalin.cmccuc.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.chinamobile.uc.aidl.IMessageForClient;
import com.chinamobile.uc.aidl.IMessageForServer;
import com.obvalin.cmccuc.EUCAppContext;
import com.obvalin.cmccuc.constants.SDKMSGCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** CoreService starts onto the engine's notifications and serves a client through IMessageForServer. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @Test
    public void startsOnTheEngineAndBindsThroughIMessageForServer() throws RemoteException, InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        EUCAppContext.initialize(app);
        Intent intent = new Intent(IMessageForServer.class.getName());
        // The service is created and started here, before the login below, so it already exists
        // when the login result comes back.
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class, intent).create().startCommand(0, 1);

        // A failed registration reaches the started service, which tells the app.
        LoginService.login("13800000003", "", "0");
        String state = null;
        // At most 300 rounds of a 10 ms looper idle plus a 10 ms sleep, about 6 seconds in all. If
        // no login broadcast shows up, state stays null and the assertion fails showing null.
        for (int wait = 0; state == null && wait < 300; wait++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // The whole recorded broadcast list is rescanned each round, so when several login
            // broadcasts exist the last one's state wins.
            for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
                if (SDKMSGCommand.SDK_BC_LOGIN_ACTION.equals(sent.getAction())) {
                    state = sent.getStringExtra(SDKMSGCommand.SDK_PA_LOGIN_STATE_RESULT);
                }
            }
        }
        assertEquals("CMD_REG_FAIL", state);

        IBinder binder = service.get().onBind(intent);
        IMessageForServer server = IMessageForServer.Stub.asInterface(binder);
        assertNotNull(server);
        final List<String[]> back = new ArrayList<String[]>();
        server.registerListener(new IMessageForClient.Stub() {
            @Override
            public void clientCallBack(String cmdType, String[] args) {
                // Only the first two arguments are copied, so a reply with fewer than two
                // arguments would throw inside the callback.
                back.add(new String[] { cmdType, args[0], args[1] });
            }
        });
        server.Acsecptcommand("CMD", new String[] { "a", "b" });
        // The size is checked right after the call. This holds because asInterface on an
        // in-process Stub returns the Stub itself, so the call and the callback both run
        // synchronously on this thread.
        assertEquals(1, back.size());
        assertArrayEquals(new String[] { "传入正确", "a", "b" }, back.get(0));
    }
}
