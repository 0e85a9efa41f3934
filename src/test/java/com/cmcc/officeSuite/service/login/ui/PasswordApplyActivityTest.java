/*
 * Drives PasswordApplyActivity under Robolectric against a local stub backend. Each test opens the
 * screen with a status, a mobile, an apply count and a mailbox in the intent, then clicks one
 * delivery button. confirmAndWait then pumps the paused main looper until the confirmation dialog
 * can be accepted and the next screen starts. Finally the stub's store is read to check which
 * channel, sms or mail, carried the password and to whom.
 */
package com.cmcc.officeSuite.service.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/** Password apply: a login password is sent by SMS or to the bound mailbox, and the login screen opens for it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PasswordApplyActivityTest {

    /**
     * A new stub is started for each test, and its store records every message the app sends.
     */
    private BackendServer server;

    @Before
    public void pointAtBackend() throws Exception {
        // Port 0 lets the stub choose a free port, so url() is only meaningful after start.
        server = BackendServer.start(0);
        // The province-server preference is written before configAddress runs, so requests made in
        // the test go to the stub under its /cmhbserver path.
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its buttons can be clicked
     * straight away.
     */
    private static PasswordApplyActivity open() {
        Intent intent = new Intent().putExtra("status", "1").putExtra("mobile", "13800000001")
                .putExtra("canApplyCount", 5).putExtra("email", "zhangwei@example.com");
        return Robolectric.buildActivity(PasswordApplyActivity.class, intent).setup().get();
    }

    /** Confirms the latest dialog once it is the send confirmation; answers the screen opened next (waits, bounded). */
    private static Intent confirmAndWait(PasswordApplyActivity apply) throws InterruptedException {
        // next stays null until an activity is started; after 100 rounds of about 50 ms (roughly 5
        // seconds) the loop gives up and the assertion below fails.
        Intent next = null;
        boolean confirmed = false;
        for (int i = 0; i < 100 && next == null; i++) {
            // With the looper paused, posted callbacks, including any result from the backend
            // call, run only when idled here.
            ShadowLooper.idleMainLooper();
            Dialog confirm = ShadowDialog.getLatestDialog();
            // The dialog is recognised by its tip_ok_btn view; confirmed ensures OK is clicked
            // once even if the dialog stays showing over several rounds.
            if (!confirmed && confirm != null && confirm.isShowing() && confirm.findViewById(R.id.tip_ok_btn) != null) {
                confirm.findViewById(R.id.tip_ok_btn).performClick();
                confirmed = true;
            }
            next = shadowOf(apply).getNextStartedActivity();
            // The sleep gives background work time to finish between idles.
            Thread.sleep(50);
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void passwordIsSentBySmsWhenNoSecurityQuestionIsSet() throws Exception {
        PasswordApplyActivity apply = open();
        apply.findViewById(R.id.sms_get_password).performClick();

        Intent next = confirmAndWait(apply);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must be told, through the dynamic extra, that it opens for a dynamic
        // password.
        assertEquals("com.cmcc.officeSuite.dynamic", next.getStringExtra("dynamic"));
        // Only the first recorded sms is checked; its recipient must be the mobile passed in
        // open().
        assertEquals("13800000001", server.store().list("sms").get(0).getAsJsonObject().get("to").getAsString());
    }

    @Test
    public void passwordIsSentToTheBoundMailbox() throws Exception {
        PasswordApplyActivity apply = open();
        apply.findViewById(R.id.email_get_password).performClick();

        Intent next = confirmAndWait(apply);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The mail path must also keep the mobile as the login mobile preference.
        assertEquals("13800000001", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        JsonObject mail = server.store().list("mail").get(0).getAsJsonObject();
        assertEquals("zhangwei@example.com", mail.get("to").getAsString());
    }
}
