/*
 * Seeds the stub's teleconference rows through meeting() and opens MettingDetailActivity, whose
 * ViewPager holds one MeetingFragment per tab position. page() pumps the main looper until the
 * fragment for a position has a non-empty adapter, so each test waits for that tab's server answer
 * before reading rows. Row buttons open MettingControlActivity or book the meeting again.
 * Switching the logged-in mobile preference between host and member checks who may end a meeting.
 */
package com.cmcc.officeSuite.service.mettings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.mettings.adapter.MeetingListAdapter;
import com.cmcc.officeSuite.service.mettings.fragment.MeetingFragment;
import com.google.gson.JsonObject;
import com.obvalin.cmccuc.service.ConferenceService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import stubs.server.Json;

/**
 * The meeting details screen: its three tabs list the user's meetings that have started, those still to come, and
 * all of them, as the server returns them; a started meeting opens its control screen, where only the host ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class MettingDetailActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void tabsSplitStartedAndComingMeetings() throws Exception {
        // Start times are set one hour (3600000 ms) either side of now, so each meeting is clearly
        // either started or still to come.
        long now = System.currentTimeMillis();
        meeting(1, "周例会", now - 3600000L, "13800000001", "13800000002");
        meeting(2, "季度总结", now + 3600000L, "13800000002", "13800000001,13800000003");
        // This one is hosted by another mobile and excludes the user, so it belongs on no tab.
        meeting(3, "别人的会", now + 3600000L, "13800000002", "13800000003");

        MettingDetailActivity activity = Robolectric.buildActivity(MettingDetailActivity.class).setup().get();
        // Tab 0 lists only the meeting that began an hour ago.
        assertEquals("[周例会]", titles(page(activity, 0)));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals("[季度总结]", titles(page(activity, 1)));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The all tab lists both of the user's meetings, the later-starting one first.
        assertEquals("[季度总结, 周例会]", titles(page(activity, 2)));
    }

    @Test
    public void hostEndsAStartedMeetingFromItsRow() throws Exception {
        meeting(1, "周例会", System.currentTimeMillis() - 3600000L, "13800000001", "13800000002");
        MettingDetailActivity activity = Robolectric.buildActivity(MettingDetailActivity.class).setup().get();
        MeetingListAdapter started = page(activity, 0);
        // With a null convertView and parent, the adapter inflates row 0 on its own.
        started.getView(0, null, null).findViewById(R.id.metting_restart_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MettingControlActivity.class.getName(), intent.getComponent().getClassName());

        // The same intent is reopened as a member who is not the host.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000002");
        MettingControlActivity guest = Robolectric.buildActivity(MettingControlActivity.class, intent).setup().get();
        guest.findViewById(R.id.rl_end).performClick();
        // The toast text is compared exactly, including its trailing space.
        assertEquals("您不是主持人, 不能结束会议! ", ShadowToast.getTextOfLatestToast());

        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        MettingControlActivity host = Robolectric.buildActivity(MettingControlActivity.class, intent).setup().get();
        // The host sees the stored meetingPassword, which meeting() builds from the id: id 1 gives
        // m1host.
        assertEquals("主持人密码:    m1host", ((TextView) host.findViewById(R.id.tv_pwd1)).getText().toString());
        host.findViewById(R.id.rl_end).performClick();
        // Up to 200 rounds of a 25 ms sleep, then 10 ms of looper time, waiting for the end
        // request to return.
        for (int i = 0; i < 200 && !host.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("no answer from the server", host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // Ending the meeting sets the stored status of m1 to 3.
        assertEquals(3, server.store().find("teleconference", "meetingId", "m1").get("status").getAsInt());
    }

    @Test
    public void controlScreenShowsTheMembersAndTheirCount() throws Exception {
        meeting(1, "项目评审", System.currentTimeMillis() - 60000L, "13800000001", "13800000002,13800000003");
        // meeting() leaves employeeNames blank, so names are added here for the control screen to
        // show.
        server.store().find("teleconference", "meetingId", "m1").addProperty("employeeNames", "李娜,王强");
        MettingDetailActivity activity = Robolectric.buildActivity(MettingDetailActivity.class).setup().get();
        page(activity, 0).getView(0, null, null).findViewById(R.id.metting_restart_btn).performClick();

        MettingControlActivity control = Robolectric.buildActivity(MettingControlActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // One idle lets the member grid lay out its children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Two comma-separated member mobiles give a count of 2.
        assertEquals("参会人(2)", ((TextView) control.findViewById(R.id.tv_count)).getText().toString());
        GridView members = (GridView) control.findViewById(R.id.gridView);
        assertEquals(2, members.getChildCount());
        // The second cell carries the second name, in the order the names are stored.
        assertEquals("王强", ((TextView) members.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void historyRowStartsItsMeetingAgainAndRecordsIt() throws Exception {
        // Booking again goes through the conference engine, which needs the service created.
        Robolectric.buildService(ConferenceService.class).create();
        // One day ago (86400000 ms), so the meeting is read from the all tab.
        meeting(1, "项目评审", System.currentTimeMillis() - 86400000L, "13800000001", "13800000002,13800000003");
        server.store().find("teleconference", "meetingId", "m1").addProperty("employeeNames", "李娜,王强");
        MettingDetailActivity activity = Robolectric.buildActivity(MettingDetailActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        page(activity, 2).getView(0, null, null).findViewById(R.id.metting_tostart_btn).performClick();

        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the meeting was not recorded", next);
        // The progress dialog must be gone once the next screen starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Booking again appends a second row instead of updating the first, copying the title and
        // names.
        assertEquals(2, server.store().list("teleconference").size());
        JsonObject again = server.store().list("teleconference").get(1).getAsJsonObject();
        assertEquals("项目评审", again.get("title").getAsString());
        assertEquals("李娜,王强", again.get("employeeNames").getAsString());
        assertFalse(again.get("meetingId").getAsString().isEmpty());
    }

    /**
     * Stores one row with startTime as an object of epoch millis plus fixed hours and minutes,
     * status 0, and members as comma-separated mobiles; id 1 gives meetingId m1.
     */
    private void meeting(long id, String title, long start, String host, String members) {
        server.store().add("teleconference", Json.obj("id", id, "title", title, "mobile", host,
                "createrName", "张伟", "startTime", Json.obj("time", start, "hours", 9, "minutes", 5), "status", 0,
                "employeeMobiles", members, "employeeNames", "", "meetingId", "m" + id, "meetingPassword", "m" + id + "host"));
    }

    /** The list of the given tab once its answer has come. */
    private static MeetingListAdapter page(MettingDetailActivity activity, int position) throws InterruptedException {
        // Up to 200 rounds, each advancing the looper clock by 100 ms and sleeping 25 ms.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The cast assumes every fragment the activity holds is a MeetingFragment.
                MeetingFragment page = (MeetingFragment) f;
                // An empty adapter counts as not loaded yet, so this helper cannot be used to
                // check an empty tab.
                if (page.getArguments().getInt("position") == position && page.adapter != null
                        && !page.adapter.meetingInfo.isEmpty()) {
                    return page.adapter;
                }
            }
            Thread.sleep(25);
        }
        // Fails with the tab number; the return exists only for the compiler.
        assertTrue("no meetings on tab " + position, false);
        return null;
    }

    /**
     * Joins titles with ", " inside brackets, matching List.toString, so two titles give "[a, b]"
     * and none gives "[]".
     */
    private static String titles(MeetingListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(i == 0 ? "" : ", ").append(adapter.getItem(i).getTitle());
        }
        return "[" + sb + "]";
    }
}
