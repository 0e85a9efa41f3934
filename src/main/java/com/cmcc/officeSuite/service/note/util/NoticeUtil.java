/*
 * Schedules a daily wake-up alarm for one note that broadcasts the note id to NoteReceiver, which
 * then decides whether to show the note.
 */
package com.cmcc.officeSuite.service.note.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cmcc.officeSuite.frame.util.DateUtil;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.service.note.bean.WorkNoteBean;
import com.cmcc.officeSuite.service.note.receiver.NoteReceiver;

import java.util.Calendar;
import java.util.Date;

public class NoticeUtil {
	private static final int DAY = 1000*60*60*24;
	public static void sendPendingIntent(Context context,String id){
		WorkNoteBean wnbean = DbHandle.queryNoteByID(id);
		Intent in = new Intent(context,NoteReceiver.class);
		in.putExtra("id", wnbean.getNoteId());
		// The numeric note id is the request code, so each note keeps its own PendingIntent, and
		// scheduling the same note again replaces its earlier alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, StringUtil.parseInt(wnbean.getNoteId()), in, 0);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Calendar c = Calendar.getInstance();//当前时间
		c.setTimeInMillis(System.currentTimeMillis());
		Date date = DateUtil.getDateByFormat(wnbean.getNoteEndTime(), DateUtil.dateFormatYMDHM);
		Calendar cc =Calendar.getInstance();
		cc.setTime(date);
		// Only the hour and minute of the end time are kept, on today's date. An end time of 08:30
		// checked at 14:00 gives today at 08:30, which is already past, so AlarmManager fires at
		// once and then every DAY (86,400,000 ms).
		c.set(Calendar.HOUR_OF_DAY, cc.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, cc.get(Calendar.MINUTE));
	    c.set(Calendar.SECOND, 0);
	    c.set(Calendar.MILLISECOND, 0);
	    am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), DAY, sender);
	}
}
