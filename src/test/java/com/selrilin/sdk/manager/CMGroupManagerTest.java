/*
 * Alice creates a group through CMGroupManager with bob as its only member. Bob then logs in on a
 * plain Smack connection, builds the room address from the group id and joins it under his
 * nickname. Alice sends a group message through CMMessageManager. Bob's room listener must receive
 * the body, and alice's send callback must report success. Each result lands in its own blocking
 * queue and is polled with a timeout, so a missing delivery fails the test instead of hanging it.
 */
package com.selrilin.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.utils.CMChatListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A group made through CMGroupManager on prosody's MUC (prosody started by the test through stubs/xmpp/start.sh):
 * its member, on a plain XMPP client, enters it and receives the owner's group message sent through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CMGroupManagerTest {
    private XMPPTCPConnection bob;

    @After
    public void logOut() throws Exception {
        ImServers.logOut();
        if (bob != null) {
            bob.disconnect();
        }
    }

    @Test
    public void aCreatedGroupsMemberReceivesAGroupMessage() throws Exception {
        ImServers.start("alice", "bob");
        assertNull(ImServers.login("alice", ImServers.password("alice")));

        List<CMMember> members = new ArrayList<CMMember>();
        members.add(new CMMember("bob", "鲍勃"));
        CMGroup group = CMIMHelper.getCmGroupManager().createGroup("项目组", "", "爱丽丝", members);
        assertNotNull(group.getGroupId());

        // Bob logs in with the node ImServers builds, his name plus '#' and the app key, which is
        // the form the accounts were created under.
        bob = ImServers.raw();
        bob.login(ImServers.jidNode("bob"), ImServers.password("bob"));
        // The room address is the group id, '#', the app key and the group domain. Any mismatch
        // joins a different room, and the body poll then times out with null.
        MultiUserChat room = new MultiUserChat(bob, group.getGroupId() + "#" + ImServers.APP_KEY + "@group.localhost");
        final BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
        room.addMessageListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                // Only messages with a body are queued, so bodiless room traffic cannot take the
                // first poll.
                if (((Message) packet).getBody() != null) {
                    bodies.add(((Message) packet).getBody());
                }
            }
        });
        // Bob joins before the message is sent so that he is already an occupant when the room
        // broadcasts it.
        room.join("鲍勃");

        final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        // Type 1 addresses the message to the group id, as group messages do elsewhere in these
        // tests; type 0 addresses an account name.
        CMIMHelper.getCmMessageManager().sendMessage(new CMMessage(1, group.getGroupId(), new TextMessageBody("大家好")),
                new CMChatListener.CMCallBack() {
                    @Override
                    public void onSuccess(CMMessage message) {
                        results.add("sent");
                    }

                    @Override
                    public void onError(CMMessage message, String errorMsg) {
                        // An error text goes into the same queue as "sent", so the assertion below
                        // shows the error text itself.
                        results.add(errorMsg);
                    }

                    @Override
                    public void onProgress(CMMessage message, int progress) {
                    }
                });
        // Bob's delivery is checked first; each poll waits up to 20 seconds and yields null on
        // timeout.
        assertEquals("大家好", bodies.poll(20, TimeUnit.SECONDS));
        assertEquals("sent", results.poll(20, TimeUnit.SECONDS));
    }
}
