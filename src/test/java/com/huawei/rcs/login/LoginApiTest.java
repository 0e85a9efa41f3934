/*
 * Checks login status reporting through LoginApi's local broadcast. After init, a login must
 * broadcast connecting then connected, leave the status at connected and remember the user name. A
 * logout must broadcast only disconnected while the status drops to idle. A second test calls the
 * IMSI login straight after init and expects RESULT_OK.
 */
package com.huawei.rcs.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginApiTest {

    @Test
    public void loginAndLogoutReportTheirStatusToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        LoginApi.init(app, "V1.2.88.21-02230000");
        final List<Integer> statuses = new ArrayList<Integer>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is stored for an intent that lacks the status extra.
                statuses.add(intent.getIntExtra(LoginApi.PARAM_NEW_STATUS, -1));
            }
        }, new IntentFilter(LoginApi.EVENT_LOGIN_STATUS_CHANGED));

        UserInfo userInfo = new UserInfo();
        userInfo.username = "sip:+8613800000001@ims.example.com";
        userInfo.password = "secret";
        LoginApi.login(userInfo, new LoginCfg());
        // One second of looper time lets the login's broadcasts all arrive before the list is
        // compared.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(Arrays.asList(LoginApi.STATUS_CONNECTING, LoginApi.STATUS_CONNECTED), statuses);
        assertEquals(LoginApi.STATUS_CONNECTED, LoginApi.getStatus());
        assertEquals(userInfo.username, LoginApi.getLastUserName());

        // Cleared so that the logout's broadcasts are compared on their own.
        statuses.clear();
        LoginApi.logout();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(Arrays.asList(LoginApi.STATUS_DISCONNECTED), statuses);
        // The status read back is idle, not the disconnected value that was broadcast.
        assertEquals(LoginApi.STATUS_IDLE, LoginApi.getStatus());
    }

    @Test
    public void imsiLoginWithoutDmModeSetGivesAResult() {
        LoginApi.init(RuntimeEnvironment.getApplication(), "V1.2.88.21-02230000");

        // No DM mode is set at any point before this IMSI login is tried.
        assertEquals(LoginApi.RESULT_OK, LoginApi.loginWithImsi("86", "460001234567890"));
    }
}
