/*
 * Schedules and answers a repeating alarm: createAlarm registers an inexact, roughly daily
 * broadcast whose action string is the same "alarm.action.im" that onReceive checks, and onReceive
 * then starts a VnetNewSyncTask when the network check passes.
 */
package com.cmcc.officeSuite.service.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.contacts.activity.VnetNewSyncTask;

/**
 * 闹钟接收器
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("alarm.action.im")){
			System.out.println("AlarmReceiver, wakeup service");
			//唤醒服务执行相应的动作
			if(UtilMethod.checkNetWorkIsAvailable(context)){
				VnetNewSyncTask mTask = new VnetNewSyncTask(
						context, "");
				mTask.execute("");
			}
		}
	}
	
	/**
	 * 启动闹钟
	 * 
	 * @param context
	 */
	public static void createAlarm(Context context) {
		AlarmManager am = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		int requestCode = 0;
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
		// calling createAlarm again replaces the earlier alarm instead of adding a second one.
		PendingIntent pendIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(PushMessageReceiver.ACTION_ALARM), PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerAtTime = SystemClock.elapsedRealtime()+UtilMethod.isDateGap();
		// 24 * 3600 * 1000 - 1 = 86,399,999 ms, one millisecond short of a day.
		long interval = 24 * 3600 * 1000 - 1;
		am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, interval, pendIntent);
	}

}
