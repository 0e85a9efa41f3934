/*
 * Robolectric test of DataBroadcast. It registers a receiver built from a lambda for one action,
 * sends one matching and one non-matching broadcast, and checks that the lambda hears only the
 * match, with its code and bundle. It then unregisters and checks that nothing more arrives.
 * Delivery is queued on the main looper, so the test idles the looper before each assertion.
 */
package com.android.api.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's broadcasts reach the listeners registered for their action, until they unregister. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBroadcastTest {

    @Test
    public void listenerHearsActionCodeAndDataUntilUnregistered() {
        DataBroadcast broadcast = new DataBroadcast(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = broadcast.getReceiver(
                (action, code, data) -> heard.add(action + " " + code + " " + data.getString("FUNC")));
        broadcast.registerReceiver(receiver, new IntentFilter("BC_CHINAMOBILE_UC_CMD"));

        Bundle data = new Bundle();
        data.putString("FUNC", "CMD_GETCODE_DONE");
        broadcast.sendBroadcast("BC_CHINAMOBILE_UC_CMD", 1, data);
        // Same data under another action; the filter matches only BC_CHINAMOBILE_UC_CMD, so this
        // one must not be heard.
        broadcast.sendBroadcast("OTHER_ACTION", 2, data);
        // Runs the queued deliveries; without it, heard would still be empty at the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertEquals("BC_CHINAMOBILE_UC_CMD 1 CMD_GETCODE_DONE", heard.get(0));

        broadcast.unregisterReceiver(receiver);
        // Sent after unregistering, so the count must stay at 1.
        broadcast.sendBroadcast("BC_CHINAMOBILE_UC_CMD", 1, data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
    }
}
