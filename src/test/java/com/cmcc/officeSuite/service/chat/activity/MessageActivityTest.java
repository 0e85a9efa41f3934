/*
 * Runs the chat screen against a real IM session and, in the first test, against the local message
 * store alone. The fields hold the backend and the colleague's raw XMPP connection; only the
 * second test creates them, and stop() releases whatever exists after every test. Background
 * threads of the SDK and Smack post their work to the main looper, so idleUntil keeps draining it
 * while the test polls for a login flag, a received packet or a row count. Each wait is bounded,
 * and a timeout surfaces as a failed assertion rather than a hang.
 */
package com.cmcc.officeSuite.service.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.MessageDao;
import com.cmcc.officeSuite.service.more.push.PushUtil;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.manager.CMIMHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;

/**
 * One-to-one chat through the IM SDK on prosody (started by the test through stubs/xmpp/start.sh): 张伟 logs in as
 * the main screen does (PushUtil.login, registering on first use), his MessageActivity sends a text that 李娜, a
 * plain XMPP client, receives; her answer is stored by PushUtil and shows in his open chat under her name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class MessageActivityTest {

    /**
     * Started only by the second test, so it stays null in the first and stop() skips it.
     */
    private BackendServer server;
    /**
     * The colleague's side of the conversation, a bare Smack connection that bypasses the app;
     * null unless the second test got that far.
     */
    private XMPPTCPConnection lina;

    @After
    public void stop() throws Exception {
        // Runs after every test, including the first, which never logged in through PushUtil.
        CMIMHelper.getCmAccountManager().doLogOut();
        if (lina != null) {
            lina.disconnect();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Alternates draining the main looper and sleeping 50 ms until the deadline passes, so
     * callbacks posted from network threads get run; a deadline 100 ms ahead gives about two
     * passes.
     */
    private static void idleUntil(long deadline) throws InterruptedException {
        while (System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Needs no server: the incoming text is written straight into MessageDao, and the reply is
     * produced by the real send button.
     */
    @Test
    public void onesOwnReplyIsListedBelowTheTextItAnswers() {
        // The stored login mobile is the owner of the conversation, matching the text's recipient
        // below.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        CMMessage text = new CMMessage(0, "13800000001", new TextMessageBody("在吗"));
        text.setFrom("13800000003");
        text.setTime(System.currentTimeMillis() - 1000); // received a second ago, stamped as PushUtil gets it
        MessageDao.saveCMMessage(text);
        // The extras pick the other party by mobile, and the name given here is the one the
        // incoming row is prefixed with.
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, new android.content.Intent()
                .putExtra("CurrentRecipient", "13800000003").putExtra("CurrentRecipientName", "王强")).setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在");
        chat.findViewById(R.id.btn_send).performClick();
        ListView list = (ListView) chat.findViewById(R.id.listview);
        // The stored text is stamped a second before the click, and the asserts expect it first
        // and the reply second, with the own-message prefix on the reply.
        assertEquals("王强：在吗", list.getItemAtPosition(0));
        assertEquals("我：在", list.getItemAtPosition(1));
    }

    @Test
    public void aTextReachesTheColleagueAndHerAnswerShowsInTheChat() throws Exception {
        Process p = new ProcessBuilder("bash", "stubs/xmpp/start.sh").inheritIO().start();
        // waitFor returns false if the script is still running after 60 s, failing the test before
        // anything connects.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // Port 0 lets the stub pick a free port; the two properties aim the SDK's adapter and HTTP
        // calls at it.
        server = BackendServer.start(0);
        System.setProperty("im.adapter.host", "127.0.0.1:" + server.port());
        System.setProperty("im.http.host", "127.0.0.1:" + server.port());
        // The suffix built from the app key property is appended to a mobile number to form the
        // XMPP user name.
        String domain = "#" + System.getProperty("officeSuite.im.appKey");

        ConnectionConfiguration config = new ConnectionConfiguration("localhost", 5222);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        lina = new XMPPTCPConnection(config);
        lina.connect();
        try {
            // createAccount throws XMPPErrorException when the name is taken, which is swallowed
            // so reruns against the same server still log in.
            AccountManager.getInstance(lina).createAccount("13800000002" + domain, "123456");
        } catch (XMPPException.XMPPErrorException e) {
            // registered by an earlier run
        }
        lina.login("13800000002" + domain, "123456");
        // Filled on Smack's reader thread and polled on the test thread; messages without a body
        // are skipped so only real texts are counted.
        final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        lina.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                if (((Message) packet).getBody() != null) {
                    received.add((Message) packet);
                }
            }
        }, new PacketTypeFilter(Message.class));
        // Announces the colleague as available so the server routes chat messages to this session.
        lina.sendPacket(new Presence(Presence.Type.available));

        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "张伟");
        CMIMHelper.setDebuggerEnabled(false); // Smack's debugger is a Swing window here
        PushUtil.login();
        long end = System.currentTimeMillis() + 30000;
        // Polls the flag PushUtil sets after login, pumping the looper in 100 ms steps for up to
        // 30 s.
        while (!PushUtil.isLogin && System.currentTimeMillis() < end) {
            idleUntil(System.currentTimeMillis() + 100);
        }
        assertTrue("张伟 is logged in to the IM server", PushUtil.isLogin);

        // The controller is kept so the activity's lifecycle can be wound down at the end.
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class,
                new android.content.Intent().putExtra("CurrentRecipient", "13800000002")
                        .putExtra("CurrentRecipientName", "李娜")).setup();
        MessageActivity chat = controller.get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("下午三点开会");
        chat.findViewById(R.id.btn_send).performClick();
        Message text = null;
        // Each pass pumps the looper for 100 ms and then polls without blocking, ending at the
        // first text or after 20 s.
        for (end = System.currentTimeMillis() + 20000; text == null && System.currentTimeMillis() < end; ) {
            idleUntil(System.currentTimeMillis() + 100);
            text = received.poll();
        }
        assertEquals("下午三点开会", text.getBody());

        // Replying to the sender's full address makes the answer reach the session the SDK sent
        // from.
        Message answer = new Message(text.getFrom(), Message.Type.chat);
        answer.setBody("收到");
        lina.sendPacket(answer);
        ListView list = (ListView) chat.findViewById(R.id.listview);
        // The answer arrives asynchronously, so this waits up to 20 s for the second row.
        for (end = System.currentTimeMillis() + 20000; list.getCount() < 2 && System.currentTimeMillis() < end; ) {
            idleUntil(System.currentTimeMillis() + 100);
        }
        assertEquals(2, list.getCount());
        // Both rows are joined and each line is searched for, so the test does not fix their
        // order; the failure message shows both rows.
        assertTrue(list.getItemAtPosition(0) + " / " + list.getItemAtPosition(1),
                ("" + list.getItemAtPosition(0) + list.getItemAtPosition(1)).contains("我：下午三点开会"));
        assertTrue(list.getItemAtPosition(0) + " / " + list.getItemAtPosition(1),
                ("" + list.getItemAtPosition(0) + list.getItemAtPosition(1)).contains("李娜：收到"));
        // Collects every stored message of the conversation as sender, colon, text and semicolon,
        // so the check below proves the answer was saved under the colleague's mobile.
        StringBuilder stored = new StringBuilder();
        for (CMMessage m : MessageDao.getAllCMMessage("13800000002")) {
            stored.append(m.getFrom()).append(':').append(((TextMessageBody) m.getMessageBody()).getContent()).append(';');
        }
        assertTrue(stored.toString(), stored.toString().contains("13800000002:收到;"));
        // Pauses, stops and destroys the activity so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
