/*
 * Exercises announcements against the backend server. Each case starts it on a free port, points
 * the province server preference at it and writes the login preferences for employee 20001 of
 * company 10001. Cases call InterfaceServlet directly, run AnnPermissioinTask or AnnReadTask and
 * block on get, or drive the announcement activities through the popups and dialogs a user taps,
 * found by their text with find. waitFor bridges background requests and the main looper by
 * alternating looper time and real sleeps until a condition holds or ten seconds pass. login is
 * called again within a case to rewrite those preferences for another employee before querying.
 */
package com.cmcc.officeSuite.service.ann.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.ann.activity.AnnListActivity;
import com.cmcc.officeSuite.service.ann.activity.AnnPublishActivity;
import com.cmcc.officeSuite.service.ann.activity.AnnReadActivity;
import com.cmcc.officeSuite.service.ann.activity.AnnSmsResultActivity;
import com.cmcc.officeSuite.service.ann.activity.SmsReadActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.BackendServer;

/**
 * Announcements through the app's own calls on the backend stand-in: the publish right is fetched after login and
 * saved, an announcement published on its screen is listed and opens, an announcement sent to a department reaches its
 * members and no one else, and reading it leaves a read mark; its sender reminds the unread by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnPermissioinTaskTest {
    private BackendServer server;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        SPUtil.init(app);
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // Employee 20001 in department 1002 is also the creator that publish writes, so the
        // announcements in these cases come from the logged-in user.
        login("20001", "13800000001", "1002");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Rewrites the login preferences; the company stays 10001 for every employee.
     */
    private static void login(String employeeId, String mobile, String deptNo) {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, employeeId);
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, mobile);
        SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, deptNo);
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    @Test
    public void publishRightIsSavedAndTheMessageScreenIsTold() throws Exception {
        AnnPermissioinTask task = new AnnPermissioinTask(app, AnnPermissioinTask.SWITCHCOMPANY);
        task.execute("");
        // get blocks up to 10 seconds on the background result, which must be non-null.
        assertNotNull(task.get(10, TimeUnit.SECONDS));
        // The task's completion is posted to the main looper, so it is run here before the saved
        // right and the broadcast are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("101", UtilMethod.getAnnRight("11"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so any earlier ones sent during the task do not
        // matter.
        assertEquals(AnnPermissioinTask.SWITCH_ANN_PERMISSION, sent.get(sent.size() - 1).getAction());
    }

    /** The first view under root that shows the text. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Searches depth-first in child order. The instanceof test in the loop condition ends the
        // loop at once for a leaf view, and the first match found anywhere below wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits at most 10 seconds of wall-clock time, each round advancing the looper 20 ms and
     * sleeping 20 ms so background threads can finish. On timeout it returns quietly, which is why
     * callers assert the condition again afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void publishedAnnouncementIsListedAndOpens() throws Exception {
        AnnPublishActivity publish = Robolectric.buildActivity(AnnPublishActivity.class,
                new Intent().putExtra("type", "11").putExtra("name", "公告")).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("周五例会");
        ((EditText) publish.findViewById(R.id.edit_content)).setText("下午三点开会");
        publish.findViewById(R.id.tv_select_object).performClick();
        // The receiver popup offers its choices by text; 发布到所有人 sends to everyone.
        find(shadowOf(app).getLatestPopupWindow().getContentView(), "发布到所有人").performClick();
        // The button must have been laid out before it is tapped.
        assertTrue(publish.findViewById(R.id.ibtn_top_publish).getWidth() > 0);
        publish.findViewById(R.id.ibtn_top_publish).performClick();
        // Publishing asks for confirmation in a dialog, which is answered with 确定.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The case waits for the publish screen to finish after the request, and that finishing is
        // the signal it checks.
        waitFor(publish::isFinishing);
        assertTrue(publish.isFinishing());

        // the list shows it as a row that opens it
        AnnListActivity list = Robolectric.buildActivity(AnnListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_ann)).getRefreshableView();
        // The list loads from the backend in the background, so this waits until a view showing
        // the title appears.
        waitFor(() -> find(rows, "周五例会") != null);
        View row = find(rows, "周五例会");
        // Climbs from the title text to the list's direct child, the row, so the position and the
        // item click refer to the row itself.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        assertTrue(row.getHeight() > 0);
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        // The click's started intent is read back instead of launching the screen.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AnnReadActivity.class.getName(), opened.getComponent().getClassName());
        // The data extra carries the announcement as JSON, and its content is what was typed.
        assertEquals("下午三点开会", new JSONObject(opened.getStringExtra("data")).getString("content"));
    }

    @Test
    public void cameraPictureIsPublishedWithTheAnnouncement() throws Exception {
        AnnPublishActivity publish = Robolectric.buildActivity(AnnPublishActivity.class,
                new Intent().putExtra("type", "11").putExtra("name", "公告")).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("新厂区");
        ((EditText) publish.findViewById(R.id.edit_content)).setText("见附图");
        publish.findViewById(R.id.tv_select_object).performClick();
        find(shadowOf(app).getLatestPopupWindow().getContentView(), "发布到所有人").performClick();
        // External storage is reported mounted before the picture source is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        publish.findViewById(R.id.tv_select_image).performClick();
        find(shadowOf(app).getLatestPopupWindow().getContentView(), "拍照").performClick();
        // the device's camera writes its picture where it was asked to
        Intent camera = shadowOf(publish).getNextStartedActivity();
        // A 64 by 48 JPEG is written at the EXTRA_OUTPUT path taken from the camera intent, so the
        // picture exists before the result arrives.
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.RGB_565);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK comes with no data intent, so the picture can only be read from that path.
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        publish.findViewById(R.id.ibtn_top_publish).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(publish::isFinishing);
        // The first stored ann entry's announceImg names a file in the server's store, which must
        // hold bytes.
        assertTrue(server.store().file(server.store().list("ann").get(0).getAsJsonObject().get("announceImg").getAsString()).length() > 0);
    }

    /** 张伟's announcement (to a department "2" or the whole company "1"), published through the app's call. */
    private static JSONObject publish(String receiverType, String receiver, String receiverName) throws Exception {
        JSONObject send = new JSONObject();
        send.put("receiver", receiver);
        send.put("receiverName", receiverName);
        send.put("companyId", "10001");
        send.put("receiverType", receiverType);
        send.put("annType", "01");
        send.put("msgType", "1");
        send.put("title", "周五例会");
        send.put("crtUsersid", "20001");
        send.put("crtUsername", "张伟");
        send.put("content", "下午三点开会");
        // Returns the server's answer, whose sid later calls use.
        return InterfaceServlet.sendAnnounce(send);
    }

    @Test
    public void departmentAnnouncementReachesItsMembersAndIsMarkedRead() throws Exception {
        // Receiver type "2" with department 1004.
        JSONObject ann = publish("2", "1004", "技术部");
        assertNotNull(ann);

        // An employee of department 1003 receives nothing.
        login("20002", "13800000002", "1003");
        assertEquals(0, InterfaceServlet.getAllAnnData("10001", "20002", "", "").length());

        login("20003", "13800000003", "1004");
        // A member of 1004 receives it, still unread with isRead "0".
        JSONArray anns = InterfaceServlet.getAllAnnData("10001", "20003", "", "");
        assertEquals(1, anns.length());
        JSONObject received = anns.getJSONObject(0);
        assertEquals("周五例会", received.getString("title"));
        assertEquals("0", received.getString("isRead"));

        AnnReadTask read = new AnnReadTask();
        // The read is recorded for 20003, the employee logged in at this point, as the trace below
        // shows.
        read.execute(received);
        read.get(10, TimeUnit.SECONDS);
        JSONArray trace = InterfaceServlet.queryReadInfo(ann.getString("sid"), "");
        assertEquals(1, trace.length());
        assertEquals("20003", trace.getJSONObject(0).getString("employeeId"));
        assertTrue(InterfaceServlet.getAllAnnData("10001", "20003", "", "").getJSONObject(0).getString("isRead").equals("1"));
    }

    @Test
    public void smsResultCountsTheRemindersSent() throws Exception {
        JSONObject ann = publish("1", "", "全公司");
        // The reminder call answers with the string "true".
        assertEquals("true", InterfaceServlet.sendAnnounceSMS("20001", ann.getString("sid"), "1"));

        AnnSmsResultActivity result = Robolectric.buildActivity(AnnSmsResultActivity.class,
                new Intent().putExtra("data", ann.toString())).setup().get();
        TextView success = (TextView) result.findViewById(R.id.success);
        // The count is filled in after a background request, so the wait ends at the first
        // non-empty text.
        waitFor(() -> success.getText().length() > 0);
        // one to each of the company's 7 employees, none to the other company's
        assertEquals("已成功发送短信有7条", success.getText().toString());
    }

    @Test
    public void readMarksShowTheReadersWithoutAPlus() throws Exception {
        JSONObject ann = publish("2", "1004", "技术部");
        AnnReadActivity read = Robolectric.buildActivity(AnnReadActivity.class,
                new Intent().putExtra("data", ann.toString())).setup().get();
        read.findViewById(R.id.id_tab_readmark).performClick();
        GridView unread = (GridView) read.findViewById(R.id.gridview_un);
        // The grid is filled in after a request, so the case waits for its two children.
        waitFor(() -> unread.getChildCount() == 2);
        assertEquals(2, unread.getChildCount());
        for (int i = 0; i < unread.getChildCount(); i++) {
            // No unread entry may show the add icon.
            assertEquals(View.GONE, unread.getChildAt(i).findViewById(R.id.iv_add).getVisibility());
        }
    }

    @Test
    public void statisticsCountTheReadersOfTheReadMarks() throws Exception {
        JSONObject ann = publish("1", "", "全公司");
        // The sender, logged in as 20001, reads it first.
        new AnnReadTask().execute(ann).get(10, TimeUnit.SECONDS);
        AnnReadActivity read = Robolectric.buildActivity(AnnReadActivity.class,
                new Intent().putExtra("data", ann.toString())).setup().get();
        read.findViewById(R.id.id_tab_statistics).performClick();
        TextView unread = (TextView) read.findViewById(R.id.tv_statistics_unread);
        // The unread count text arrives after a request, so this waits for it.
        waitFor(() -> unread.getText().toString().equals("未读：6人"));
        // the sender has read it, the company's 6 others not
        assertEquals("未读：6人", unread.getText().toString());
        assertEquals("已读：1人", ((TextView) read.findViewById(R.id.tv_statistics_read)).getText().toString());
    }

    @Test
    public void groupSyncThatGetsNoAnswerClosesItsProgressDialog() throws Exception {
        JSONObject ann = publish("1", "", "全公司");
        AnnReadActivity read = Robolectric.buildActivity(AnnReadActivity.class,
                new Intent().putExtra("data", ann.toString())).setup().get();
        // the backend can't be reached now
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, "http://127.0.0.1:1/cmhbserver");
        Common.configAddress("update");
        read.snyAnnounceData();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The sync shows its progress dialog at once.
        assertTrue(progress.isShowing());
        // The request cannot connect, and the dialog must then close within waitFor's ten seconds.
        waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void smsReminderListsTheUnreadAndTheGroupReminderUsesTheirSms() throws Exception {
        JSONObject ann = publish("1", "", "全公司");
        // The sender, employee 20001, reads it, which leaves six unread.
        new AnnReadTask().execute(ann).get(10, TimeUnit.SECONDS);
        SmsReadActivity sms = Robolectric.buildActivity(SmsReadActivity.class,
                new Intent().putExtra("annSid", ann.getString("sid"))).setup().get();
        ListView unread = (ListView) sms.findViewById(R.id.list_view);
        TextView status = (TextView) sms.findViewById(R.id.tv_sms_status);
        // Both the list rows and the status text come from requests, so the wait covers both.
        waitFor(() -> unread.getChildCount() == 6 && status.getText().length() > 0);
        // the company's 6 others, who have not read it
        assertEquals(6, unread.getChildCount());
        // Before any reminder the status shows 0 used out of 1000.
        assertEquals("0条/1000条", status.getText().toString());

        sms.findViewById(R.id.tv_group_read).performClick();
        // used must reach 6, the number the status line then shows before the slash.
        waitFor(() -> sms.used == 6);
        assertEquals("6条/1000条", status.getText().toString());
        // The first unread row shows its sent mark.
        assertEquals(View.VISIBLE, unread.getChildAt(0).findViewById(R.id.tv_send_ok).getVisibility());
    }
}
