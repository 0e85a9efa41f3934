package com.cmcc.officeSuite.service.mettings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.google.gson.JsonObject;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.obvalin.cmccuc.service.ConferenceService;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/**
 * Starting a meeting on MettingActivity: the chosen colleagues are booked on the conference engine (Efetion), whose
 * answers come back through ConferenceService; the meeting the engine made is then recorded on the server with its
 * passwords, and the meeting details open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class MettingActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "张伟");
        // The application binds the conference service at its start; Robolectric creates no bound service itself.
        Robolectric.buildService(ConferenceService.class).create();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void meetingWithChosenColleaguesIsBookedAndRecorded() throws Exception {
        MettingActivity activity = Robolectric.buildActivity(MettingActivity.class).setup().get();
        activity.findViewById(R.id.btn_conf).performClick();
        assertEquals(0, server.store().list("teleconference").size());

        ArrayList<EmployeeBean> chosen = new ArrayList<EmployeeBean>();
        chosen.add(employee("20002", "李娜", "13800000002"));
        chosen.add(employee("20003", "王强", "13800000003"));
        activity.findViewById(R.id.tv_add_people).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkManSelectActivity.class.getName(), select.getComponent().getClassName());
        shadowOf(activity).receiveResult(select, 1, new Intent().putExtra("SELECTED_EMPLOYEES", chosen));
        activity.editTheme.setText("项目评审");
        activity.findViewById(R.id.btn_conf).performClick();

        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the meeting was not recorded", next);
        assertEquals(MettingDetailActivity.class.getName(), next.getComponent().getClassName());
        JsonObject row = server.store().list("teleconference").get(0).getAsJsonObject();
        assertEquals("项目评审", row.get("title").getAsString());
        assertEquals("13800000002,13800000003", row.get("employeeMobiles").getAsString());
        assertEquals("李娜,王强", row.get("employeeNames").getAsString());
        assertFalse(row.get("meetingId").getAsString().isEmpty());
        assertFalse(row.get("meetingPassword").getAsString().isEmpty());
    }

    private static EmployeeBean employee(String id, String name, String mobile) {
        EmployeeBean bean = new EmployeeBean();
        bean.setEmployeeId(id);
        bean.setName(name);
        bean.setMobile(mobile);
        bean.setMPhotoUir("");
        return bean;
    }
}
