/*
 * Checks the session sync path against a fresh local backend. Requests go out through
 * InterfaceServlet, the answer is written by DbHandle.saveSessionsAndMessages, sessions() reads
 * the rows back, and unreadShown renders one row through SessionAdapter. Both employees share one
 * local database, so the rows are keyed by employee id and sync() switches the logged-in id before
 * each pull. setUp must store the server URL before Common.configAddress runs, and it must empty
 * both tables, because a new backend's message numbering would otherwise collide with rows left by
 * earlier tests.
 */
package com.cmcc.officeSuite.service.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.chat.bean.SessionBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;

/**
 * Sessions between two colleagues as ChatListActivity and ChatBoxActivity join the app's request and database code:
 * 张伟 opens a session with 李娜 and sends two messages; 李娜's sync stores them and her session list shows two unread
 * (the sender's own are read for him); once she reads up to the last message time, a sync leaves none unread. A
 * group renamed by 张伟 shows its new name in her list after her next sync. On a device that both use, 张伟's sync
 * leaves 李娜's copy of their session and its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class SessionAdapterTest {

    /**
     * Replaced before every test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A free port each time; the stored province server URL carries its address to the app's
        // request code.
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // The app's database outlives a test, while each backend numbers its messages from the start.
        BaseDBHelper.getDatabase().delete("chat_session", null, null);
        BaseDBHelper.getDatabase().delete("chat_message", null, null);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** ChatListActivity.initData's reading of the session rows, as the adapter gets them. */
    private static List<SessionBean> sessions(String employeeId) {
        List<SessionBean> list = new ArrayList<SessionBean>();
        Cursor c = DbHandle.queryAllSession(employeeId, "1");
        while (c.moveToNext()) {
            SessionBean bean = new SessionBean();
            bean.setSessionID(c.getString(c.getColumnIndex("SESSION_ID")));
            bean.setsName(c.getString(c.getColumnIndex("S_NAME")));
            bean.setsType(c.getString(c.getColumnIndex("S_TYPE")));
            bean.setmContent(c.getString(c.getColumnIndex("MESSAGE_CONTENT")));
            // The unread count comes back from the query as a string in the msgcount column.
            bean.setUnReadCount(c.getString(c.getColumnIndex("msgcount")));
            list.add(bean);
        }
        c.close();
        return list;
    }

    /**
     * Asserts exactly one session, renders its row with no view to reuse, and returns the badge
     * text, or "" when the badge is hidden, so "" means nothing unread.
     */
    private static String unreadShown(String employeeId) {
        SessionAdapter adapter = new SessionAdapter(RuntimeEnvironment.getApplication());
        List<SessionBean> list = sessions(employeeId);
        assertEquals(1, list.size());
        adapter.assignment(list);
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        TextView unread = (TextView) row.findViewById(R.id.tv_unread);
        return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "";
    }

    private static void sync(String employeeId) throws Exception {
        // The logged-in id is switched first so the employee whose data is fetched is also the
        // current user.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, employeeId);
        // Passing the highest stored message and session times asks only for what is newer than
        // the local copy.
        JSONObject answer = InterfaceServlet.queryMessage("", employeeId, DbHandle.queryMaxMessgeeTime(), "",
                DbHandle.queryMaxSessionTime(), "");
        DbHandle.saveSessionsAndMessages(employeeId, answer.optJSONArray("sessions"), answer.optJSONArray("messages"));
    }

    @Test
    public void unreadCountFollowsMessagesAndReadMarks() throws Exception {
        String sessionId = "20001-240101090000000";
        // Creates the session on the server only; no local row exists until a sync.
        assertNotNull(InterfaceServlet.createSession(sessionId, "1", "20001", "1", "项目组", "20001,20002", "张伟,李娜"));
        JSONObject first = InterfaceServlet.sendTextMessage("明天开会", "20001", sessionId);
        // The second message is an emoji code, which still counts as one unread message.
        JSONObject last = InterfaceServlet.sendTextMessage("/:smile@", "20001", sessionId);
        assertNotNull(first);
        assertNotNull(last);

        sync("20002");
        // The recipient sees both messages as unread after her first sync.
        assertEquals("2", unreadShown("20002"));
        // Empty time arguments return the whole history; the sender's own two messages are already
        // marked read.
        JSONArray sent = InterfaceServlet.queryMessage("", "20001", "", "", "", "").optJSONArray("messages");
        assertEquals("1", sent.getJSONObject(0).optString("isread"));
        assertEquals("1", sent.getJSONObject(1).optString("isread"));

        // Marks the recipient's messages read up to the last message's server time.
        InterfaceServlet.readMessage(sessionId, "20002", last.optString("stime"));
        // The whole history, both messages now carrying the read mark, is saved, and the badge
        // disappears.
        JSONObject answer = InterfaceServlet.queryMessage("", "20002", "", "", "", "");
        JSONArray messages = answer.optJSONArray("messages");
        assertEquals(2, messages.length());
        DbHandle.saveSessionsAndMessages("20002", answer.optJSONArray("sessions"), messages);
        assertEquals("", unreadShown("20002"));

        // After the rename, a sync keyed on the stored session time pulls the changed session row.
        InterfaceServlet.updateSession(sessionId, "20001", "updateName", "周会", "", "");
        sync("20002");
        assertEquals("周会", sessions("20002").get(0).getsName());
    }

    @Test
    public void aColleaguesSyncOnTheSameDeviceLeavesHerSession() throws Exception {
        String sessionId = "20001-240102090000000";
        // A session of the other type, "2", which the final query also filters by.
        assertNotNull(InterfaceServlet.createSession(sessionId, "2", "20001", "2", "李娜", "20001,20002", "张伟,李娜"));
        assertNotNull(InterfaceServlet.sendTextMessage("你好", "20001", sessionId));

        sync("20002");
        // The recipient syncs first, then the sender on the same device, and then a full re-sync
        // by the sender.
        sync("20001");
        JSONObject again = InterfaceServlet.queryMessage("", "20001", "", "", "", "");
        DbHandle.saveSessionsAndMessages("20001", again.optJSONArray("sessions"), again.optJSONArray("messages"));

        // Her row must survive the sender's saves, still showing the message content.
        Cursor c = DbHandle.queryAllSession("20002", "2");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("你好", c.getString(c.getColumnIndex("MESSAGE_CONTENT")));
        c.close();
    }
}
