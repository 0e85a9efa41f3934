/*
 * Checks, under Robolectric, that the answer to a request to speak comes back as the
 * apply-audio-right broadcast and not as a host-transfer one. After creating the service, the test
 * walks through create meeting, list meetings and meeting control, waiting for each broadcast
 * before the next call, because the meeting id is taken from the list. The await helper scans the
 * shadow application's sent broadcasts between short looper idles and sleeps.
 */
package com.obvalin.cmccuc.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.obvalin.cmccuc.SDKService;
import com.obvalin.cmccuc.constants.SDKMSGCommand;
import com.obvalin.cmccuc.vo.MeetingListItemBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** ConferenceService tells the app each answer of the conference engine (stubs/jni/efetion.c) by its meeting broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceServiceTest {

    @Test
    public void answerToARequestToSpeakIsToldAsSuch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ConferenceService.class).create();
        String sipId = "sip:+8613800000001_e@ims.ge.chinamobile.com";
        // A null return is treated as an accepted request; the actual outcome arrives later as the
        // create broadcast.
        assertNull(SDKService.createAudioMeeting(sipId, "13800000001", "张伟", "项目评审", "100", "7200",
                new ArrayList<String>()));
        assertNotNull(await(app, SDKMSGCommand.SDK_BC_MEETING_CREATE));
        SDKService.getMeetingList(sipId, 1);
        @SuppressWarnings("unchecked")
        ArrayList<MeetingListItemBean> meetings = (ArrayList<MeetingListItemBean>) await(app,
                SDKMSGCommand.SDK_BC_MEETING_LIST).getSerializableExtra(SDKMSGCommand.SDK_MEETING_LIST);
        // Uses the first listed meeting's id. The invite broadcast confirms this control step
        // before speaking is requested.
        SDKService.phoneMeetingControl(meetings.get(0).meetingId);
        assertNotNull(await(app, SDKMSGCommand.SDK_BC_MEETING_INVITE));

        SDKService.applyAudioRight();
        Intent answer = await(app, SDKMSGCommand.SDK_BC_MEETING_APPLY_AUDIORIGHT);
        assertNotNull("no answer to the request to speak", answer);
        // The result extra defaults to false, so a missing extra fails just as a refusal would.
        assertTrue(answer.getBooleanExtra(SDKMSGCommand.SDK_MEETING_RESULT, false));
        // await returns null only after its full wait, so this check adds at least three seconds
        // of real time to the test.
        assertNull(await(app, SDKMSGCommand.SDK_BC_MEETING_TRANS_HOST));
    }

    /** Lets the main looper run (the engine answers from its own thread) until the app was sent the action; null if not. */
    private static Intent await(Application app, String action) throws InterruptedException {
        // Runs up to 300 rounds of 10 ms of looper clock plus a 10 ms real sleep, so it gives up
        // after at least 3 seconds. Each round rescans every sent broadcast, so an earlier one
        // with the same action would be returned again.
        for (int wait = 0; wait < 300; wait++) {
            for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
                if (action.equals(sent.getAction())) {
                    return sent;
                }
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return null;
    }
}
