/*
 * Seeds the backend as 20001 with a group session holding two texts and a one-to-one session
 * holding one, then switches the logged-in employee to 20002 and opens the session list. The
 * activity fills datalist from the backend asynchronously, so the test idles the main looper until
 * two sessions arrive. It then checks each session's name, unread count and last message without
 * assuming their order.
 */
package com.cmcc.officeSuite.service.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;

/**
 * The session list as 李娜 opens it: ChatListActivity syncs from the backend (chat.msg.list) and lists the group
 * 张伟 made, with his two messages unread, and his chat with her, each with its last message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class ChatListActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void syncedSessionsAreListedWithTheirLastMessagesAndUnreadCount() throws Exception {
        String sessionId = "20001-240101090000000";
        // Company "1" is the one the login below is set to.
        InterfaceServlet.createSession(sessionId, "1", "20001", "1", "项目组", "20001,20002", "张伟,李娜");
        InterfaceServlet.sendTextMessage("明天开会", "20001", sessionId);
        InterfaceServlet.sendTextMessage("带上材料", "20001", sessionId);
        InterfaceServlet.createSession("20001_20002", "1", "20001", "2", "", "20001,20002", "张伟,李娜");
        InterfaceServlet.sendTextMessage("合同已签", "20001", "20001_20002");

        // The login switches to the recipient only after the sends, so all three messages come
        // from someone else.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20002");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "1");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "李娜");
        ActivityController<ChatListActivity> controller = Robolectric.buildActivity(ChatListActivity.class).setup();
        ChatListActivity activity = controller.get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.datalist.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Sleeping before idling gives the background sync time to post its result.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.adapter.getCount());
        int group = "项目组".equals(activity.adapter.getItem(0).getsName()) ? 0 : 1;
        assertEquals("项目组", activity.adapter.getItem(group).getsName());
        // The unread count is a string: both group texts, none read yet.
        assertEquals("2", activity.adapter.getItem(group).getUnReadCount());
        // The last message is the later of the two sent.
        assertEquals("带上材料", activity.adapter.getItem(group).getmContent());
        // 1 - group is the other row, the one-to-one chat.
        assertEquals("合同已签", activity.adapter.getItem(1 - group).getmContent());
        // The activity is taken through pause, stop and destroy before @After stops the backend.
        controller.pause().stop().destroy();
    }
}
