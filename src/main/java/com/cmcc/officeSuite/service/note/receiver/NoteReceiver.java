/*
 * Handles the alarm broadcast set for one work note. It reads the note id from the intent and
 * loads the note through DbHandle. It then compares the note's end time with now, using the year,
 * day, hour and minute offsets from DateUtil. The note's tip way decides which offsets must match,
 * and WorkNoteViewActivity opens only when they do.
 */
package com.cmcc.officeSuite.service.note.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.officeSuite.frame.util.DateUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.service.note.activity.WorkNoteViewActivity;
import com.cmcc.officeSuite.service.note.bean.WorkNoteBean;

import java.util.Calendar;
import java.util.Date;

public class NoteReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Calendar calendar = Calendar.getInstance();
		LogUtil.e("ccqx","onReceive");
		// The id extra is put there by NoticeUtil.sendPendingIntent; an empty id or a note that is
		// not found ends the broadcast silently.
		String id = intent.getExtras().getString("id"); 
		if(!StringUtil.isEmpty(id)){
			WorkNoteBean myAlarm = DbHandle.queryNoteByID(id);
			if(myAlarm!=null){
				int type = myAlarm.getNoteTipWay();
				String sdate = myAlarm.getNoteEndTime();
				Date date = DateUtil.getDateByFormat(sdate, DateUtil.dateFormatYMDHM);
				int iy = DateUtil.getOffectYear(date.getTime(),calendar.getTimeInMillis());
				int id2 = DateUtil.getOffectDay(date.getTime(), calendar.getTimeInMillis());
				int ih = DateUtil.getOffectHour(date.getTime(), calendar.getTimeInMillis());
				int im = DateUtil.getOffectMinutes(date.getTime(), calendar.getTimeInMillis());
				Boolean IsTomorrow = false;//明天提醒标志
				Boolean IsNow=false,IsDate = false;;//是否当前时间
				Boolean isRight = false;
				if(ih==0&&im==0){
					IsNow=true;
				}
				if(iy==0&&id2==0){
					IsDate = true;
				}
				if(id2==1){
					IsTomorrow=true;
				}
				// Tip way 1 needs only zero hour and minute offsets. Tip way 2 also needs a day
				// offset of 1. Any other value also needs zero year and day offsets. For example,
				// way 2 shows the note when DateUtil reports 1 day, 0 hours and 0 minutes between
				// the end time and now.
				if(type==1){
					if(IsNow){
						isRight = true;
					}
				}else if(type==2){
					if(IsTomorrow&&IsNow){
						isRight = true;
					}
				}else{
					if(IsDate&&IsNow){
						isRight = true;
					}
				}
				if(isRight){
					Intent i = new Intent(context, WorkNoteViewActivity.class);
					// The bean travels as an intent extra, so it must stay Serializable or
					// Parcelable.
					i.putExtra("noteBean", myAlarm);
					// The receiver's context is not an Activity, so Android requires this flag to
					// start the screen.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}
		}
	}
}
