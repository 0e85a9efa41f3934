package com.selrilin.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.utils.CMChatListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A chat message sent through CMMessageManager to an online contact (a plain XMPP client that answers delivery
 * receipts) is reported sent once its receipt arrives (prosody started by the test through stubs/xmpp/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CMMessageManagerTest {
    private XMPPTCPConnection bob;

    @After
    public void logOut() throws Exception {
        ImServers.logOut();
        if (bob != null) {
            bob.disconnect();
        }
    }

    @Test
    public void aChatMessageToAnOnlineContactIsConfirmedByItsReceipt() throws Exception {
        ImServers.start("alice", "bob");
        bob = ImServers.raw();
        bob.login(ImServers.jidNode("bob"), ImServers.password("bob"));
        DeliveryReceiptManager.getInstanceFor(bob).enableAutoReceipts();
        bob.sendPacket(new Presence(Presence.Type.available));
        assertNull(ImServers.login("alice", ImServers.password("alice")));

        final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        CMIMHelper.getCmMessageManager().sendMessage(new CMMessage(0, "bob", new TextMessageBody("在吗？")),
                new CMChatListener.CMCallBack() {
                    @Override
                    public void onSuccess(CMMessage message) {
                        results.add("sent " + message.getStatus());
                    }

                    @Override
                    public void onError(CMMessage message, String errorMsg) {
                        results.add(errorMsg);
                    }

                    @Override
                    public void onProgress(CMMessage message, int progress) {
                    }
                });
        assertEquals("sent 2", results.poll(20, TimeUnit.SECONDS));
    }
}
