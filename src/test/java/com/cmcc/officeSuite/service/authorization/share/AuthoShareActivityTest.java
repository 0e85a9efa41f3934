/*
 * Tests sharing from another app into chat. Each test opens AuthoShareActivity through open() for
 * employee 20001 against a local BackendServer, with the push service pointed at the loopback
 * host. A test picks a colleague by adding a button to the btns layout, confirms or cancels the
 * dialog, and then checks the started chat intent and the messages stored on the backend. The
 * other tests cover the long-press menu of the share chat, sharing to oneself, and a
 * ProgressDialog that has to close on every path, including when the chats cannot be fetched.
 */
package com.cmcc.officeSuite.service.authorization.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.service.chat.activity.ChatForwardActivity;
import com.cmcc.officeSuite.service.chat.bean.ChatMsgEntity;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkBtnsLinerLayout;
import com.cmcc.officeSuite.service.push.PushService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * Sharing from another app into a chat: AuthoShareActivity, opened with the app's name, logo and text for 张伟,
 * shares the text to the colleague he picks; a chat session is made on the backend, the text is sent in it (李娜
 * gets it) and the share chat opens with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class AuthoShareActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        // Sets the MQTT host to the loopback address before any screen starts the push service.
        System.setProperty(PushService.MQTT_HOST_PROPERTY, "127.0.0.1");
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "张伟");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * The intent every share test opens the screen with: the asking app's name and logo, the
     * sharer's company, user, department, name and mobile, and the text to share under "message".
     */
    private static Intent open() {
        return new Intent().putExtra("appName", "会议助手")
                .putExtra("appLogo", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
                .putExtra("companyId", "102700000100001").putExtra("userId", "20001").putExtra("departmentId", "1002")
                .putExtra("employeeName", "张伟").putExtra("mobile", "13800000001").putExtra("message", "周报已上传");
    }

    @Test
    public void aSharedTextIsSentToThePickedColleagueAndItsChatOpens() throws Exception {
        AuthoShareActivity share = Robolectric.buildActivity(AuthoShareActivity.class, open()).setup().get();
        ((LinkBtnsLinerLayout) share.findViewById(R.id.btns)).addBtn("20002", "李娜", "13800000002", "", "", "", "");
        share.findViewById(R.id.ibtn_top_sure).performClick();
        // The confirm dialog is the latest one shown after the sure click; clicking ll_button_ok
        // sends the share.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ll_button_ok).performClick();

        Intent chat = chatOpenedBy(share);
        assertEquals(AuthoShareChatBoxActivity.class.getName(), chat.getComponent().getClassName());
        // The session id joins the sender's and the receiver's employee ids with an underscore.
        assertEquals("20001_20002", chat.getStringExtra("sessionId"));
        // Reads the backend's messages for receiver 20002 to prove the text was actually sent.
        JSONArray messages = InterfaceServlet.queryMessage("", "20002", "", "", "", "").optJSONArray("messages");
        assertEquals(1, messages.length());
        assertEquals("周报已上传", messages.getJSONObject(0).optString("messageContent"));
        assertEquals("20001_20002", messages.getJSONObject(0).optString("sessionId"));

        AuthoShareChatBoxActivity box = Robolectric.buildActivity(AuthoShareChatBoxActivity.class, chat).setup().get();
        ListView list = (ListView) box.findViewById(R.id.listview);
        assertEquals(1, list.getCount());
        // The share screen closes once the chat is opened.
        assertTrue(share.isFinishing());

        // a second share to 李娜 finds their chat in place: the text goes into it and it opens
        share = Robolectric.buildActivity(AuthoShareActivity.class, open()).setup().get();
        ((LinkBtnsLinerLayout) share.findViewById(R.id.btns)).addBtn("20002", "李娜", "13800000002", "", "", "", "");
        share.findViewById(R.id.ibtn_top_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok).performClick();
        chat = chatOpenedBy(share);
        assertEquals("20001_20002", chat.getStringExtra("sessionId"));
        // The chat intent carries the colleague's name under chatEname.
        assertEquals("李娜", chat.getStringExtra("chatEname"));
        messages = InterfaceServlet.queryMessage("", "20002", "", "", "", "").optJSONArray("messages");
        // A second message shows up in the same session, so the existing chat was reused instead
        // of a new one being made.
        assertEquals(2, messages.length());
        assertEquals("20001_20002", messages.getJSONObject(1).optString("sessionId"));
    }

    @Test
    public void aLongPressOnALineOfTheShareChatShowsItsMenuAndItsForwardOpens() {
        ChatMsgEntity line = new ChatMsgEntity();
        line.messageType = "1";
        line.content = "周报已上传";
        line.sessionId = "20001_20002";
        line.sender = "20001";
        line.ownerUserId = "20001";
        // Stores the line in the local message database first, so the chat box has one row to show
        // when it opens.
        DbHandle.createMessage(line);
        AuthoShareChatBoxActivity box = Robolectric.buildActivity(AuthoShareChatBoxActivity.class,
                new Intent().putExtra("sessionId", "20001_20002").putExtra("employeeId", "20001")).setup().get();
        ListView list = (ListView) box.findViewById(R.id.listview);
        // The long press goes on the content view of the first row, built fresh from the adapter.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chatcontent).performLongClick();
        // The third entry of the menu dialog is the one that starts ChatForwardActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_three).performClick();
        assertEquals(ChatForwardActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShareToOneselfStopsWithItsMessage() {
        AuthoShareActivity share = Robolectric.buildActivity(AuthoShareActivity.class, open()).setup().get();
        ((LinkBtnsLinerLayout) share.findViewById(R.id.btns)).addBtn("20001", "张伟", "13800000001", "", "", "", "");
        share.findViewById(R.id.ibtn_top_sure).performClick();
        assertEquals("分享失败：无法分享给自己", ShadowToast.getTextOfLatestToast());
        // Sharing to oneself stops before the confirm dialog, and no loading dialog is left
        // showing either.
        assertFalse("no confirm dialog", ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertNull(loading());
    }

    private static Intent chatOpenedBy(AuthoShareActivity share) throws InterruptedException {
        Intent chat = null;
        // getNextStartedActivity removes the intent it returns, so the loop stops at the first
        // started screen or gives up after 10 s.
        for (long end = System.currentTimeMillis() + 10000; chat == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            chat = shadowOf(share).getNextStartedActivity();
        }
        assertNotNull("the share chat opens", chat);
        return chat;
    }

    @Test
    public void theLoadingDialogClosesWhenNobodyIsPickedAndWhenTheShareIsCancelled() throws Exception {
        AuthoShareActivity share = Robolectric.buildActivity(AuthoShareActivity.class, open()).setup().get();
        // Waits for the loading dialog of the first chat load to close, so the assertions below
        // concern only the dialog the sure click might open.
        for (long end = System.currentTimeMillis() + 10000; loading() != null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(); // the chats' first load
            Thread.sleep(50);
        }
        share.findViewById(R.id.ibtn_top_sure).performClick();
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        assertNull(loading());

        ((LinkBtnsLinerLayout) share.findViewById(R.id.btns)).addBtn("20002", "李娜", "13800000002", "", "", "", "");
        share.findViewById(R.id.ibtn_top_sure).performClick();
        // Cancelling the confirm dialog has to close the loading dialog too.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_cancel).performClick();
        assertNull(loading());
    }

    @Test
    public void theLoadingDialogClosesWhenTheChatsCannotBeFetched() throws Exception {
        // Port 1 on loopback is not the test server, so the chat fetch fails and the test checks
        // that the loading dialog still closes.
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, "http://127.0.0.1:1/cmhbserver");
        Common.configAddress("update");
        Robolectric.buildActivity(AuthoShareActivity.class, open()).setup();
        for (long end = System.currentTimeMillis() + 10000; loading() != null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(loading());
    }

    /** The 正在加载，请稍候... dialog, while it shows. */
    private static Dialog loading() {
        // Returns the first ProgressDialog among the dialogs shown so far that is still showing,
        // or null when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }
}
