/*
 * Decides who reads the one-time-password SMS when the password is missed: either the UI, through
 * a local PASSWORD_MISSED broadcast, or this handler, by listening for data SMS on a configured
 * port. On the handler path, onPasswordMissed stores the port in the static SmsPort and registers
 * the single static receiver. The receiver decodes the user data, takes the first run of digits as
 * the code and passes it to SciCfg.startHttpsWithOTP. Reconfiguration bodies are never sent as
 * codes, and a missing code is reported as a disconnected status broadcast. isRegistered is shared
 * with unregisterParseUdhSmsReceiver so the receiver is unregistered at most once per
 * registration.
 */
package com.huawei.rcs.login.ntyhandler;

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
import com.huawei.rcs.login._LoginApi;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciSys;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUdhSmsHandler {
    private static final String TAG = "ParseUdhSmsReceiver";

    // Parse sms by UI or by sdk
    private static final String UI_PARSE_SMS = "1";
    /**
     * Kept as strings because the config values are compared with equals rather than parsed as
     * numbers.
     */
    private static final String SDK_PARSE_SMS = "0";

    /**
     * Overwritten on every onPasswordMissed call; the value is read again only when the receiver
     * is registered.
     */
    private static String SmsPort = "";
    private static final String DEFAULT_UDH_SMS_PORT = "37273";
    private static final String DEFAULT_NORMAL_SMS_PORT = "0";

    // the receiver is only registered once the SDK parses an OTP sms
    private static boolean isRegistered = false;

    // nty to handle the incoming short message
    public static void onPasswordMissed(Context context) {
    	// optimal processing mode of udh sms
		// 1 means parse by UI
		// 0 means parse by sdk
		String isUiParseSms = LoginApi.getConfig(68, Integer.MAX_VALUE);
		// A missing or empty setting falls back to SDK parsing, so the receiver path is the
		// default.
		if (isUiParseSms == null || isUiParseSms.equals("")) {
			isUiParseSms = SDK_PARSE_SMS;
		}

		// 0 udh sms port means normal sms and res need UI dispose.
		SmsPort = LoginApi.getConfig(67, Integer.MAX_VALUE);
		// An empty port falls back to DEFAULT_UDH_SMS_PORT, so the filter below always gets a
		// non-empty authority port.
		if (SmsPort == null || SmsPort.equals("")) {
			SmsPort = DEFAULT_UDH_SMS_PORT;
		}

		// Either condition hands the work to the UI. For example, isUiParseSms "0" with port "0"
		// still takes this branch, because port 0 marks an ordinary text SMS that this handler
		// does not listen for.
		if (isUiParseSms.equals(UI_PARSE_SMS)
				|| SmsPort.equals(DEFAULT_NORMAL_SMS_PORT)) {
			SciLog.d(TAG, "UI parse OTP udh sms");
			SciLog.logNty(TAG, "send Password Missed broadcast to UI");
			Intent intentEx = new Intent(
					"com.huawei.rcs.login.PASSWORD_MISSED");
			intentEx.putExtra("reason", 20);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intentEx);
		} else {
			SciLog.d(TAG, "SDK parse OTP udh sms");
			// Each call registers again without checking isRegistered.
			registerParseUdhSmsReceiver(SmsPort);
		}
    }
    
	// Listen for data sms on the given port
	private static void registerParseUdhSmsReceiver(String SmsPort) {
		// set intent-filter
		IntentFilter intentFilter = new IntentFilter("android.intent.action.DATA_SMS_RECEIVED"); //android.provider.Telephony.Sms.Intents.DATA_SMS_RECEIVED_ACTION
		// Only intents whose data URI has scheme sms, host localhost and the configured port reach
		// the receiver, so data SMS sent to other ports are ignored.
		intentFilter.addDataScheme("sms");
		intentFilter.addDataAuthority("localhost", SmsPort);
		// register receiver
		_LoginApi.mContext.registerReceiver(mParseUdhSmsReceiver, intentFilter);
		isRegistered = true;
	}

    // how to unregister this broadcast receiver
    public static void unregisterParseUdhSmsReceiver()  {
    	// This guard makes repeated or early calls harmless, since unregisterReceiver throws
    	// IllegalArgumentException for a receiver that is not registered.
    	if (!isRegistered) {
    		return;
    	}
    	// The flag is cleared before the call, so a second call returns at the guard even if this
    	// unregister throws.
    	isRegistered = false;
    	_LoginApi.mContext.unregisterReceiver(mParseUdhSmsReceiver);
	}

	// Receives the udh sms and starts https with the parsed verify code
   private static BroadcastReceiver mParseUdhSmsReceiver = new BroadcastReceiver()  {
		// override onReceive method
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent is ignored silently and sends no error broadcast.
			if (intent != null) {
				// start parse sms
				String verifyCode = parseVerifyCodeSms(context, intent);
				// Covers a missing bundle, no user data, a failed decode and a body with no
				// digits.
				if (verifyCode == null || verifyCode.equals("")) {
					// send unknow error broadcast to UI
					sendUnknowErrorBroadcast(context);
				} else {
					// parseVerifyCodeSms returns a reconfiguration body whole, so it is checked
					// again here to make sure it never goes out as an OTP.
					if (!isReconfigSms(context, verifyCode)) {
						SciCfg.startHttpsWithOTP("", verifyCode);					
					}
				}
			}
		}
	};

	// parse verify code sms
	private static String parseVerifyCodeSms(Context context, Intent intent) {
		byte[] data = null;
		String msgBody = "";

		// get extras
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			// get msg by 'pdus'.’pdus’ is msg detail
			Object[] pdus = (Object[]) bundle.get("pdus");

			// Each PDU is one part of a possibly multipart message and becomes one SmsMessage.
			SmsMessage[] msgs = new SmsMessage[pdus.length];

			for (int i = 0; i < msgs.length; i++) {
				
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

				// get userData
				if (msgs[i] != null && msgs[i].getUserData() != null) {
					// Only the last PDU that has user data is kept; earlier parts are overwritten,
					// not joined.
					data = msgs[i].getUserData();
				}
			}
		}

		// Returning null here makes the receiver send the unknown-error broadcast.
		if (data == null) {
			return null;
		}

		// decode
		try {
			// Every two bytes form one character: user data 0x00 0x34 0x00 0x32 decodes to "42".
			msgBody = new String(data, "UTF-16BE");
		} catch (UnsupportedEncodingException e) {
			// On failure msgBody stays empty, so the length check below falls through to null.
			LogApi.d(TAG, "parseVerifyCodeSms() fail, take place  UnsupportedEncodingException ");
		}
		
		LogApi.d(TAG, "parseVerifyCodeSms() msgBody length = " + msgBody.length());

		// A reconfiguration body is checked before the digit search, because it would otherwise
		// yield the digits at its start.
		if (msgBody != null && msgBody.length() > 0) {
			// parse reconfig sms
			if (isReconfigSms(context, msgBody)) {
				return msgBody;
			}
			
			// Judge whether the 'msgBody' contains number
			Pattern p = Pattern.compile("\\d+");
			Matcher m = p.matcher(msgBody);

			// return verify code result
			if (m.find()) {
				return m.group();
			}
		}

		return null;
	}

	/**
	 * True only when the whole body equals the IMSI or the private user identity followed by
	 * -rcscfg. For example, the IMSI 001010123456789 matches only the exact body
	 * "001010123456789-rcscfg", with no trimming or case folding.
	 */
	private static boolean isReconfigSms(Context context, String msgBody) {
		// check if is re-configuration message
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = mTelephonyMgr.getSubscriberId();

		if (msgBody.equals(imsi + "-rcscfg")) {
			return true;
		}

		// Read from the device-management tree on every call, so the latest provisioned identity
		// is the one compared.
		String impi = SciCfg
				.getDmParam("./3GPP_IMS/RCS/Private_user_identity");
		if (msgBody.equals(impi + "-rcscfg")) {
			return true;
		}

		return false;
	}

	// send unknow error broadcast to UI
	private static void sendUnknowErrorBroadcast(Context context) {
		// Reports the failure as a change to disconnected, not as a separate error event.
		SciLog.logNty(TAG,
				"EVENT_LOGIN_STATUS_CHANGED: disconnected, reason unknow");
		Intent intentEx = new Intent(
				"com.huawei.rcs.login.STATUS_CHANGED");

		// old_status is the server login status read at the moment of sending.
		intentEx.putExtra("old_status",
				SciSys.getServerLoginStatus());
		// INT_LOGIN_STATUS_DISCONNECTED = 2
		intentEx.putExtra("new_status", 2);
		// Sent through LocalBroadcastManager, so only receivers registered with this process's
		// local manager receive it.
		intentEx.putExtra("reason", 6);
		// Send a status changed notification to the broadcast receiver
		LocalBroadcastManager.getInstance(context).sendBroadcast(intentEx);
	}
}
