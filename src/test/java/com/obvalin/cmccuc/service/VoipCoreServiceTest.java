/*
 * Places an outgoing VoIP call on VoipCoreService directly, without a bound service, and waits for
 * two VoIP-state broadcasts. It then reports the far side hanging up through onBye and waits for a
 * third. The three states must arrive in call order. The await helper rebuilds its list from all
 * recorded broadcasts each time, so the second wait counts the call's whole history, including the
 * first two states.
 */
package com.obvalin.cmccuc.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.obvalin.cmccuc.EUCAppContext;
import com.obvalin.cmccuc.constants.SDKMSGCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A VoIP call goes out, is answered with its audio on the media engine (stubs/jni/voip.c) and ends, each step told to the app. */
@RunWith(RobolectricTestRunner.class)
public class VoipCoreServiceTest {

    @Test
    public void callIsPlacedAnsweredAndEnded() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        EUCAppContext.initialize(app);
        VoipCoreService voip = new VoipCoreService(app);

        voip.callOut("", "13800000004", false);
        // The call has to reach its audio state before onBye is sent; otherwise the recorded
        // sequence would differ from the expected one.
        await(app, 2);
        voip.onBye();
        List<String> states = await(app, 3);
        assertEquals(Arrays.asList(SDKMSGCommand.SDK_BC_VOIP_STATE_CALLING,
                SDKMSGCommand.SDK_BC_VOIP_STATE_AUDIO_TAKLING, SDKMSGCommand.SDK_BC_VOIP_STATE_BYE_DEST), states);
    }

    /** Lets the main looper run (the engine answers from its own thread) until count VoIP states were sent. */
    private static List<String> await(Application app, int count) throws InterruptedException {
        List<String> states = new ArrayList<String>();
        // Gives up after 300 rounds of about 20 ms and returns whatever it has collected. A short
        // list then fails the equality assertion instead of hanging the test.
        for (int wait = 0; states.size() < count && wait < 300; wait++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // The broadcast list only grows, so the states are cleared and recounted each round;
            // without this, states would be counted again on every pass.
            states.clear();
            for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
                if (SDKMSGCommand.SDK_BC_VOIP_ACTION.equals(sent.getAction())) {
                    states.add(sent.getStringExtra(SDKMSGCommand.SDK_BC_VOIP_STATE));
                }
            }
        }
        return states;
    }
}
