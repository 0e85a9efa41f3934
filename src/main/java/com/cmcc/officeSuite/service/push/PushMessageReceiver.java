/*
 * Holds the broadcast action strings used by the push code and logs each intent it receives; the
 * action comparisons in onReceive lead to empty blocks, so the debug log is its only effect.
 */
package com.cmcc.officeSuite.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cmcc.officeSuite.frame.util.LogUtil;

public class PushMessageReceiver extends BroadcastReceiver {
	
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	
	public static final String ACTION_RECEIVE = "com.kaiyitech.im.PushService.action.RECEIVE";
	public static final String ACTION_CLICK = "com.kaiyitech.im.PushService.action.notification.CLICK";
	public static final String ACTION_MESSAGE = "com.kaiyitech.im.PushService.action.MESSAGE";
	public static final String ACTION_DYNAMIC = "com.kaiyitech.im.PushService.action.dynaMESSAGE";
	/**
	 * AlarmReceiver.createAlarm builds its PendingIntent from this constant, so it must stay equal
	 * to the literal that AlarmReceiver.onReceive compares.
	 */
	public static final String ACTION_ALARM = "alarm.action.im";
	public static final String ACTION_NAME = "refresh";
	SharedPreferences sp;
	String me;
	String meName;
	String me_eid;
	String company_id;
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(TAG, ">>> Receive intent: \r\n" + intent);
		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
		}
		if(intent.getAction().equals(ACTION_RECEIVE) || intent.getAction().equals(ACTION_CLICK)){
		}else if(intent.getAction().equals(ACTION_MESSAGE)){
		}
	}
	

}
