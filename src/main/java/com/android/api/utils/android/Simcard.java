/*
 * Reports whether the SIM is usable by mapping TelephonyManager.getSimState to a boolean, where
 * only SIM_STATE_READY yields true. Absent, locked, unknown and any unlisted state yield false;
 * the sendSMS methods in CommonIntentUtil rely on this to decide whether to show the insert-SIM
 * toast.
 */
package com.android.api.utils.android;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Simcard {
	/**
	 * telephonyManager.SIM_STATE_UNKNOWN未知状态0
	 * telephonyManager.SIM_STATE_ABSENT没插卡1
	 * telephonyManager.SIM_STATE_PIN_REQUIRED锁定状态需要用户的PIN码解锁2
	 * telephonyManager.SIM_STATE_PUK_REQUIRED锁定状态需要用户的PUK码解锁3
	 * telephonyManager.SIM_STATE_NETWORK_LOCKED需要网络的PIN码解锁4
	 * telephonyManager.SIM_STATE_READY
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkSIMCard(Context context) {
		boolean isSIMCardReady;
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getSimState()) {
		case TelephonyManager.SIM_STATE_READY:
			isSIMCardReady = true;
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
		case TelephonyManager.SIM_STATE_UNKNOWN:
			isSIMCardReady = false;
			break;
		// States not listed above, including any added later to the platform, also count as not
		// ready.
		default:
			isSIMCardReady = false;
			break;

		}
		return isSIMCardReady;
	}

}
