/*
 * Drives SettingMettingPasswordActivity through its three steps against a BackendServer: request a
 * code, enter the code read back from the log, then set and confirm a password. startBackend
 * points the app's province server at that server, stores the login mobile and starts CoreService
 * before each test, and stopBackend stops the server afterwards. Every step answers
 * asynchronously, so waitFor polls a condition while running main-looper tasks. The test then
 * checks the result code, the server's telSdkPassword map and the local preference.
 */
package com.cmcc.officeSuite.service.mettings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.uc.aidl.IMessageForServer;
import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.obvalin.cmccuc.service.CoreService;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.server.BackendServer;

/**
 * Setting the teleconference password: the engine sends a verification code, the code is checked, and the new
 * password is set on the engine and then kept on the server for the next login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class SettingMettingPasswordActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server take any free port; url() then gives the address the app is
        // pointed at below.
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // This mobile is the key twice over: the code is looked for under this number in sentCode,
        // and the server keeps the password under it.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        // The application starts the engine's service; Robolectric creates no service itself.
        Robolectric.buildService(CoreService.class, new Intent(IMessageForServer.class.getName())).create().startCommand(0, 1);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void passwordIsSetAfterTheCodeIsChecked() throws Exception {
        SettingMettingPasswordActivity activity = Robolectric.buildActivity(SettingMettingPasswordActivity.class).setup().get();
        activity.findViewById(R.id.btn_code).performClick();
        // A one-element array lets the lambda hand the found code out, since a local captured by a
        // lambda must be effectively final.
        String[] code = new String[1];
        // Polls until a log line with a code for this number appears.
        waitFor(() -> (code[0] = sentCode()) != null);

        ((EditText) activity.findViewById(R.id.edit_code)).setText(code[0]);
        activity.findViewById(R.id.btn_check_code).performClick();
        View password = activity.findViewById(R.id.ll_input_password);
        // The password inputs become visible only after the code check is answered, so their
        // visibility is what the test waits on.
        waitFor(() -> password.getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.edit_password)).setText("meet2026");
        ((EditText) activity.findViewById(R.id.edit_confirm_password)).setText("meet2026");
        activity.findViewById(R.id.btn_confirm_up_pwd).performClick();
        // Setting the password finishes the activity with RESULT_OK.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server's telSdkPassword map holds the new password under the login mobile, and the
        // app also keeps a copy in SP_METTING_PASSWORD.
        assertEquals("meet2026", server.store().map("telSdkPassword").get("13800000001").getAsString());
        assertEquals("meet2026", SPUtil.getString(Constants.SP_METTING_PASSWORD));
    }

    /** The code the engine sent to the phone (the stand-in shows it in its log). */
    private static String sentCode() {
        // Scans every log line with this tag and returns the digits of the first line that
        // matches. Null means no code has been logged yet, which keeps waitFor polling.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("libefetion.so")) {
            Matcher m = Pattern.compile("verification code for 13800000001: (\\d+)").matcher(item.msg);
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    /**
     * Tries up to 200 times. Each try sleeps 25 ms for background threads, then runs 10 ms of
     * main-looper time, so the wait is about 7 seconds at most. If the condition is still false at
     * the end, it fails with "no answer".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("no answer", done.getAsBoolean());
    }
}
