package com.cmcc.officeSuite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.activity.ContactsActivity;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dial screen's 拨号盘 opens the dial pad, whose keys make up a number that its call key calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class CallFragment02Test {

    @Test
    public void dialPadCallsTheNumberTyped() {
        ContactsActivity dial = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        dial.findViewById(R.id.dial_open_key_iv).performClick();
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pad.isShowing());
        View keys = pad.getContentView();
        for (int key : new int[] {R.id.dial_num1, R.id.dial_num0, R.id.dial_num0, R.id.dial_num8, R.id.dial_num6}) {
            keys.findViewById(key).performClick();
        }
        keys.findViewById(R.id.ibtn_call).performClick();
        Intent call = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }
}
