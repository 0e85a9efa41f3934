/*
 * Runs the IM SDK's account flows against a local XMPP server through the ImServers helper. The
 * flows are an offline text message between two accounts, in-band registration, login after
 * setting a custom port, a second login started while the first runs, and a wrong password. Each
 * test starts the server with only the accounts it needs. logOut runs after every test so the
 * singleton connection and global storage carry no session into the next one. ImServers.login
 * gives null on success and the error text otherwise, which the assertions compare directly.
 */
package com.selrilin.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.EnumLoginStatus;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.utils.CMChatListener;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Login, chat and a failed login through CMAccountManager against prosody (started by the test through
 * stubs/xmpp/start.sh) and the backend stand-in's IM adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CMAccountManagerTest {

    @After
    public void logOut() throws Exception {
        ImServers.logOut();
    }

    @Test
    public void twoAccountsLogInAndATextMessageReachesTheOther() throws Exception {
        ImServers.start("alice", "bob");

        assertNull(ImServers.login("alice", ImServers.password("alice")));
        final CountDownLatch sent = new CountDownLatch(1);
        // The listener is attached after login because it needs the connection that login created.
        // Only outgoing Message packets with a body count down.
        XMPPConnectionManager.getInstance().getConnection().addPacketSendingListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                if (((Message) packet).getBody() != null) {
                    sent.countDown();
                }
            }
        }, new PacketTypeFilter(Message.class));
        // The callback is left empty. Delivery is judged by the packet leaving the connection and
        // later by the receiver, not by onSuccess.
        CMIMHelper.getCmMessageManager().sendMessage(new CMMessage(0, "bob", new TextMessageBody("你好，bob")),
                new CMChatListener.CMCallBack() {
                    @Override
                    public void onSuccess(CMMessage message) {
                    }

                    @Override
                    public void onError(CMMessage message, String errorMsg) {
                    }

                    @Override
                    public void onProgress(CMMessage message, int progress) {
                    }
                });
        // Waits up to 10 seconds for the text packet to be sent before the sender logs out.
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        ImServers.logOut();

        // bob was offline: the server keeps the message until bob's SDK goes online with its listener
        assertNull(ImServers.login("bob", ImServers.password("bob")));
        ReceivedMessages received = new ReceivedMessages();
        // The listener is added only after the second account is online. The poll waits up to 20
        // seconds and then checks both the text and the bare sender name.
        CMIMHelper.addListeners(null, received);
        CMMessage message = received.chat.poll(20, TimeUnit.SECONDS);
        assertNotNull(message);
        assertEquals("你好，bob", ((TextMessageBody) message.getMessageBody()).getMessageContent());
        assertEquals("alice", message.getFrom());
    }

    @Test
    public void aNewAccountRegistersInBandAndThenLogsIn() throws Exception {
        ImServers.start();
        // A name built from the current milliseconds keeps repeated runs from colliding with an
        // account already registered on the server.
        String name = "u" + System.currentTimeMillis();
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("userName", name);
        form.put("nickName", "新用户");
        form.put("passWord", "secret12");
        form.put("confirmPassWord", "secret12");
        // Starts as a non-null marker, so a timeout leaves it set and assertNull fails. onSuccess
        // clears it and onFailed stores the error text.
        final String[] result = {"no answer"};
        final CountDownLatch done = new CountDownLatch(1);
        CMIMHelper.getCmAccountManager().createAccount(form, new CMChatListener.OnCMListener() {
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
        ImServers.await(done, 30);
        assertNull(result[0]);

        assertNull(ImServers.login(name, "secret12"));
        // Global storage must hold the newly registered name as the logged-in user.
        assertEquals(name, CMChatGlobalStorage.getInstance().getLoginUserName());
    }

    @Test
    public void aPortGivenBeforeConnectingKeepsTheServerAndLogsIn() throws Exception {
        ImServers.start("alice");
        // Host and port are given to init, then the same port is set again as the custom port
        // before connecting. The login that follows must still succeed.
        XMPPConnectionManager.getInstance().init("localhost", 5222);
        XMPPConnectionManager.getInstance().setCustomPort(5222);

        assertNull(ImServers.login("alice", ImServers.password("alice")));
    }

    @Test
    public void aSecondLoginWhileOneRunsLeavesTheRunningOneItsAccount() throws Exception {
        ImServers.start("alice", "bob");
        final String[] result = {"no answer"};
        final CountDownLatch done = new CountDownLatch(1);
        CMIMHelper.getCmAccountManager().doLogin("alice", ImServers.password("alice"), new CMChatListener.OnCMListener() {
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
        // Idles the main looper for up to 10 seconds of wall time until global storage reports the
        // logging-in state, so the second doLogin starts while the first is in progress. If that
        // state never appears, the second login simply starts later.
        long end = System.currentTimeMillis() + 10000;
        while (CMChatGlobalStorage.getInstance().getLoginStatus() != EnumLoginStatus.STATE_LOGINING
                && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The second login's callbacks do nothing. The test only requires that the first login
        // succeeds and that the stored user name stays the first account's.
        CMIMHelper.getCmAccountManager().doLogin("bob", ImServers.password("bob"), new CMChatListener.OnCMListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
        ImServers.await(done, 30);
        assertNull(result[0]);
        assertEquals("alice", CMChatGlobalStorage.getInstance().getLoginUserName());
    }

    @Test
    public void aWrongPasswordFailsTheLoginThroughTheCallback() throws Exception {
        ImServers.start("alice");

        // Compares the exact error text passed to the failure callback.
        assertEquals("用户名或密码错误，请重新填写", ImServers.login("alice", "wrongPw9"));
    }
}
