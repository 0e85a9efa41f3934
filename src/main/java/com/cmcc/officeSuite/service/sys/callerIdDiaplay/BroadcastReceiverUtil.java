/*
 * Starts TelephonyService for every broadcast it gets, adding the dialled number only for outgoing
 * calls.
 */
package com.cmcc.officeSuite.service.sys.callerIdDiaplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 电话广播接收: 开机、来电、去电时启动来电显示服务TelephonyService，去电时带上所拨号码
 */
public class BroadcastReceiverUtil extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, TelephonyService.class);
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			// Stored under the extra key "outphone"; for other actions the service intent has no
			// extras.
			service.putExtra("outphone", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		}
		context.startService(service);
	}
}
