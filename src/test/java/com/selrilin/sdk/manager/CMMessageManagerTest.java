/*
 * Covers two flows of CMMessageManager. In the first, bob is online on a plain Smack client that
 * answers delivery receipts automatically. Alice's chat message must then be reported sent with
 * status 2. In the second, alice sends a temp file. The test waits until the SDK sends the message
 * carrying the file extension, which comes after the upload. Then bob logs in through the SDK,
 * takes messages until one has a file body, and downloads its link. The bytes must match what was
 * written.
 */
package com.selrilin.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.messagebody.FileMessageBody;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.utils.CMChatListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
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
 * receipts) is reported sent once its receipt arrives; a file goes up to the file host and the other account's SDK
 * receives its message and fetches it (prosody started by the test through stubs/xmpp/start.sh, the file host is the
 * backend stand-in's).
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
        // Enabling auto receipts and sending available presence makes bob an online contact that
        // acknowledges messages. Both happen before alice logs in and sends.
        bob.login(ImServers.jidNode("bob"), ImServers.password("bob"));
        DeliveryReceiptManager.getInstanceFor(bob).enableAutoReceipts();
        bob.sendPacket(new Presence(Presence.Type.available));
        assertNull(ImServers.login("alice", ImServers.password("alice")));

        final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        CMIMHelper.getCmMessageManager().sendMessage(new CMMessage(0, "bob", new TextMessageBody("在吗？")),
                new CMChatListener.CMCallBack() {
                    @Override
                    public void onSuccess(CMMessage message) {
                        // The message status is appended so the test can see which status the SDK
                        // set by the time it reports success.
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
        // "sent 2" means onSuccess ran with status 2. An error would put its text here instead,
        // and a timeout yields null.
        assertEquals("sent 2", results.poll(20, TimeUnit.SECONDS));
    }

    @Test
    public void aFileGoesUpToTheFileHostAndTheOtherAccountFetchesIt() throws Exception {
        ImServers.start("alice", "bob");
        assertNull(ImServers.login("alice", ImServers.password("alice")));
        final CountDownLatch sent = new CountDownLatch(1);
        XMPPConnectionManager.getInstance().getConnection().addPacketSendingListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                // Only a sent message that carries the x element in this file-message namespace
                // counts, so plain text messages do not drop the latch.
                if (packet.getExtension("x", "jabber:x:fileMessageExtention") != null) {
                    sent.countDown();
                }
            }
        }, new PacketTypeFilter(Message.class));
        // Holds a known UTF-8 text, which is compared with the downloaded bytes at the end.
        File note = File.createTempFile("note", ".txt");
        Files.write(note.toPath(), "会议纪要".getBytes(StandardCharsets.UTF_8));
        CMIMHelper.getCmMessageManager().sendMessage(new CMMessage(0, "bob", new FileMessageBody(note)),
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
        ImServers.await(sent, 30);
        // ImServers.await returns after 30 seconds whatever the latch holds, so this check turns a
        // timeout into a failure with a message.
        assertEquals("the file is uploaded and its message sent", 0, sent.getCount());
        // Alice leaves before bob logs in, because both go through the same shared connection
        // manager.
        ImServers.logOut();

        // bob's SDK goes online, gets the file message and fetches the file from its link
        assertNull(ImServers.login("bob", ImServers.password("bob")));
        ReceivedMessages received = new ReceivedMessages();
        CMIMHelper.addListeners(null, received);
        CMMessage message;
        // Skips non-file messages until a file body arrives. A poll that times out leaves message
        // null, and the test then fails on the next line.
        do { // (messages left offline by earlier runs come first)
            message = received.chat.poll(20, TimeUnit.SECONDS);
        } while (message != null && !(message.getMessageBody() instanceof FileMessageBody));
        FileMessageBody file = (FileMessageBody) message.getMessageBody();
        // The received body must keep the temp file's name.
        assertEquals(note.getName(), file.getFileName());
        // The original URI is the file's download link on the file host, fetched here over plain
        // HTTP.
        InputStream in = new URL(file.getOriginalUri()).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        assertEquals("会议纪要", new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }
}
