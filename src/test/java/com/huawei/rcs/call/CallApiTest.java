/*
 * Drives the call API under Robolectric through an outgoing call, an incoming call and a missed
 * call, checking the status broadcasts and the call-log entries each one leaves. Before each test,
 * setUp registers the call-log and address-book providers, starts login and calls, and logs in. It
 * then registers two local receivers that copy status codes and call sessions into the two lists.
 * Native events are fed in through SciCallCb's static callbacks. The main looper is idled after
 * each step so queued work and broadcasts run before the assertions read the lists or the log.
 */
package com.huawei.rcs.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.call.provider.CallLogsProvider;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.huawei.sci.SciCallCb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallApiTest {
    /**
     * Status codes from status-changed broadcasts, in arrival order; -1 marks a broadcast without
     * the status extra. Tests compare the list whole or read only its last element.
     */
    private final List<Integer> statuses = new ArrayList<Integer>();

    /**
     * Sessions carried by call-invitation broadcasts, one entry per invitation seen.
     */
    private final List<CallSession> invitations = new ArrayList<CallSession>();

    /**
     * Registers both providers before the APIs start, so their authorities resolve when the call
     * code queries them. The system call-log option is set to "no" before logging in. One second
     * of main-looper time after login lets queued login work run before a test places or receives
     * a call.
     */
    static void loginAndInitCalls(Application app) {
        Robolectric.setupContentProvider(CallLogsProvider.class, "com.huawei.rcs.call.provider");
        Robolectric.setupContentProvider(RichAddressBookProvider.class, "com.huawei.rcs.call.richaddressbook");
        LoginApi.init(app, "V1.2.88.21-02230000");
        CallApi.init(app);
        CallApi.setCustomCfg(CallApi.CFG_USE_SYS_CALLLOG, "no");
        UserInfo userInfo = new UserInfo();
        userInfo.username = "sip:+8613800000001@ims.example.com";
        userInfo.password = "secret";
        LoginApi.login(userInfo, new LoginCfg());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        loginAndInitCalls(app);
        // Local broadcasts reach only receivers in this process. JUnit builds a new instance for
        // each test, so both lists start empty.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        lbm.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getIntExtra(CallApi.PARAM_NEW_STATUS, -1));
            }
        }, new IntentFilter(CallApi.EVENT_CALL_STATUS_CHANGED));
        lbm.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invitations.add((CallSession) intent.getSerializableExtra(CallApi.PARAM_CALL_SESSION));
            }
        }, new IntentFilter(CallApi.EVENT_CALL_INVITATION));
    }

    @Test
    public void outgoingCallRingsConnectsEndsAndIsLogged() {
        CallSession session = CallApi.initiateAudioCall("+8613800000002");
        // Two seconds of looper time let the call pass through ringing to connected. The list must
        // then hold exactly those two codes in that order, so an extra or repeated broadcast fails
        // the test.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(CallSession.STATUS_ALERTING, CallSession.STATUS_CONNECTED), statuses);

        session.terminate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the last recorded status is compared, so any codes between connected and idle are
        // tolerated.
        assertEquals(CallSession.STATUS_IDLE, (int) statuses.get(statuses.size() - 1));

        List<CallLog> logs = CallLogApi.getCallLogListByNumber("+8613800000002");
        // The ended outgoing call must leave exactly one entry for the dialled number, typed as an
        // outgoing audio call.
        assertEquals(1, logs.size());
        assertEquals(CallLog.TYPE_AUDIO_OUTGOING, logs.get(0).getType());
    }

    @Test
    public void incomingCallIsAnsweredAndEndsWhenThePeerHangsUp() {
        // Simulates the native layer announcing incoming call id 100 with a display name, SIP URI
        // and number. The same id is later used to look up the session and to end the call.
        SciCallCb.callCbIncoming(100, true, false, false, true, "李四", "sip:+8613800000003@ims.example.com",
                "+8613800000003");
        ShadowLooper.idleMainLooper();
        assertEquals(1, invitations.size());
        CallSession session = CallApi.getCallSessionById(100);
        assertTrue(session.isInComing());

        // Accepting as audio must move the session to connected once queued work has run.
        session.accept(CallSession.TYPE_AUDIO);
        ShadowLooper.idleMainLooper();
        assertEquals(CallSession.STATUS_CONNECTED, session.getStatus());

        // The peer's hang-up arrives as a native termination callback for id 100 with zero codes.
        // Afterwards the last broadcast status must be idle, and the first log entry for that
        // number must be an incoming audio call.
        SciCallCb.callCbTermed(100, 0, 0, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(CallSession.STATUS_IDLE, (int) statuses.get(statuses.size() - 1));
        List<CallLog> logs = CallLogApi.getCallLogListByNumber("+8613800000003");
        assertEquals(CallLog.TYPE_AUDIO_INCOMING, logs.get(0).getType());
    }

    @Test
    public void missedCallFromThisAppIsLoggedByAReceiverOtherAppsCannotReach() {
        Application app = RuntimeEnvironment.getApplication();
        String action = "com.huawei.rcs.messaging.MESSAGE_MISSCALL_RECEIVED";
        int notExported = 0;
        // Counts dynamically registered receivers whose filter matches the missed-call action and
        // whose flags include RECEIVER_NOT_EXPORTED. Exactly one must exist, so a second matching
        // non-exported receiver also fails the test.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.matchAction(action) && (wrapper.flags & Context.RECEIVER_NOT_EXPORTED) != 0) {
                notExported++;
            }
        }
        assertEquals(1, notExported);

        // Sent from the app's own context, so a non-exported receiver still gets it. The caller
        // extra supplies the number that the missed-call entry is filed under.
        app.sendBroadcast(new Intent(action).putExtra("caller", "+8613800000004"));
        ShadowLooper.idleMainLooper();
        List<CallLog> logs = CallLogApi.getCallLogListByNumber("+8613800000004");
        assertEquals(CallLog.TYPE_AUDIO_MISSING, logs.get(0).getType());
    }
}
