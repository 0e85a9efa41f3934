/*
 * Handles an SDK reconfiguration notification. It reads the reason from the notify buffer, logs it
 * in readable form and relays a normalised code to the app through a local broadcast. The
 * LocalBroadcastManager is resolved once in the constructor from the given Context and reused for
 * every notification.
 */
package com.huawei.rcs.login.ntyhandler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.sci.INotifyReceiver;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciXBuffer;

public class NtyDmParmEucrReconfig implements INotifyReceiver {

	private static final String TAG = "NtyDmParmReconfig";

	private Context mContext;

	private LocalBroadcastManager mLocalBroadcastManager;

	public NtyDmParmEucrReconfig(Context context) {
		mContext = context;
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
	}

	@Override
	public void onReceive(int ntyId) {
		// field 101 carries the reconfiguration reason
		int reason = SciXBuffer.XBufGetFiledIntX(ntyId, 101, 0, 0xFF);
		// The log line uses the raw reason while the broadcast carries the mapped one; they differ
		// only for reasons outside 35 to 38.
		int mapReason = mapReason(reason);

		SciLog.logNty(TAG, "EVENT_PARAM_RECONFIG: reason "
				+ mapReasonToStr(reason));

		// Listeners of this action read the int extra reason.
		Intent intent = new Intent("com.huawei.rcs.login.PARAM_RECONFIG");
		intent.putExtra("reason", mapReason);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * map reason SDK to UI
	 * 
	 * @param reason
	 *            reason
	 * @return int the map reason
	 */
	private int mapReason(int reason) {
		// Reasons 35 to 38 pass through unchanged; anything else, e.g. 40, collapses to 6.
		int mapReason = 6;

		switch (reason) {
		case 35:
			mapReason = 35;
			break;
		case 36:
			mapReason = 36;
			break;
		case 37:
			mapReason = 37;
			break;
		case 38:
			mapReason = 38;
			break;
		default:
			break;
		}

		return mapReason;
	}

	private String mapReasonToStr(int reason) {
		String strReasonCode = "Reason_Unknown";

		switch (reason) {
		case 35:
			strReasonCode = "Reconfig_Request";
			break;
		case 36:
			strReasonCode = "Reconfig_Confirm_Request";
			break;
		case 37:
			strReasonCode = "Reconfig_Confirm_Ack";
			break;
		case 38:
			strReasonCode = "Reconfig_Confirm_Notify";
			break;
		default:
			break;
		}

		return strReasonCode;
	}
}
