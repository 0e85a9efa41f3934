package com.huawei.rcs.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciCall;

/**
 * Tracks the circuit-switched call state in a static flag and forwards outgoing, ringing, idle and
 * off-hook events to SciCall.
 */
public class CSCallStateReceiver extends BroadcastReceiver {
    /**
     * The TAG label
     */
    private final static String TAG = "V2OIP";
    
    /**
     * State of cscall indicator
     */
    private static boolean isCSCallStateIdle = true;

    /**
     * Monitor cscall indicator to permit or not permit
     */
    private static boolean ifMonitorCSCallState = true;
    
    /**
     * The regex format to judge whether the phone is legal
     */
    private static final String REGEX_CONSTANT_NUMBERS = "[0-9]+";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogApi.d(TAG, "CSCallStateReceiver onReceive: action " + intent.getAction()
                + " ifMonitorCSCallState = " + ifMonitorCSCallState);
        // When monitoring is switched off, every broadcast is ignored and the idle flag keeps its
        // last value.
        if (ifMonitorCSCallState) {
            // the CS outgoing call need to be notify to the CS callback
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                LogApi.d(TAG, "CSCallStateReceiver onReceive outgoing numuber: " + outgoingNumber);
                // check sim card is ready or not
                if (!SysApi.PhoneUtils.isSimCardReady(context)) {
                    LogApi.d(TAG, "CSCallStateReceiver SimCard is not ready");
                    return;
                }
                if (!TextUtils.isEmpty(outgoingNumber)) {
                    SciCall.notifyCSOutgoing(outgoingNumber);
                }
                // Only an all-digit number marks the line busy; a number with '+', '*' or '#'
                // still reaches SciCall but leaves the state idle.
                if (outgoingNumber != null && outgoingNumber.matches(REGEX_CONSTANT_NUMBERS)) {
                    isCSCallStateIdle = false;
                }
            // the CS incoming/idle/offhook situation
            } else {
                // Any action other than a new outgoing call is read as a phone state change, so
                // its extras are expected to carry the call state.
                String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                String numIncoming = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                LogApi.d(TAG, "CSCallStateReceiver onReceive: cscall state " + callState + " number = " + numIncoming);
                // A ringing state with no incoming number still marks the line busy but sends no
                // incoming notification.
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
                    isCSCallStateIdle = false;
                    if (!TextUtils.isEmpty(numIncoming)) {
                        SciCall.notifyCSIncoming(numIncoming);
                    }
                }
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
                    isCSCallStateIdle = true;
                    SciCall.notifyCSIdle();
                }
                // handle CS off-hook message
                if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(callState)) {
                    isCSCallStateIdle = false;
                    SciCall.notifyCSOffHook();
                }
            }
            LogApi.d(TAG, "CSCallStateReceiver isCSCallStateIdle = " + isCSCallStateIdle);
        }
    }
    
    /**
     * Whether current CS call state is idle
     * 
     * @return true if no CS call is ringing, off-hook or being dialed
     */
    public static boolean isCSCallStateIdle() {
        return isCSCallStateIdle;
    }

    protected static boolean ifMonitorCSCallState() {
        return ifMonitorCSCallState;
    }

    /**
     * The flag is static, so turning monitoring off affects every receiver instance in the
     * process.
     */
    protected static void setMonitorCSCallState(boolean monitorCSCallState) {
        ifMonitorCSCallState = monitorCSCallState;
    }
}
