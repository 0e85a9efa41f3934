/*
 * Drives LoginActivity.reqLogin against a local stub backend with the main looper paused, so
 * nothing posted to it runs until settle idles it. Each test waits by calling settle(1) again and
 * again and reading back what the screen produced, either the latest AlertDialog or the next
 * started activity. The outcome is then checked through SPUtil and EmployeeDao, which read what
 * the login stored. The server is started and its address stored before the activity is built, so
 * the login screen's requests go to it.
 */
package com.cmcc.officeSuite.service.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * Login: a wrong password is refused with the backend's message; a right one chooses the company and department,
 * loads that company's directory (and no other's) into the database and opens the main screen; a weak password must
 * be set up anew, but a one-time code sent by SMS logs in without being kept.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {

    private BackendServer server;
    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        server = BackendServer.start(0);
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Each round runs everything queued on the paused main looper, then sleeps 50 ms so background
     * work can post its answer.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
        // The message shown is the backend's own text for a wrong password, read from the dialog.
        login.reqLogin("13800000001", "abc99999");
        AlertDialog dialog = null;
        // Up to 100 rounds of settle, about 5 s, for the dialog to appear.
        for (int i = 0; i < 100 && dialog == null; i++) {
            settle(1);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertEquals("密码错误，请重新输入", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void rightPasswordLoadsTheCompanyAndOpensTheMainScreen() throws Exception {
        login.reqLogin("13800000004", "ly888888");
        // in two departments: the choice is asked
        AlertDialog choice = null;
        for (int i = 0; i < 100 && choice == null; i++) {
            settle(1);
            choice = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull("the department choice shows", choice);
        // clickOnItem(1) picks the second department, and the stored employee id becomes 20005 as
        // soon as it is clicked.
        shadowOf(choice).clickOnItem(1);
        assertEquals("20005", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));

        // The main screen only starts once the directory has loaded, so this wait allows up to 200
        // rounds, about 10 s.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            settle(1);
            next = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull("the main screen opens once the directory is loaded", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A colleague from the same company is in the local directory, and the stored name is the
        // logged-in user's own.
        assertEquals("王强", EmployeeDao.getEmployeeNameByEmployeeId("20003"));
        assertEquals("刘洋", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
    }

    /**
     * Returns null if nothing was started within 200 rounds, about 10 s.
     */
    private Intent nextActivity(LoginActivity from) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            settle(1);
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void weakPasswordGoesToSetUpButAnSmsCodeLogsInWithoutBeingKept() throws Exception {
        // A weak password logs in but leads to SetUpPassWordActivity instead of the main screen.
        login.reqLogin("13800000005", "123456");
        assertEquals(SetUpPassWordActivity.class.getName(), nextActivity(login).getComponent().getClassName());

        // Asks for a one-time code through do.applySMSPWD; the listener ignores the answer because
        // the code is read from the server's sms list.
        AsyncRequest.randomPWD(new JSONObject().put("mobile", "13800000005"), "do.applySMSPWD",
                new AsyncRequest.OnResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                    }
                });
        for (int i = 0; i < 100 && server.store().list("sms").size() == 0; i++) {
            settle(1);
        }
        String sms = server.store().list("sms").get(0).getAsJsonObject().get("content").getAsString();
        // The code is taken as the last six characters of the SMS content.
        String code = sms.substring(sms.length() - 6);
        // A new LoginActivity logs in with that code and reaches the main screen directly, while
        // SP_PASSWORD stays empty, so the code is not kept.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.reqLogin("13800000005", code);
        assertEquals(MainActivity.class.getName(), nextActivity(again).getComponent().getClassName());
        assertEquals("", SPUtil.getString(Constants.SP_PASSWORD, ""));
    }

    @Test
    public void aLoginLoadsTheDirectoryOfItsOwnCompanyOnly() throws Exception {
        BaseDBHelper.removeDB(); // an earlier test's database stays open in this class loader
        login.reqLogin("13800000021", "sl123456");
        assertEquals(MainActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        // The stored company id comes from this account, and only its company's staff are loaded:
        // 21002 is found, while 20002 from the other company gives an empty name.
        assertEquals("102700000100001", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        assertEquals("周杰", EmployeeDao.getEmployeeNameByEmployeeId("21002"));
        assertEquals("the other company's people stay out", "", EmployeeDao.getEmployeeNameByEmployeeId("20002"));
    }
}
