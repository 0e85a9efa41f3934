/*
 * Checks that PersonerSettingActivity, after DataSynTask has synced contact data from
 * BackendServer, shows the login employee's email. It also checks that the edited mood phrase and
 * QQ reach the server row of employee 20001. Setup stores the server address and the login mobile,
 * id and company id. The sync result arrives as a Message on a main-looper handler, and each later
 * step is awaited with waitFor, because the sync and the save both answer asynchronously.
 */
package com.cmcc.officeSuite.service.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.sys.version.task.DataSynTask;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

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
import stubs.server.Json;

/**
 * Personal settings after the contact data is synced: PersonerSettingActivity shows the employee's own data and, once
 * the save is confirmed, the changes reach the server's employee row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class PersonerSettingActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Polls for at most 10 seconds, alternating 50 ms of main-looper tasks with a 20 ms sleep. It
     * never fails by itself, so each call is followed by its own assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void savedPersonalDataReachesTheServer() throws Exception {
        // 99 marks "no message yet"; the handler overwrites it with the message's what.
        final int[] sync = {99};
        new DataSynTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sync[0] = msg.what;
            }
        }).execute("");
        // execute("") runs the sync in the background; its handler is on the main looper, which
        // waitFor keeps running.
        waitFor(() -> sync[0] != 99);
        assertEquals(DataSynTask.SYNC_SUCC, sync[0]);

        final PersonerSettingActivity activity = Robolectric.buildActivity(PersonerSettingActivity.class).setup().get();
        final EditText email = (EditText) activity.findViewById(R.id.et_email);
        // The email field is filled from the synced data only after the activity starts, so it is
        // polled.
        waitFor(() -> "zhangwei@example.com".equals(email.getText().toString()));
        assertEquals("zhangwei@example.com", email.getText().toString());
        ((EditText) activity.findViewById(R.id.et_motion)).setText("我爱工作");
        ((EditText) activity.findViewById(R.id.et_qq)).setText("10001");
        // save is called directly with a null view. It opens a confirm dialog, and that dialog's
        // OK button sends the data.
        activity.save(null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.redpackagetip_ok_btn).performClick();

        // The row is fetched once and then polled, so the server's update has to show in this same
        // object.
        final JsonObject emp = server.store().employeeById("20001");
        waitFor(() -> "我爱工作".equals(Json.str(emp, "moodPhrase")));
        assertEquals("我爱工作", Json.str(emp, "moodPhrase"));
        assertEquals("10001", Json.str(emp, "qq"));
        // The email wasn't edited, so it must keep its synced value.
        assertEquals("zhangwei@example.com", Json.str(emp, "email"));
        // no new photo was uploaded: the screen closes on the answer
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
