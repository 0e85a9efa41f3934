/*
 * Watches for a network configuration trigger SMS and, when one addressed to this device arrives,
 * forces a logout and tells the UI to relaunch. registerNetCfgTriggerReceiver must run first: it
 * stores the Context later used for unregistering and, through isSdkParseUdhSms, loads SmsPort,
 * the port the data SMS filter listens on. Received messages flow from the receiver to
 * parseTriggerSms, and only a body equal to the IMSI or private user identity followed by -rcscfg
 * leads to reStartRCS. All state is static, so one registration serves the whole process.
 */
package com.huawei.rcs.login.ntyhandler;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciLog;

import java.io.UnsupportedEncodingException;

public class NtyDmParmSmsReconfig {

	private static final String TAG = "NtyDmParmSmsReconfig";

	private static Context mContext;
	
	private static final String DEFAULT_NORMAL_SMS_PORT = "0";

	private static final String DEFAULT_UDH_SMS_PORT = "37273";

	private static final String SDK_PARSE_SMS = "0";

	/**
	 * Set by isSdkParseUdhSms each time it runs and read when the intent filter is built.
	 */
	private static String SmsPort = "";

	public static void registerNetCfgTriggerReceiver(Context context) {
		mContext = context;
		// The receiver is registered only when the SDK itself must parse the trigger; otherwise
		// only a log line is written.
		if (NtyDmParmSmsReconfig.isSdkParseUdhSms()) {
			SciLog.d(TAG, "SDK reconfig DM param");
			IntentFilter intentFilter = new IntentFilter(
					"android.intent.action.DATA_SMS_RECEIVED");
			intentFilter.addDataScheme("sms");
			intentFilter.addDataAuthority("localhost", SmsPort);
			mContext.registerReceiver(NtyDmParmSmsReconfig.NetCfgTriggerReceiver,
					intentFilter);
		} else {
			SciLog.d(TAG, "UI reconfig DM param");
		}
	}

	public static void unRegisterNetCfgTriggerReceiver(Context context) {
		// The configuration is checked again here, so unregistering happens only if it still
		// selects SDK parsing; the receiver is removed from the Context saved at registration.
		if (NtyDmParmSmsReconfig.isSdkParseUdhSms()) {
			mContext.unregisterReceiver(NtyDmParmSmsReconfig.NetCfgTriggerReceiver);
		}
	}

	private static BroadcastReceiver NetCfgTriggerReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			SciLog.d(TAG, "NetCfgTrigger broadcast receive");
			if (NtyDmParmSmsReconfig.parseTriggerSms(context, intent)) {
				NtyDmParmSmsReconfig.reStartRCS(context);
			}
		}
	};

	private static boolean isSdkParseUdhSms() {
		// config 68: UI parses the SMS; config 67: SMS port
		String isUiParseSms = LoginApi.getConfig(68, Integer.MAX_VALUE);
		// A missing or empty value falls back to 0, which selects SDK parsing; with no
		// configuration at all, port 37273 is used and the method returns true.
		if (isUiParseSms == null || isUiParseSms.equals("")) {
			isUiParseSms = DEFAULT_NORMAL_SMS_PORT;
		}

		SmsPort = LoginApi.getConfig(67, Integer.MAX_VALUE);
		if (SmsPort == null || SmsPort.equals("")) {
			SmsPort = DEFAULT_UDH_SMS_PORT;
		}

		// Both conditions are needed: SDK parsing selected and a port other than 0.
		return isUiParseSms.equals(SDK_PARSE_SMS) && !SmsPort.equals("0");
	}

	private static void reStartRCS(Context context) {
		// Config versions are reset and every notification of this app is cancelled before logging
		// out.
		SciCfg.setVers(0, 0);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();

		LoginApi.logout();

		/* notify UI clear login status and reLaunch APP */
		Intent intent = new Intent("com.huawei.rcs.login.PARAM_RECONFIG");
		// Reason 39 tells PARAM_RECONFIG listeners to clear login status and relaunch.
		intent.putExtra("reason", 39);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		SciLog.logNty(TAG, "EVENT_PARAM_RECONFIG: notify UI logout");
	}

	private static boolean parseTriggerSms(Context context, Intent intent) {
		Bundle bundle;
		SmsMessage msg[];
		byte[] rawPdu;
		String msgBody = "";

		if ((bundle = intent.getExtras()) != null) {
			Object[] pdusObj = (Object[]) bundle.get("pdus");
			msg = new SmsMessage[pdusObj.length];
			rawPdu = null;
			// A multipart SMS yields several PDUs; rawPdu ends up holding the user data of the
			// last PDU that has any, not a join of all parts.
			for (int n = 0; n < msg.length; n++) {
				msg[n] = SmsMessage.createFromPdu((byte[]) pdusObj[n]);
				if (msg[n] != null && msg[n].getUserData() != null) {
					rawPdu = msg[n].getUserData();
				}
			}

			if (rawPdu == null) {
				return false;
			}

			try {
				// The user data bytes are decoded as big-endian UTF-16.
				msgBody = new String(rawPdu, "UTF-16BE");
			} catch (UnsupportedEncodingException e) {
				LogApi.e(TAG, "msgBody turn to UTF-16BE failed.");
				return false;
			}
			LogApi.i(TAG, "msgBody = " + msgBody);
		}

		if (msgBody != null && msgBody.length() > 0) {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = mTelephonyMgr.getSubscriberId();

			// With IMSI X the body must be exactly X-rcscfg; any other text falls through to the
			// identity check.
			if (msgBody.equals(imsi + "-rcscfg")) {
				return true;
			}

			// A second accepted form uses the private user identity from the DM tree, so a trigger
			// addressed to either identity is honoured.
			String impi = SciCfg
					.getDmParam("./3GPP_IMS/RCS/Private_user_identity");
			if (msgBody.equals(impi + "-rcscfg")) {
				return true;
			}
		}

		return false;
	}
}
