/*
 * Runs the gesture lock screens against a local stub backend and checks both the stored
 * preferences and the server's employee record. draw sends synthetic touch events through cell
 * centres of the pad view, and waitFor polls the main looper until a screen finishes after the
 * server answers. Each gesture preference key is a constant followed by the mobile stored in
 * setup, so the stored pattern, the on flag and the server record all belong to that one user. The
 * single test must run in its order: set the pattern, check it with LockActivity, then reset it
 * through the SMS code.
 */
package com.cmcc.officeSuite.service.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;

import com.google.gson.JsonObject;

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

/**
 * The gesture lock before the directory: a pattern is drawn twice on LockSetupActivity and saved locally and on the
 * server (do.updateEmpSafe); LockActivity lets the same pattern through and counts wrong ones; "forgotten" sends an
 * SMS code, and the code typed in resets the gesture (do.resetGesture) and opens the setup again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class LockActivityTest {

    /**
     * The logged-in mobile; it is appended to each gesture preference key and names the employee
     * record read from the stub server.
     */
    private static final String ME = "13800000001";
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, ME);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void patternIsSetCheckedAndReset() throws Exception {
        Intent setupIntent = new Intent().putExtra("isMainAct", true);
        LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class, setupIntent).setup().get();
        View pad = setup.findViewById(R.id.lock_pattern);
        // Cells 0, 1, 2 and 5 are the top row and then the middle of the right column; the first
        // press of the button keeps this drawing and moves on to the confirmation.
        draw(pad, 0, 1, 2, 5);
        setup.findViewById(R.id.right_btn).performClick();
        draw(pad, 0, 1, 2, 5);
        // Drawing the same pattern again enables the button, and pressing it saves the pattern.
        assertTrue("second drawing confirms", setup.findViewById(R.id.right_btn).isEnabled());
        setup.findViewById(R.id.right_btn).performClick();
        // No next activity is checked here, only that the setup screen finishes once the server
        // has answered.
        waitFor(setup, null);
        // The pattern is saved as its cell digits, so cells 0, 1, 2, 5 become "0125", both locally
        // and as gesturePWD on the server.
        assertEquals("0125", SPUtil.getString(Constants.SP_GESTURESECRIT + ME, ""));
        assertTrue(SPUtil.getBoolean(Constants.SP_OPEN_GESTURE + ME, false));
        assertEquals("0125", server.store().employee(ME).get("gesturePWD").getAsString());

        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        pad = lock.findViewById(R.id.lock_pattern);
        // Ending on cell 4 instead of 5 keeps the screen open, and the hint then reports 4 tries
        // left after this first failure.
        draw(pad, 0, 1, 2, 4);
        assertFalse(lock.isFinishing());
        assertEquals("密码错误，还可以再输入4次", ((TextView) lock.findViewById(R.id.lock_hint_tv)).getText().toString());
        // The right pattern finishes the screen with RESULT_OK and lockVerify set to true in the
        // result intent.
        draw(pad, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(shadowOf(lock).getResultIntent().getBooleanExtra("lockVerify", false));

        lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        lock.findViewById(R.id.lock_forget_tv).performClick();
        Dialog dialog = null;
        // Sending the code is asynchronous, so the loop waits up to 200 rounds of 25 ms for the
        // code-entry dialog.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull("no code sent", dialog);
        // The stub server records the SMS in its sms list; every digit of its text is kept as the
        // code, so the text is expected to hold no digits other than the code.
        JsonObject sms = server.store().list("sms").get(0).getAsJsonObject();
        assertEquals(ME, sms.get("to").getAsString());
        String code = sms.get("text").getAsString().replaceAll("[^0-9]", "");
        ((EditText) dialog.findViewById(R.id.et_input)).setText(code);
        dialog.findViewById(R.id.ll_button_ok).performClick();
        // The right code resets the gesture and must finish this screen after starting
        // LockSetupActivity.
        waitFor(lock, LockSetupActivity.class);
        // The default "x" is not returned, so the key is present and holds an empty string rather
        // than being missing.
        assertEquals("", SPUtil.getString(Constants.SP_GESTURESECRIT + ME, "x"));
        assertEquals("", server.store().employee(ME).get("gesturePWD").getAsString());
    }

    /** Draws through the centres of the given cells (row*3+column) of the 3x3 pad. */
    private static void draw(View pad, int... cells) {
        // Pending layout runs first, because cell centres can only be computed once the pad has a
        // size.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("pad not laid out", pad.getWidth() > 0);
        // Each cell is a third of the pad; on a 300-pixel pad cell 5 is row 1, column 2, so x = 50
        // + 100 * 2 = 250 and y = 50 + 100 * 1 = 150.
        float w = pad.getWidth() / 3f;
        float h = pad.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = w / 2 + w * (cells[i] % 3);
            float y = h / 2 + h * (cells[i] / 3);
            // The first cell gets DOWN and the rest MOVE, one millisecond apart; an UP on the last
            // cell ends the stroke so the pad can report the pattern.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** Waits for the server's answer: the activity finishes (and, if given, has started the next one). */
    private static void waitFor(Activity activity, Class<?> next) throws InterruptedException {
        // Up to 200 rounds of 25 ms (about 5 s), draining the main looper each time so callbacks
        // posted by the server's answer run.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the server ", activity.isFinishing());
        if (next != null) {
            // Only the first activity started by the finished screen is compared, by class name.
            assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
