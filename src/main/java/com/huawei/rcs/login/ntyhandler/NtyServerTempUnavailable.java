/*
 * Dispatches the SDK's server-temporarily-unavailable notification by its reason code. Reasons 19,
 * 25 and 40 become local broadcasts to the UI, each carrying that same code as its reason extra.
 * Reason 20 is passed to ParseUdhSmsHandler together with the stored Context, and any other reason
 * is ignored.
 */
package com.huawei.rcs.login.ntyhandler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.sci.INotifyReceiver;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciXBuffer;

/**
 * handler of the server temporarily unavailable event
 * 
 */
public class NtyServerTempUnavailable implements INotifyReceiver {

	private static final String TAG = "NtyServerTempUnavailable";

	private Context mContext;

	private LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * The Context is kept for the reason 20 path; the broadcast manager is looked up once and
	 * reused.
	 */
	public NtyServerTempUnavailable(Context context) {
		mContext = context;
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
	}

	@Override
	public void onReceive(int ntyId) {
		// field 101 carries the failure reason
		int reason = SciXBuffer
				.XBufGetFiledIntX(
						ntyId,
						101,
						0, 0xFF);

		switch (reason) {
		case 19:
			NtyNetworkAuthFailed();
			break;
		case 20:
			// This case sends no broadcast here; what follows is up to ParseUdhSmsHandler.
			ParseUdhSmsHandler.onPasswordMissed(mContext);
			break;
		case 25:
			NtyMsisdnInvalid();
			break;
		case 40:
			NtyWaitUserAccept();
			break;
		default:
			break;
		}
	}

	private void NtyNetworkAuthFailed() {
		SciLog.logNty(TAG, "send Network Auth Failed broadcast to UI");
		// Each broadcast action is distinct, so UI listeners register per condition rather than
		// inspecting the reason extra.
		Intent intent = new Intent("com.huawei.rcs.login.NETWORK_AUTH_FAILED");
		intent.putExtra("reason", 19);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	private void NtyMsisdnInvalid() {
		SciLog.logNty(TAG, "send Msisdn Invalid broadcast to UI");
		Intent mintent = new Intent("com.huawei.rcs.login.MSISDN_INVALID");
		mintent.putExtra("reason", 25);
		mLocalBroadcastManager.sendBroadcast(mintent);
	}

	/**
	 * Notify Ui: Wait the terms of service to be accepted.
	 */
	private void NtyWaitUserAccept() {
		SciLog.logNty(TAG, "send Wait User Accept The Terms of Service "
				+ "broadcast to UI");
		Intent intent = new Intent("com.huawei.rcs.login.ACCEPT_TERMS_OF_SERVICE");
		intent.putExtra("reason", 40);
		mLocalBroadcastManager.sendBroadcast(intent);
	}
}
