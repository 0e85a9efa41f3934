/*
 * Drives the launcher activity from creation to the next screen it starts, against a backend
 * server started for each test. Every test builds CmhbLauncherActivity and uses next to run the
 * paused main looper until an activity intent is issued; the assertions only check which class
 * that intent names. The first-run test follows the guide through to the login screen. The other
 * two mark the launcher as already opened for this version and store an auto-login, then expect
 * the main screen when the saved password is accepted and the login screen when it is not.
 */
package com.cmcc.officeSuite.service.sys.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * Start: the launcher shows the version, checks for an update with the backend, shows the guide on the first run of
 * a version and then the login screen; with a saved login it logs in by itself and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CmhbLauncherActivityTest {

    private BackendServer server;

    @Before
    public void pointAtBackend() throws Exception {
        server = BackendServer.start(0);
        // The server setting is written before Common.configAddress, so the update check and login
        // reach this test's server.
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the activity starts another one (bounded). */
    static Intent next(Activity activity) throws InterruptedException {
        // Runs at most 100 rounds with a 50 ms sleep, about 5 seconds, so a launcher that never
        // moves on yields null instead of hanging. Each round first runs the queued main-looper
        // work, because in paused mode posted or delayed navigation happens only there.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the intent it returns, so each call sees a given
            // start only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void firstRunShowsVersionThenGuideThenLogin() throws Exception {
        CmhbLauncherActivity launcher = Robolectric.buildActivity(CmhbLauncherActivity.class).setup().get();
        // The version label is set during setup and is read before any looper work runs.
        assertEquals("V1.0", ((TextView) launcher.findViewById(R.id.version)).getText().toString());

        Intent guide = next(launcher);
        assertNotNull("the launcher moves on after the version check", guide);
        assertEquals(CmhbAppGuideActivity.class.getName(), guide.getComponent().getClassName());

        // The guide is built from the launcher's own intent, so it receives whatever extras the
        // launcher put there.
        CmhbAppGuideActivity guideActivity = Robolectric.buildActivity(CmhbAppGuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.iv_start_weibo).performClick();
        assertEquals(LoginActivity.class.getName(), next(guideActivity).getComponent().getClassName());
    }

    @Test
    public void savedLoginOpensTheMainScreen() throws Exception {
        // The launcher key has the application version appended, so this false marks only the
        // running version as already opened.
        SPUtil.putBoolean(Constants.SP_OPEN_LAUNCHER + OfficeSuiteApplication.version, false);
        SPUtil.putBoolean(Constants.SP_AUTOLOGIN, true);
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        // The backend accepts this password for this mobile number, as the MainActivity result
        // shows.
        SPUtil.putString(Constants.SP_PASSWORD, "abc12345");

        CmhbLauncherActivity launcher = Robolectric.buildActivity(CmhbLauncherActivity.class).setup().get();
        Intent next = next(launcher);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongSavedPasswordFallsBackToTheLoginScreen() throws Exception {
        SPUtil.putBoolean(Constants.SP_OPEN_LAUNCHER + OfficeSuiteApplication.version, false);
        SPUtil.putBoolean(Constants.SP_AUTOLOGIN, true);
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        // Same setup as the test above, but the backend rejects this password, so the launcher
        // falls back to the login screen.
        SPUtil.putString(Constants.SP_PASSWORD, "wrong123");

        CmhbLauncherActivity launcher = Robolectric.buildActivity(CmhbLauncherActivity.class).setup().get();
        Intent next = next(launcher);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
