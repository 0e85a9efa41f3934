/*
 * Checks the caller-ID overlay. An employee and his department are inserted into the local
 * directory tables; phone states are then driven through the shadowed TelephonyManager, and the
 * views held by the window manager are inspected. BroadcastReceiverUtil first starts
 * TelephonyService during an off-hook call. The reminder is then turned on by writing its config
 * file, and a ringing call from the employee's mobile must produce one overlay with his name and
 * department. Returning to idle must remove it. In paused looper mode nothing posted runs until
 * the test idles the main looper.
 */
package com.cmcc.officeSuite.service.sys.callerIdDiaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Caller ID: with the call reminder switched on, an incoming call from a colleague shows his directory entry over
 * the call screen, and it goes away when the call ends.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TelephonyServiceTest {

    private Application app;

    @Before
    public void directoryWithColleague() throws Exception {
        // Kept in a field because overlays() also needs it to reach the window manager.
        app = RuntimeEnvironment.getApplication();
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "1001");
        // The department row gives the overlay a name to show for the employee's DEPARTMENT_NO;
        // both rows carry the company id stored above as the logged-in company.
        BaseDBHelper.getDatabase().execSQL("insert into DEPARTMENT(DEPARTMENT_NO, DEPARTMENT_NAME, DEPARTMENT_STATUS,"
                + " COMPANY_ID) values (?, ?, 1, ?)", new Object[] {"1003", "市场部", "1001"});
        // The MOBILE value is the number the ringing call uses later; both status columns are 1.
        BaseDBHelper.getDatabase().execSQL("insert into EMPLOYEE(EMPLOYEE_ID, EMPLOYEE_NAME, MOBILE, EMPLOYEE_STATUS,"
                + " DEPARTMENT_NO, COMPANY_ID) values (?, ?, ?, 1, ?, ?)",
                new Object[] {20002, "李娜", "13800000002", "1003", "1001"});
    }

    /**
     * Returns the views added to the window manager, read through its Robolectric shadow; an
     * overlay shown over the call screen appears in this list.
     */
    private List<View> overlays() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void incomingCallShowsTheCallersDirectoryEntry() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // the phone-state receiver starts the service during a call, with the reminder still off
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        shadowOf(app).clearStartedServices(); // those the application starts for itself
        new BroadcastReceiverUtil().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // The intent the receiver issued is used to create and start the service by hand, because
        // Robolectric records started services but does not run them.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TelephonyService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(TelephonyService.class, start).create().startCommand(0, 1);
        // Set back to idle before the reminder is switched on, so the ringing state below is a new
        // change of state.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        // 来电提醒 switched on, as the settings page writes it
        FileOutputStream out = app.openFileOutput("telconfigNew.txt", Context.MODE_PRIVATE);
        out.write("serviceon".getBytes());
        out.close();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000002");
        // Three seconds of looper time let the service handle the ringing state and any delayed
        // work before the overlays are counted.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        List<View> views = overlays();
        // Exactly one view is expected; a second one would mean the entry was added twice.
        assertEquals(1, views.size());
        assertEquals("李娜", ((TextView) views.get(0).findViewById(R.id.tvname)).getText().toString());
        assertEquals("市场部", ((TextView) views.get(0).findViewById(R.id.tvcp)).getText().toString());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        ShadowLooper.idleMainLooper();
        assertTrue("the entry goes when the call ends", overlays().isEmpty());
    }
}
