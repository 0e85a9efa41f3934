/*
 * Exercises notices end to end against a local BackendServer, changing the logged-in user between
 * steps by rewriting the SPUtil login values. send() fills CreateNoticeActivity, answers the
 * colleague picker with a prepared result and saves. The tests then read the server's store
 * directly, or open AllNoticeActivity, NoticeDetailsActivity or NoticeReportsActivity under some
 * login. They poll each screen until the expected text shows or a time limit passes. One test
 * inserts the sender into the local EMPLOYEE table, and one plays an uploaded voice file with
 * DeviceAudio installed.
 */
package com.cmcc.officeSuite.service.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.notice.bean.NoticeBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.DeviceAudio;
import stubs.server.BackendServer;

/**
 * Notices through their screens: a notice written on CreateNoticeActivity to a picked colleague is uploaded with the
 * sender and that colleague as its receivers; that colleague's received notices (AllNoticeActivity) show it after
 * their sync, another colleague's don't.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateNoticeActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        login("20001", "13800000001", "张伟");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Overwrites the four login keys, so every screen opened afterwards runs as this employee. The
     * company stays 10001 for all users.
     */
    private static void login(String employeeId, String mobile, String name) {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, employeeId);
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, mobile);
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, name);
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    /**
     * The same exact-text depth-first search as in the other screen tests: a TextView, or an
     * EditText, must hold exactly this text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the received notices and waits (at most 10 s) for the title to show. */
    private static boolean receivedListShows(String title) throws InterruptedException {
        // Each of up to 100 rounds advances the main looper's clock by 100 ms, which also runs
        // delayed posts, and sleeps 100 ms for background work. The final check is returned, so
        // false means the title never showed.
        Activity list = Robolectric.setupActivity(AllNoticeActivity.class);
        for (int i = 0; i < 100 && !shows(list.getWindow().getDecorView(), title); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return shows(list.getWindow().getDecorView(), title);
    }

    /** Writes a notice on CreateNoticeActivity to the picked colleague and sends it; returns the screen. */
    private static CreateNoticeActivity send(String title, String name, String mobile, String employeeId)
            throws InterruptedException {
        CreateNoticeActivity create = Robolectric.setupActivity(CreateNoticeActivity.class);
        ((EditText) create.findViewById(R.id.newmission_title_et)).setText(title);
        ((EditText) create.findViewById(R.id.newmission_text_content_et)).setText("周三上午检查消防设施");
        // The picker's result is built here instead of being chosen on its screen: one
        // EmployeeBean with a name, a mobile and an employee id. The id is what appears in the
        // stored receiver list.
        ArrayList<EmployeeBean> picked = new ArrayList<EmployeeBean>();
        EmployeeBean to = new EmployeeBean(name, mobile);
        to.setEmployeeId(employeeId);
        picked.add(to);
        GridView receivers = (GridView) create.findViewById(R.id.gridview);
        // Before anyone is picked, cell 0 is the add cell, and clicking it starts the picker. The
        // started intent is then answered with RESULT_OK and the list under SELECTED_EMPLOYEES.
        receivers.performItemClick(null, 0, 0);
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_EMPLOYEES", picked));
        // Idling lets the grid rebuild from the result before its children are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // the plus shows on the add cell only, not over the picked colleague
        assertEquals(View.GONE, receivers.getChildAt(0).findViewById(R.id.iv_add).getVisibility());
        assertEquals(View.VISIBLE, receivers.getChildAt(1).findViewById(R.id.iv_add).getVisibility());
        // Saving uploads asynchronously. The loop waits up to 200 × 50 ms for the screen to
        // finish, and the caller decides whether a screen that hasn't finished fails the test.
        create.findViewById(R.id.btn_save).performClick();
        for (int i = 0; i < 200 && !create.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return create;
    }

    @Test
    public void noticeReachesItsReceiverOnly() throws Exception {
        assertTrue(send("安全检查通知", "王强", "13800000003", "20003").isFinishing());
        // The stored receivers are the sender's id followed by the picked one, comma-separated
        // with no spaces. get(0) takes the first entry in the annto collection.
        assertEquals("20001,20003", server.store().list("annto").get(0).getAsJsonObject().get("atReciver").getAsString());

        // Checked first under a colleague who wasn't picked, then under the receiver. Each
        // receivedListShows opens a new AllNoticeActivity with the login current at that moment.
        login("20002", "13800000002", "李娜");
        assertFalse(receivedListShows("安全检查通知"));
        login("20003", "13800000003", "王强");
        assertTrue(receivedListShows("安全检查通知"));

    }

    @Test
    public void noticeDetailsNameTheSender() throws Exception {
        send("安全检查通知", "王强", "13800000003", "20003");
        // Inserted after sending, so that employee 20001 has the name 张伟 in the local EMPLOYEE
        // table when the receiver opens the details.
        BaseDBHelper.getDatabase().execSQL("insert into EMPLOYEE(EMPLOYEE_ID,EMPLOYEE_NAME,MOBILE,EMPLOYEE_STATUS,DEPARTMENT_NO,COMPANY_ID)"
                + " values (?,?,?,?,?,?)", new Object[] {"20001", "张伟", "13800000001", "1", "1003", "10001"});
        login("20003", "13800000003", "王强");
        Activity list = Robolectric.setupActivity(AllNoticeActivity.class);
        for (int i = 0; i < 100 && !shows(list.getWindow().getDecorView(), "安全检查通知"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        ((PullToRefreshListView) list.findViewById(R.id.pull_list)).getRefreshableView().performItemClick(null, 0, 0);
        // Clicking row 0 of the inner ListView starts NoticeDetailsActivity. Its intent is
        // replayed into a real instance so the creator line can be read.
        Activity details = Robolectric.buildActivity(NoticeDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("发送人：张伟", ((TextView) details.findViewById(R.id.tv_notice_creator)).getText().toString());
    }

    @Test
    public void noticeDetailsPlayTheVoice() throws Exception {
        // Installed before the details screen is built, so playback goes through DeviceAudio.
        DeviceAudio.install();
        // a recorded voice of a second: the AMR header and 50 silent frames
        byte[] amr = Arrays.copyOf("#!AMR\n".getBytes("US-ASCII"), 56);
        // copyOf pads the six header bytes with zeros up to 56. fill then overwrites indexes 6
        // through 55: 50 bytes, one per frame.
        Arrays.fill(amr, 6, 56, (byte) 0x7c);
        NoticeBean notice = new NoticeBean();
        notice.atCreator = "20001";
        // The notice is handed to the details screen directly in its intent, so no sending, list
        // or sync is involved. Only atCreator and the stored file reference in atVoice are set.
        notice.atVoice = server.store().saveFile("Notice/1", "sound.amr", amr);
        Activity details = Robolectric.buildActivity(NoticeDetailsActivity.class, new Intent().putExtra("notice", notice)).setup().get();
        TextView play = (TextView) details.findViewById(R.id.tv_notice_voice);
        play.performClick();
        // Waits up to 100 × 50 ms for the button's text to become 正在播放 after the click.
        for (int i = 0; i < 100 && !play.getText().toString().equals("正在播放"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("正在播放", play.getText().toString());
    }

    /** Opens 通知报表, waits (at most 10 s) for the received total and gives the sent, sent-success, received texts. */
    private static String report() throws InterruptedException {
        // The received total starts as 共计0条, and the loop waits up to 100 rounds of 100 ms for it
        // to change. The sent counts are therefore read after the received one has loaded. If it
        // never changes, the string still comes back containing 共计0条.
        Activity report = Robolectric.setupActivity(NoticeReportsActivity.class);
        TextView received = (TextView) report.findViewById(R.id.statistics_receiver_all_tv);
        for (int i = 0; i < 100 && received.getText().toString().equals("共计0条"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Joined with commas in this order: total sent, sent successfully, total received. For
        // example, 共计2条,2条,共计2条 after two sends.
        return ((TextView) report.findViewById(R.id.statistics_sender_all_tv)).getText() + ","
                + ((TextView) report.findViewById(R.id.statistics_sender_count1_tv)).getText() + "," + received.getText();
    }

    @Test
    public void reportCountsTheSentAndReceivedNotices() throws Exception {
        assertTrue(send("安全检查通知", "陈静", "13800000005", "20006").isFinishing());
        assertTrue(send("消防演练通知", "陈静", "13800000005", "20006").isFinishing());

        // the sender receives his own notices too
        assertEquals("共计2条,2条,共计2条", report());
        // The receiver sent nothing, so both sent figures are zero while the received total is
        // still 2.
        login("20006", "13800000005", "陈静");
        assertEquals("共计0条,0条,共计2条", report());
    }
}
