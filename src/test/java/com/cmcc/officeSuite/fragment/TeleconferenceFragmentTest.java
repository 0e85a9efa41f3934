/*
 * Points the app at a backend address that was just stopped, so the teleconference password
 * request cannot connect. It then opens the dial screen's 电话会议 tab and expects the progress dialog
 * that appears to close within about five seconds of real time.
 */
package com.cmcc.officeSuite.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.activity.ContactsActivity;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/**
 * The dial screen's 电话会议 page asks the server for the teleconference password while it shows 正在初始化电话会议.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class TeleconferenceFragmentTest {

    @Test
    public void progressClosesWhenThePasswordRequestFails() throws Exception {
        // the backend is down: the request gets no answer
        BackendServer server = BackendServer.start(0);
        // The URL is taken while the server is up, so after stop it names a port with nothing
        // listening.
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        server.stop();
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");

        ContactsActivity dial = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        dial.findViewById(R.id.id_tab_tel_ll).performClick();
        // Runs the tab click's posted work so that the progress dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Up to 200 rounds of 25 ms real time, about 5 seconds, stopping as soon as the dialog
        // closes.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertFalse("正在初始化电话会议 still shows", progress.isShowing());
    }
}
