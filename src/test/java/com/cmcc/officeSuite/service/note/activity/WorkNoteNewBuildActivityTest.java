/*
 * Drives WorkNoteMainActivity and WorkNoteNewBuildActivity against a local BackendServer. Setup
 * points the app at the server and stores a logged-in employee in SPUtil before any activity is
 * created. The test then moves the main screen to the next day and takes the intent that the add
 * button starts. It saves a note from that screen and waits for the screen to finish. Finally it
 * checks that an alarm is scheduled and searches a new main screen's view tree for the note's
 * text.
 */
package com.cmcc.officeSuite.service.note.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * Work notes through their screens: on the work note screen the user turns to tomorrow and writes a note there; it is
 * saved on the server, its reminder alarm is set, and tomorrow's page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkNoteNewBuildActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A new server is started for each test and stopped in @After. The app gets its address
        // from url() plus the /cmhbserver path.
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        // Runs after SP_PROVINCE_SERVER is written, the same order every setup in these tests
        // uses.
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
        SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, "1002");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the string.
     * Partial matches don't count, and an EditText qualifies because it extends TextView.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void noteWrittenForTomorrowIsSavedRemindedAndListed() throws Exception {
        WorkNoteMainActivity main = Robolectric.setupActivity(WorkNoteMainActivity.class);
        // The screen is moved to tomorrow before add is tapped, so the new-note screen opened from
        // the captured intent belongs to that day.
        main.findViewById(R.id.work_note_next_tv).performClick();
        main.findViewById(R.id.work_note_add_tv).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();

        WorkNoteNewBuildActivity build = Robolectric.buildActivity(WorkNoteNewBuildActivity.class, add).setup().get();
        ((EditText) build.findViewById(R.id.et_content)).setText("给客户回电话");
        build.findViewById(R.id.new_built).performClick();
        // The save completes asynchronously. The loop drains the main looper and sleeps in turns,
        // up to 200 × 50 ms = 10 s, until the activity finishes, and the assertion after it fails
        // if it never does.
        for (int i = 0; i < 200 && !build.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(build.isFinishing());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Checks only that some alarm is scheduled, not its time or its intent.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // A new instance, moved to tomorrow again in the same way before its view tree is searched
        // for the note.
        WorkNoteMainActivity again = Robolectric.setupActivity(WorkNoteMainActivity.class);
        again.findViewById(R.id.work_note_next_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(again.getWindow().getDecorView(), "给客户回电话"));
    }
}
