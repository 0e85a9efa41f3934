/*
 * Turns SDK login status notifications into STATUS_CHANGED local broadcasts for the UI and into
 * success or failure statistics. onReceive reads the new status, reason and detail reason from the
 * notify buffer and routes to one handler per status. Each broadcast pairs old_status, read from
 * SciSys.getServerLoginStatus when it is built, with a new status and a UI reason from mapReason.
 * Outcomes are counted through SciUplog under one event id on two statistic names. Connecting
 * restarts keep-alive, and authentication failure or forced logout clears stored user
 * configuration when accounts are created automatically.
 */
package com.huawei.rcs.login.ntyhandler;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.client.ClientApi;
import com.huawei.rcs.login._LoginApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.INotifyReceiver;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciSys;
import com.huawei.sci.SciUplog;
import com.huawei.sci.SciXBuffer;

/**
 * Notification of user status changed.
 */
public class NtyUserStatusChanged implements INotifyReceiver {

	private static final String TAG = "NtyUserStatusChanged";
	/**
	 * Event id shared by every success and failure record this class writes.
	 */
	private static final String eventID = "Ca_L";
	private static final String successRate = "Success_Rate";
	private static final String successRateAutoTest = "Success_Rate_AutoTest";

	private Context mContext;

	private LocalBroadcastManager mLocalBroadcastManager;

	public NtyUserStatusChanged(Context context) {
		mContext = context;
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
	}

	@Override
	public void onReceive(int ntyId) {
		int newStatus = SciXBuffer.XBufGetFiledIntX(ntyId, 102, 0, 0);
		int reason = SciXBuffer.XBufGetFiledIntX(ntyId, 103, 0, 0);
		long detailreason = SciXBuffer.XBufGetFiledLongX(ntyId, 14, 0, 0L);

		// A status outside 0 to 4 matches no branch and the notification is dropped.
		if (1 == newStatus) { // connected
			onUserConnected(reason);
		} else if (3 == newStatus) { // connecting
			onUserConnecting(reason);
		} else if (2 == newStatus) { // disconnected
			onUserDisconnected(reason, detailreason);
		} else if (4 == newStatus) { // disconnecting
			onUserDisconnecting(reason);
		} else if (0 == newStatus) { // idle
			if (7 == reason) { // server force logout
				onUserIdleForServerForceLogout();
			} else {
				onUserIdle(reason, detailreason);
			}
		}
	}

	/**
	 * User connected callback
	 * 
	 * @param reason
	 *            SDK reason code
	 */
	private void onUserConnected(int reason) {
		// Each success is recorded twice, under successRate with false and under
		// successRateAutoTest with true; failures in onUserIdle use the same pair.
		SciUplog.logStatic(eventID, "Success", successRate, false);

		SciUplog.logStatic(eventID, "Success", successRateAutoTest, true);

		SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: connected");

		// Keep-alive is stopped, given the timer length the SDK now reports and started again;
		// this is skipped when no Context was given.
		if (mContext != null) {
			SysApi.KeepAlive.stopKeepAlive(mContext);
			SysApi.KeepAlive.resetKeepAlive(SciSys.getKeepAliveTimerLen());
			SysApi.KeepAlive.startKeepAlive(mContext);
		}

		// a successful login is reported with reason -1
		Intent intent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
		intent.putExtra("old_status",
				SciSys.getServerLoginStatus());
		intent.putExtra("new_status", 1);
		intent.putExtra("reason", -1);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * User disconnected callback
	 * 
	 * @param reason
	 *            SDK reason code
	 * @param detailreason
	 *            detailed reason code
	 */
	private void onUserDisconnected(int reason, long detailreason) {
		// Disconnected and idle both broadcast new_status 2 with detailreason; only the idle path
		// also updates statistics and may clear user config.
		int mapReason = mapReason(reason);

		SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: disconnected"
				+ ", reason " + mapReason + ";detailreason " + detailreason);

		Intent intent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
		intent.putExtra("old_status",
				SciSys.getServerLoginStatus());
		intent.putExtra("new_status", 2);
		intent.putExtra("reason", mapReason);
		intent.putExtra("detailreason",
				detailreason);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * User disconnecting callback
	 * 
	 * @param reason
	 *            SDK reason code
	 */
	private void onUserDisconnecting(int reason) {
		// Only logged; no broadcast is sent for this status.
		SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: disconnecting reason "
				+ reason);
	}

	/**
	 * User connecting callback
	 * 
	 * @param reason
	 *            SDK reason code
	 */
	private void onUserConnecting(int reason) {
		SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: connecting");

		Intent intent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
		intent.putExtra("old_status",
				SciSys.getServerLoginStatus());
		intent.putExtra("new_status", 3);
		intent.putExtra("reason", -1);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * User idle callback
	 * 
	 * @param reason
	 *            SDK reason code
	 * @param detailreason
	 *            detailed reason code
	 */
	private void onUserIdle(int reason, long detailreason) {
		int mapReason = mapReason(reason);

		SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: idle" + ", reason "
				+ mapReason + ";detailreason:" + detailreason);

		// Authentication failure with auto-created accounts clears the saved user configuration
		// before the broadcast goes out.
		if (3 == reason) { // authentication failed
			if (ClientApi.isAutoCreateAccount()) {
				_LoginApi.clearUserCfg();
			}
		}

		// Reason 0 is not counted as a failure; e.g. reason 3 records Auth_Failed under
		// successRate and Failure under successRateAutoTest, and the UI receives mapped reason 0.
		if (0 != reason) {
			SciUplog.logStatic(eventID, mapReasonToStr(reason), successRate,
					false);
			SciUplog.logStatic(eventID, "Failure", successRateAutoTest,
					true);
		}

		Intent intent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
		intent.putExtra("old_status",
				SciSys.getServerLoginStatus());
		intent.putExtra("new_status", 2);
		intent.putExtra("reason", mapReason);
		intent.putExtra("detailreason",
				detailreason);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Forced logout skips mapReason and the statistics and always sends UI reason 5, the value
	 * mapReason gives for SDK reason 7.
	 */
	private void onUserIdleForServerForceLogout() {
		SciLog.logNty(TAG, "EVENT_LOGIN_STATUS_CHANGED: disconnected"
				+ ", force logout");
		
		if (ClientApi.isAutoCreateAccount()) {
			_LoginApi.clearUserCfg();
		}

		// Uses the Context held in _LoginApi, not the one passed to this receiver.
		NotificationManager mNotificationManager = (NotificationManager) _LoginApi.mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();

		Intent intent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("old_status",
				SciSys.getServerLoginStatus());
		intent.putExtra("new_status", 2);
		intent.putExtra("reason", 5);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Map reason SDK to UI
	 * 
	 * @param reason
	 *            SDK reason code
	 * @return the UI reason code
	 */
	private int mapReason(int reason) {
		// Unlisted codes such as 13 or 30 fall back to 6. Codes 12 and up map to themselves, while
		// 0 to 11 are renumbered, e.g. SDK 3 becomes UI 0 and SDK 0 becomes 4.
		int mapReason = 6;

		switch (reason) {
		case 0:
			mapReason = 4;
			break;
		case 1:
			mapReason = 1;
			break;
		case 2:
			mapReason = 2;
			break;
		case 3:
			mapReason = 0;
			break;
		case 4:
			mapReason = 3;
			break;
		case 5:
			mapReason = 10;
			break;
		case 6:
			mapReason = 8;
			break;
		case 7:
			mapReason = 5;
			break;
		case 8:
			mapReason = 26;
			break;
		case 9:
			mapReason = 27;
			break;
		case 10:
			mapReason = 28;
			break;
		case 11:
			mapReason = 7;
			break;
		case 12:
			mapReason = 12;
			break;
		case 16:
			mapReason = 16;
			break;
		case 17:
			mapReason = 17;
			break;
		case 18:
			mapReason = 18;
			break;
		case 19:
			mapReason = 19;
			break;
		case 20:
			mapReason = 20;
			break;
		case 25:
			mapReason = 25;
			break;
		case 29:
			mapReason = 29;
			break;
		case 31:
			mapReason = 31;
			break;
		case 32:
			mapReason = 32;
			break;
		case 33:
			mapReason = 33;
			break;
		case 34:
			mapReason = 34;
			break;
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
		// Used only for statistics; codes 0, 5, 7 and those above 10 are recorded as
		// Reason_Unknown.
		String strReasonCode = "Reason_Unknown";

		switch (reason) {
		case 1:
			strReasonCode = "Connect_Err";
			break;
		case 2:
			strReasonCode = "Server_Busy";
			break;
		case 3:
			strReasonCode = "Auth_Failed";
			break;
		case 4:
			strReasonCode = "Wrong_Local_Time";
			break;
		case 6:
			strReasonCode = "User_Cancle";
			break;
		case 8:
			strReasonCode = "Accesstoken_Invalid";
			break;
		case 9:
			strReasonCode = "Accesstoken_Expired";
			break;
		case 10:
			strReasonCode = "Appkey_Invalid";
			break;
		default:
			break;
		}

		return strReasonCode;
	}
}
