/*
 * Hands two system-account messages straight to BaseMessageParserUtil.handleSystemMessage. The
 * first carries only a digest. The second carries a push payload wrapped in CDATA that holds only
 * a title. Each must come back as a SystemMessage whose title is taken from that part and whose
 * content stays null. Each parse runs on its own daemon thread behind a FutureTask bounded at 10
 * seconds.
 */
package com.selrilin.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selrilin.sdk.entity.SystemMessage;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** System messages from the service's system accounts are parsed into SystemMessages for the message listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseMessageParserUtilTest {

    /** Parses on a thread of its own, so that a parse that never ends fails the test after 10 seconds. */
    private static SystemMessage parse(String body) throws Exception {
        // Recipient and sender are the same for both cases; only the body differs between them.
        final Message message = new Message("alice#123456ab@localhost");
        message.setFrom("notice@pubacct.localhost");
        message.setBody(body);
        FutureTask<SystemMessage> parse = new FutureTask<SystemMessage>(
                () -> new BaseMessageParserUtil().handleSystemMessage(message));
        Thread thread = new Thread(parse);
        // A daemon thread, so a parse that never ends does not keep the JVM alive after the test
        // has failed.
        thread.setDaemon(true);
        thread.start();
        // Throws TimeoutException after 10 seconds. An exception thrown by the parse arrives
        // wrapped in ExecutionException.
        return parse.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void aSystemMessageWithoutContentIsHandedOnWithItsTitle() throws Exception {
        SystemMessage digestOnly = parse("<msg><msgbiztype>NOTICE</msgbiztype><msgid>1001</msgid>"
                + "<msg_digest>系统维护通知</msg_digest></msg>");
        assertEquals("系统维护通知", digestOnly.getTitle());
        assertNull(digestOnly.getContent());

        SystemMessage titleOnly = parse("<msg><msgbiztype>DEVELOPER_CENTER_PUSH</msgbiztype>"
                + "<msg_content><![CDATA[<push><title>新版本已发布</title></push>]]></msg_content></msg>");
        assertEquals("新版本已发布", titleOnly.getTitle());
        assertNull(titleOnly.getContent());
    }
}
