package com.cmcc.officeSuite.service.mettings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.mettings.bean.MettingInfo;

import java.time.Duration;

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
import stubs.server.Json;

/** The meeting control screen shows the meeting's passwords; only its host may end it, which closes it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class MettingControlActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        server.store().add("teleconference", Json.obj("id", 7, "title", "周例会", "mobile", "13800000001",
                "status", 0, "employeeMobiles", "13800000002", "meetingId", "1000"));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void onlyTheHostEndsTheMeeting() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000002");
        MettingControlActivity guest = open();
        assertEquals("主持人密码:    284373", ((TextView) guest.findViewById(R.id.tv_pwd1)).getText().toString());
        guest.findViewById(R.id.rl_end).performClick();
        assertEquals("您不是主持人, 不能结束会议! ", ShadowToast.getTextOfLatestToast());
        assertFalse(guest.isFinishing());

        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        MettingControlActivity host = open();
        host.findViewById(R.id.rl_end).performClick();
        for (int i = 0; i < 200 && !host.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("no answer from the server", host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals(3, server.store().find("teleconference", "id", "7").get("status").getAsInt());
    }

    private static MettingControlActivity open() {
        MettingInfo info = new MettingInfo();
        info.setId(7);
        info.setTitle("周例会");
        info.setMobile("13800000001");
        info.setCreateName("张伟");
        info.setStartTime(Json.obj("time", System.currentTimeMillis() - 60000L).toString());
        info.setEmployeeNames("李娜");
        info.setMeetingId("1000");
        info.setMeetingPassword("284373");
        info.setMeetingPassword2("486684");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MettingControlActivity.class)
                .putExtra("mettingInfo", info);
        return Robolectric.buildActivity(MettingControlActivity.class, intent).setup().get();
    }
}
