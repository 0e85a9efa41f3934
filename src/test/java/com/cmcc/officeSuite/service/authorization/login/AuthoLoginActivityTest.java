/*
 * Checks the login flow another app uses: AuthoLoginActivity is opened with an app name, a return
 * address and a bitmap logo, and the employee's saved mobile and password come from preferences.
 * Clicking commit logs in against a local BackendServer. The test then polls until the screen
 * finishes and reads the user, company and department out of the JSON string returned under
 * loginData.
 */
package com.cmcc.officeSuite.service.authorization.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * Authorized login for another app: AuthoLoginActivity, opened with the app's name, logo and return address, logs
 * 张伟 in with his saved account, loads his company's directory and hands his user, company and department back to
 * the app that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class AuthoLoginActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // The saved mobile and password are the credentials the commit click logs in with.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_PASSWORD, "abc12345");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theLoggedInUserIsHandedBackToTheAskingApp() throws Exception {
        Intent open = new Intent().putExtra("appName", "会议助手").putExtra("backUrl", "meeting://autho")
                .putExtra("appLogo", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        AuthoLoginActivity login = Robolectric.buildActivity(AuthoLoginActivity.class, open).setup().get();
        login.findViewById(R.id.btn_commit).performClick();
        // A wall-clock deadline of 30 s, longer than the other tests' loops, because login and the
        // directory load both have to finish before the screen closes.
        for (long end = System.currentTimeMillis() + 30000; !login.isFinishing() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("the login screen returns to the app", login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // loginData holds a JSON string, so it is parsed before fields are read with optString.
        JSONObject user = new JSONObject(shadowOf(login).getResultIntent().getStringExtra("loginData"));
        assertEquals("20001", user.optString("userId"));
        assertEquals("张伟", user.optString("userName"));
        assertEquals("10001", user.optString("companyId"));
        assertEquals("湖北示范科技有限公司", user.optString("companyName"));
        assertEquals("1002", user.optString("departmentId"));
    }
}
