/*
 * Starts the backend server on a free port, points the province server preference at it and stores
 * a logged-in employee. It then opens 设置 from the more tab of the main activity and taps 数据同步. The
 * activity is destroyed right after the tap. The case then pumps the paused main looper until the
 * EMPLOYEE table has rows, and keeps pumping past the point where the result is delivered. It
 * fails only if that late delivery to the destroyed screen throws or the sync never writes rows.
 */
package com.cmcc.officeSuite.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import start.RealTabHost;
import stubs.server.BackendServer;

/**
 * 工作中心 → 设置: 数据同步 fetches the company directory's changes and tells how many rows it updated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class MoreNewSettingFragmentTest {

    private BackendServer server;

    @Before
    public void loggedIn() throws Exception {
        // Port 0 picks a free port, and the preference below receives its URL.
        server = BackendServer.start(0);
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

    @Test
    public void syncThatAnswersAfterTheScreenIsDestroyedDoesNotCrash() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.tHost.setCurrentTabByTag("more");
        // In paused looper mode the tab change's posted work runs only when the looper is idled;
        // that work creates the more fragment's view.
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().findFragmentByTag("more").getView().findViewById(R.id.rl_setting).performClick();
        ShadowLooper.idleMainLooper();
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag("more_list");
        settings.getView().findViewById(R.id.layout_data_update).performClick();
        // the user leaves and the system destroys the screen before the sync answers
        controller.pause().stop().destroy();
        // Up to 400 rounds of 25 ms real sleep, about 10 seconds, give the sync thread time while
        // the looper clock advances 10 ms per round. The loop stops at the first row.
        for (int i = 0; i < 400 && employees() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("the directory was synced", employees() > 0);
        // the task tells its result 500 ms after the rows are in
        for (int i = 0; i < 40; i++) {
            // The 40 rounds advance the looper by 2 seconds in all, well past the 500 ms delay.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    // Counts the rows of EMPLOYEE and returns 0 when the cursor has no row. The cursor is closed
    // even if reading fails.
    private static int employees() {
        Cursor c = BaseDBHelper.getDatabase().rawQuery("select count(*) from EMPLOYEE", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
