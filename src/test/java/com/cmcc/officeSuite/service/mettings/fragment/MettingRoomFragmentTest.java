/*
 * Covers the meeting room screen, MettingRoomFragment built as an activity, against BackendServer
 * with a created ConferenceService. The first test makes a two-member contact group through
 * InterfaceServlet and waits for the room list to fill. It then presses that row's open-meeting
 * button and expects MettingDetailActivity to open, with the booking stored on the server. The
 * second test books a meeting through MeetingListAdapter while the room is open and checks that
 * the room opens nothing and records nothing. Both tests poll the main looper with short sleeps,
 * since the engine and server answers come back on other threads.
 */
package com.cmcc.officeSuite.service.mettings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.mettings.activity.MettingDetailActivity;
import com.cmcc.officeSuite.service.mettings.adapter.MeetingListAdapter;
import com.cmcc.officeSuite.service.mettings.bean.MettingInfo;
import com.google.gson.JsonObject;
import com.obvalin.cmccuc.service.ConferenceService;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * 会议室: a group's 发起会议 fetches the group's members from the server, books the meeting with them on the
 * conference engine at a start that it accepts, records it on the server and opens the meeting details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class MettingRoomFragmentTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // The login id owns the group created below, and the login name gives the expected meeting
        // title "张伟的会议".
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "张伟");
        // Only create() runs, so the conference service exists for the booking without getting a
        // start command.
        Robolectric.buildService(ConferenceService.class).create();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void groupMeetingIsBookedWithItsMembersAndListed() throws Exception {
        // An empty first argument creates a new group for employee 20001; its id is read from the
        // first entry of groupData in the answer.
        String groupId = InterfaceServlet.editContactGroup("", "20001", "会议组").optJSONArray("groupData")
                .optJSONObject(0).optString("groupId");
        // Both members carry the new group id, so when the room loads the group has exactly these
        // two.
        JSONArray members = new JSONArray()
                .put(new JSONObject().put("groupId", groupId).put("userId", "20002").put("userName", "李娜")
                        .put("userMobile", "13800000002").put("contactType", "1"))
                .put(new JSONObject().put("groupId", groupId).put("userId", "20003").put("userName", "王强")
                        .put("userMobile", "13800000003").put("contactType", "1"));
        InterfaceServlet.editContactGroupMember("", members);

        MettingRoomFragment room = Robolectric.buildActivity(MettingRoomFragment.class).setup().get();
        ListView list = (ListView) room.findViewById(R.id.lv_metting_room);
        // Waits up to 200 rounds, each 10 ms of looper time plus a 10 ms sleep, for the group list
        // to come back from the server.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Asks the adapter for row 0 to reach that group's open-meeting button.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_open_metting).performClick();

        Intent next = null;
        // The booking goes to the engine and then to the server, so this waits up to 300 rounds
        // for an activity to start. The failure message carries the latest toast to show why none
        // opened.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(room).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("not booked: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(MettingDetailActivity.class.getName(), next.getComponent().getClassName());
        // The single teleconference row records the title and the members' names joined by a
        // comma, in the order they were added.
        JsonObject meeting = server.store().list("teleconference").get(0).getAsJsonObject();
        assertEquals("张伟的会议", meeting.get("title").getAsString());
        assertEquals("李娜,王强", meeting.get("employeeNames").getAsString());
    }

    @Test
    public void meetingStartedFromTheHistoryIsNotTakenAsTheRoomsBooking() throws Exception {
        MettingRoomFragment room = Robolectric.buildActivity(MettingRoomFragment.class).setup().get();
        MettingInfo earlier = new MettingInfo();
        earlier.setTitle("项目评审");
        earlier.setEmployeeMobiles("13800000004");
        // This booking comes from the history list's adapter, with the open room only as its
        // context.
        new MeetingListAdapter(room).createConf(earlier); // 历史会议's 发起会议, while 会议室 is open below

        // For 150 rounds, about 4.5 seconds, it checks at every step that the room has started
        // nothing, so a late start also fails the test.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertNull(shadowOf(room).getNextStartedActivity());
            Thread.sleep(20);
        }
        // The server has no teleconference record for this booking either.
        assertEquals(0, server.store().list("teleconference").size());
    }
}
