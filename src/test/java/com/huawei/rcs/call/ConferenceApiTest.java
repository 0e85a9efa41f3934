/*
 * Creates a conference with two numbers after the same login and call setup that CallApiTest uses,
 * and records each participant result broadcast. It checks that the conference is up and both
 * participants have joined before ending it. Two seconds of looper time after createConf let both
 * results arrive. The list keeps them in arrival order, and the first is expected to be the first
 * number passed.
 */
package com.huawei.rcs.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class ConferenceApiTest {

    @Test
    public void conferenceIsCreatedWithItsParticipantsAndEnded() {
        Application app = RuntimeEnvironment.getApplication();
        CallApiTest.loginAndInitCalls(app);
        final List<ConfParticipant> joined = new ArrayList<ConfParticipant>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                joined.add((ConfParticipant) intent.getSerializableExtra(ConferenceApi.PARAM_CONF_PARTICIPANT));
            }
        }, new IntentFilter(ConferenceApi.EVENT_CALL_CONF_PTPT_OPERATE_RESULT));

        CallSession conference = ConferenceApi.createConf(null,
                Arrays.asList("+8613800000004", "+8613800000005"), null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertTrue(ConferenceApi.isConferenceEstablished());
        // The participant count is read by session id, and the same id is what terminateSession is
        // given below.
        assertEquals(2, ConferenceApi.getParticipantAmount(conference.getSessionId()));
        assertEquals(2, joined.size());
        assertEquals("+8613800000004", joined.get(0).getPeerInfo().getNumber());
        // Besides its number, the first result must report the participant as connected.
        assertEquals(ConferenceApi.PARTICIPANT_STATE_CONNECTED, joined.get(0).getStatus());

        ConferenceApi.terminateSession(conference.getSessionId());
        ShadowLooper.idleMainLooper();
        // One looper pass after terminateSession is enough for the conference to be reported as no
        // longer established.
        assertFalse(ConferenceApi.isConferenceEstablished());
    }
}
