/*
 * Runs the chat screens against a local backend, with preferences naming the logged-in employee,
 * company and backend address. Tests seed sessions and messages either through InterfaceServlet
 * calls to the backend or through DbHandle for the local store. They then build activities with
 * Robolectric and follow the intents those activities start. sessionSeenBy and messagesSeenBy poll
 * the backend as a given employee. herFileInHisChat switches the logged-in employee, runs the
 * message task and returns the last chat row. Tests that act as another employee overwrite the
 * login preferences mid-test, after the sender's calls are made.
 */
package com.cmcc.officeSuite.service.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.util.Md5Util;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.chat.bean.ChatMsgEntity;
import com.cmcc.officeSuite.service.chat.bean.SessionBean;
import com.cmcc.officeSuite.service.msg.task.AnnAndChatTask;
import com.cmcc.officeSuite.service.contacts.customermg.ui.PopMenuforTopMore_whut;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * Chats on the backend's sessions (chat.session.*, chat.msg.*): 张伟 opens his chat with 李娜 from the session list
 * and sends a text (ChatBoxActivity), which she gets; he forwards it to the group 项目组 (ChatForwardActivity) and
 * the chat that opens sends it there. In the chat details (ChatInfoActivity) adding 王强 makes a group, which he
 * then names; each member gets the group and its name. In the company that has chat, the contact menu's 聊天 row
 * (PopMenuforTopMore_whut) opens a chat with the colleague, and what she wrote in it reaches him when 消息 loads
 * (AnnAndChatTask).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class ChatBoxActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // Default login: employee 20001 in company 10001; several tests overwrite these to act as
        // someone else.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "张伟");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The session as the backend lists it to an employee, or null (waits up to 10 s). */
    private static JSONObject sessionSeenBy(String employeeId, String sessionId, String name) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Only the employee id is filled in, so each pass asks for everything the backend
            // lists to that employee. It is re-queried because a new session or a rename may
            // arrive after the click that causes it.
            JSONArray sessions = InterfaceServlet.queryMessage("", employeeId, "", "", "", "")
                    .optJSONArray("sessions");
            for (int i = 0; sessions != null && i < sessions.length(); i++) {
                JSONObject s = sessions.getJSONObject(i);
                // A null name matches the session whatever it is called; a given name makes the
                // helper wait for a rename such as 项目组.
                if (sessionId.equals(s.optString("sessionId")) && (name == null || name.equals(s.optString("sname")))) {
                    return s;
                }
            }
            Thread.sleep(100);
        }
        // Returning null after 10 s lets the callers' assertNotNull carry the message.
        return null;
    }

    @Test
    public void addingAColleagueMakesAGroupThatIsThenNamed() throws Exception {
        // A local one-to-one session (type "2") between 20001 and 20002; the returned id is what
        // ChatInfoActivity is opened on.
        String chat = DbHandle.createSession("20001", "20002", "10001", "13800000001", "2", "李娜", "", "张伟");
        ChatInfoActivity info = Robolectric.buildActivity(ChatInfoActivity.class,
                new Intent().putExtra("sessionId", chat)).setup().get();
        GridView grid = (GridView) info.findViewById(R.id.talking_gridview);
        Intent pick = null;
        // The add tile's position is not fixed, so each tile's head is clicked until one starts an
        // activity for result.
        for (int i = 0; i < grid.getAdapter().getCount() && pick == null; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.gridview_head).performClick();
            // peek leaves the request queued, so receiveResult below can match it.
            pick = shadowOf(info).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(info).peekNextStartedActivityForResult().intent;
        }
        assertNotNull("the add tile opens the colleague picker", pick);
        EmployeeBean wang = new EmployeeBean();
        wang.setEmployeeId("20003");
        wang.setName("王强");
        wang.setMobile("13800000003");
        ArrayList<EmployeeBean> picked = new ArrayList<EmployeeBean>();
        picked.add(wang);
        // The picker's answer: a list holding only 20003 under SELECTED_EMPLOYEES, passed with
        // result code 1.
        shadowOf(info).receiveResult(pick, 1, new Intent().putExtra("SELECTED_EMPLOYEES", picked));

        // Adding to a one-to-one chat opens a chat box on a new session of type "1", the group
        // type, with its own id.
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatBoxActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("sType"));
        String group = opened.getStringExtra("sessionId");
        JSONObject created = sessionSeenBy("20003", group, null);
        assertNotNull("王强 gets the new group", created);
        // Members come back in order: the creator, the existing partner, then the added colleague.
        assertEquals("20001,20002,20003", created.optString("member"));

        ChatInfoActivity groupInfo = Robolectric.buildActivity(ChatInfoActivity.class,
                new Intent().putExtra("sessionId", group)).setup().get();
        // Tapping the title opens an input dialog; its OK button sends the name.
        groupInfo.findViewById(R.id.editTextNoticeTitle).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("项目组");
        input.findViewById(R.id.ll_button_ok).performClick();
        assertNotNull("李娜 gets the group's name", sessionSeenBy("20002", group, "项目组"));
        // The name is also written locally; the cursor's first column holds it.
        Cursor nick = DbHandle.querySessionNick(group);
        nick.moveToFirst();
        assertEquals("项目组", nick.getString(0));
        nick.close();
    }


    /** The shown row (a clickable view) whose label is the text, or null. */
    private static View row(View view, String label) {
        // Returns the TextView's parent because the click listener is expected on the row around
        // the label. Hidden views never match, and the search is depth-first, returning the first
        // match.
        if (view instanceof TextView && view.isShown() && label.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theContactMenusChatRowOpensAChatWithTheColleague() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "102700000100001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "21001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "孙丽");
        PopMenuforTopMore_whut menu = Robolectric.buildActivity(PopMenuforTopMore_whut.class, new Intent()
                .putExtra("isLinkman", true).putExtra("receiverId", "21002").putExtra("receiverName", "周杰")).setup().get();
        // The whole decor view is searched, since the menu's rows are not looked up by id.
        View chat = row(menu.getWindow().getDecorView(), "聊天");
        assertNotNull("the menu shows its chat row", chat);
        chat.performClick();

        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChatBoxActivity.class.getName(), opened.getComponent().getClassName());
        // chatEid carries the colleague the menu was opened for.
        assertEquals("21002", opened.getStringExtra("chatEid"));
        // The session the chat opened on must already be on the backend, listed to 21002.
        assertNotNull("周杰 gets the chat", sessionSeenBy("21002", opened.getStringExtra("sessionId"), null));
    }

    @Test
    public void aColleaguesTextsShowInHisChatOnceMessagesLoad() throws Exception {
        // getTempSesison builds the session id from both ids; the voice test relies on ("21001",
        // "21004") giving "21001_21004".
        String chat = UtilMethod.getTempSesison("21001", "21002");
        // Arguments in order: session id, company, creator, type "2", empty name, member ids,
        // member names.
        InterfaceServlet.createSession(chat, "102700000100001", "21001", "2", "", "21001,21002", "孙丽,周杰");
        // Both texts are sent as 21001 before the login switches to the recipient.
        InterfaceServlet.sendTextMessage("你好周杰", "21001", chat);
        InterfaceServlet.sendTextMessage("明天九点开会", "21001", chat);
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "102700000100001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "21002");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "周杰");
        // AnnAndChatTask runs on the thread pool; the loop below idles the main looper until both
        // texts are in the local store for 21002, giving up after 10 s.
        new AnnAndChatTask(RuntimeEnvironment.getApplication()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject());
        for (long end = System.currentTimeMillis() + 10000; DbHandle.queryMessageBySession("21002", chat).size() < 2
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }

        ChatBoxActivity box = Robolectric.buildActivity(ChatBoxActivity.class, new Intent().putExtra("sessionId", chat)
                .putExtra("sType", "2").putExtra("chatEid", "21001").putExtra("chatEname", "孙丽")).setup().get();
        ListView messages = (ListView) box.findViewById(R.id.listview);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            ChatMsgEntity m = (ChatMsgEntity) messages.getAdapter().getItem(i);
            // Each message becomes "sender：content;", with 我 for one's own, so order and direction
            // are checked in one string.
            shown.append(m.isComMsg ? "孙丽：" : "我：").append(m.content).append(';');
        }
        assertEquals("孙丽：你好周杰;孙丽：明天九点开会;", shown.toString());
    }

    /** The last row of a colleague's chat with 孙丽 once 消息 loads, after she sent him the file as a picture or voice line. */
    private static View herFileInHisChat(String colleagueId, File file, boolean picture) throws Exception {
        String chat = UtilMethod.getTempSesison("21001", colleagueId);
        // Only the sender's name is given; the colleague's part of the names list is left empty.
        InterfaceServlet.createSession(chat, "102700000100001", "21001", "2", "", "21001," + colleagueId, "孙丽,");
        if (picture) {
            InterfaceServlet.sendPicMessage("21001", chat, new File[] {file});
        } else {
            InterfaceServlet.sendVoiceMessage("21001", chat, file.getPath());
        }
        // Only company and employee id are switched; the employee name from setup stays as it was.
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "102700000100001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, colleagueId);
        new AnnAndChatTask(RuntimeEnvironment.getApplication()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject());
        // Waits until at least one message for the colleague is stored locally.
        for (long end = System.currentTimeMillis() + 10000; DbHandle.queryMessageBySession(colleagueId, chat).isEmpty()
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        ListView messages = (ListView) Robolectric.buildActivity(ChatBoxActivity.class, new Intent().putExtra("sessionId", chat)
                .putExtra("sType", "2").putExtra("chatEid", "21001").putExtra("chatEname", "孙丽")).setup().get().findViewById(R.id.listview);
        // The last adapter row is built directly, so the newest message's view is returned whether
        // or not the list has laid it out.
        return messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
    }

    @Test
    public void aPictureSheSentShowsInHisChat() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        // An 8 × 8 all-red PNG: its width and its centre pixel (4, 4) identify it after the round
        // trip.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        ImageView picture = (ImageView) herFileInHisChat("21003", file, true).findViewById(R.id.iv_chatcontent);
        // Polls until the row's image is a BitmapDrawable 8 px wide, which is the sent picture
        // rather than whatever the row shows first.
        for (long end = System.currentTimeMillis() + 10000; !(picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 8) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(4, 4));
    }

    @Test
    public void aVoiceLineSheSentIsFetchedWhenHeTapsIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.wav");
        // The bytes need not be real audio; only their exact return is checked.
        Files.write(file.toPath(), "RIFF-voice".getBytes("UTF-8"));
        // External storage is marked mounted because the fetched file is looked for under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View row = herFileInHisChat("21004", file, false);
        // Tapping the voice content starts the download; the progress bar stays visible until it
        // ends.
        row.findViewById(R.id.iv_chatcontent).performClick();
        for (long end = System.currentTimeMillis() + 10000; row.findViewById(R.id.voide_progressBar).getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(); // the download
        }
        // The local file is named by the MD5 of the stored message's serverPath plus ".wav", under
        // the external storage directory.
        File fetched = new File(Environment.getExternalStorageDirectory() + "/cmcc/.voide/"
                + Md5Util.md5(DbHandle.queryMessageBySession("21004", "21001_21004").get(0).serverPath) + ".wav");
        assertEquals("RIFF-voice", new String(Files.readAllBytes(fetched.toPath()), "UTF-8"));
    }

    /** The contents of the messages of a session that the backend lists to an employee (waits up to 10 s for text). */
    private static String messagesSeenBy(String employeeId, String sessionId, String text) throws Exception {
        StringBuilder seen = new StringBuilder();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            // Cleared each pass so only the latest query's messages are returned.
            seen.setLength(0);
            JSONArray messages = InterfaceServlet.queryMessage("", employeeId, "", "", "", "").optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                if (sessionId.equals(messages.getJSONObject(i).optString("sessionId"))) {
                    seen.append(messages.getJSONObject(i).optString("messageContent")).append(';');
                }
            }
            // Checking text + ";" needs the whole message: "合同;" is not in "合同已签;".
            if (seen.toString().contains(text + ";")) {
                break;
            }
        }
        // On timeout it returns what was last seen, so the caller's contains check fails.
        return seen.toString();
    }

    @Test
    public void aSentTextReachesTheColleagueAndIsForwardedToTheGroup() throws Exception {
        // One one-to-one session and one group named 项目组 that also holds 20003, both created by
        // 20001.
        InterfaceServlet.createSession("20001_20002", "10001", "20001", "2", "", "20001,20002", "张伟,李娜");
        InterfaceServlet.createSession("20001-240101090000000", "10001", "20001", "1", "项目组", "20001,20002,20003",
                "张伟,李娜,王强");
        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        // The list fills from the backend asynchronously, so the test waits for both sessions.
        for (long end = System.currentTimeMillis() + 10000; list.datalist.size() < 2 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The one-to-one session is picked by id, since the list's order is not assumed.
        SessionBean chat = list.adapter.getItem("20001_20002".equals(list.adapter.getItem(0).getSessionID()) ? 0 : 1);
        ChatBoxActivity box = Robolectric.buildActivity(ChatBoxActivity.class,
                new Intent().putExtra("sessionBean", chat)).setup().get();
        ((EditText) box.findViewById(R.id.et_sendmessage)).setText("合同已签");
        box.findViewById(R.id.btn_send).performClick();
        // 20002 has to see the text through the backend, not just on the sender's screen.
        assertTrue(messagesSeenBy("20002", "20001_20002", "合同已签").contains("合同已签;"));

        ListView messages = (ListView) box.findViewById(R.id.listview);
        View row = new View(box);
        row.setTag(R.drawable.default_photo, messages.getAdapter().getItem(0));
        // rightOnclick is called with a plain View tagged under R.drawable.default_photo with the
        // first message, the sent text; it is expected to start ChatForwardActivity.
        box.rightOnclick(row);
        Intent forward = shadowOf(box).getNextStartedActivity();
        assertEquals(ChatForwardActivity.class.getName(), forward.getComponent().getClassName());

        ChatForwardActivity pick = Robolectric.buildActivity(ChatForwardActivity.class, forward).setup().get();
        for (long end = System.currentTimeMillis() + 10000; pick.datalist.size() < 2 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ListView sessions = (ListView) pick.findViewById(R.id.listview_talking);
        // The group row is found by name, since the picker's order is not assumed.
        int group = pick.adapter.getItem(0).getsName().equals("项目组") ? 0 : 1;
        View groupRow = pick.adapter.getView(group, null, sessions);
        // The listener is called directly; the position it gets counts the ListView's header
        // views, which the adapter index does not.
        sessions.getOnItemClickListener().onItemClick(sessions, groupRow, group + sessions.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(pick).getNextStartedActivity();
        assertEquals(ChatBoxActivity.class.getName(), opened.getComponent().getClassName());

        // Setting up the chat box opened by the forward is what sends the message to the group.
        Robolectric.buildActivity(ChatBoxActivity.class, opened).setup();
        // 20003 belongs only to the group, so seeing the text there shows it was forwarded.
        assertTrue(messagesSeenBy("20003", "20001-240101090000000", "合同已签").contains("合同已签;"));
    }
}
