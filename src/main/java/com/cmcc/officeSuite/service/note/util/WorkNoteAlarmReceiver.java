/*
 * Keeps one self-renewing alarm for upcoming work note reminders. onReceive reacts only to
 * WORK_NOTE_ALARM_NAME and calls createAlarm. createAlarm asks DbHandle for the next reminder
 * times, keyed "1", "2" and "3", and lets UtilMethod.compareMapDate choose one key. It then
 * schedules a broadcast of the same action, so each firing sets the next one.
 */
package com.cmcc.officeSuite.service.note.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**   
 * @Description: 工作笔记定时器广播接收器
 * @Title: WorkNoteAlarmReceiver.java 
 * @Package com.cmcc.officeSuite.service.note.util 
 */
public class WorkNoteAlarmReceiver extends BroadcastReceiver {
	public static final String WORK_NOTE_ALARM_NAME = "note_work_alarm.action.im";
	

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(WORK_NOTE_ALARM_NAME)){	
			createAlarm(context);
		}
	}
	
	public  static void createAlarm(Context context){
		Map map = DbHandle.queryWorkNoteNextTime();//获取最近的提醒 构建 noteMap
		
		// Compares key "1" with key "3", then compares the winner with key "2"; an empty result
		// means nothing is scheduled.
		String resultDateTag =  UtilMethod.compareMapDate( UtilMethod.compareMapDate("1", "3", map), "2", map);
		
		if(!"".equals(resultDateTag)){
			// Notes store their time as yyyy-MM-dd HH:mm; a trailing :ss is ignored by the parse.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dateWorkNote = new Date();
			String alarmDate = map.get(resultDateTag)+"";
			try {
				// If parsing fails, dateWorkNote stays at the current time, which only affects the
				// key "2" branch.
				dateWorkNote = sdf.parse(map.get(resultDateTag)+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if("2".equals(resultDateTag)){//2.明天 将时间改为前一天
				Calendar calender = Calendar.getInstance();
				calender.setTime(dateWorkNote);
				calender.add(Calendar.DATE, -1);
				alarmDate = sdf.format(calender.getTime());
			}
			
			
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
			
			int requestCode = 0;
			// A fixed request code of 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each
			// call replaces the alarm set by the previous call.
			PendingIntent pendIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(WORK_NOTE_ALARM_NAME), PendingIntent.FLAG_UPDATE_CURRENT);
			
			// The gap from UtilMethod.isWorkNoteDateGap is added to the time since boot, matching
			// the ELAPSED_REALTIME alarms below, which do not wake the device.
			long triggerAtTime = SystemClock.elapsedRealtime() +  UtilMethod.isWorkNoteDateGap(alarmDate);
			long interval = AlarmManager.INTERVAL_DAY-1; 
			// Only key "1" repeats roughly daily; keys "2" and "3" fire once and rely on the next
			// onReceive to schedule again.
			if("1".equals(resultDateTag)){ // 1.已过期日期
				am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,triggerAtTime, interval, pendIntent); //天   
			}else if("2".equals(resultDateTag)){//2 明天
				am.set(AlarmManager.ELAPSED_REALTIME,triggerAtTime, pendIntent); 
			}else if("3".equals(resultDateTag)){//3  计划日期
				am.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pendIntent);  //计划执行
			}		
		}
		
	}

	


	
}
