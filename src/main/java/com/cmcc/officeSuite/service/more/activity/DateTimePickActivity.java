/*
 * Lets the user pick a date and a 24-hour time, both preset to the current clock, and returns them
 * to the caller. Only the OK button sets a result. The back area just finishes, so the caller then
 * sees a cancelled result. The same moment is returned under three extras in two formats.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期时间：标题取自 "title"，确定后把 "time"(yyyy-MM-dd HH:mm)带回。
 */
public class DateTimePickActivity extends BaseActivity implements View.OnClickListener {
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_time_pick);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			((TextView) findViewById(R.id.datetimepick_title_tv)).setText(title);
		}
		mDatePicker = (DatePicker) findViewById(R.id.datetimepick_date_dp);
		mTimePicker = (TimePicker) findViewById(R.id.datetimepick_time_tp);
		mTimePicker.setIs24HourView(true);
		// both start at the app's now
		Calendar now = Calendar.getInstance();
		mDatePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		mTimePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(now.get(Calendar.MINUTE));
		findViewById(R.id.datetimepick_back_ll).setOnClickListener(this);
		findViewById(R.id.datetimepick_ok_ib).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.datetimepick_ok_ib) {
			Intent data = new Intent();
			// DatePicker months are zero-based, hence the +1, so month index 0 is written as 01.
			// Every field is zero-padded to a fixed width.
			data.putExtra("time", String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", mDatePicker.getYear(),
					mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour(),
					mTimePicker.getCurrentMinute()));
			// the calendar screens send "datetime" (yyyyMMddHHmm) and show "time2"
			data.putExtra("datetime", String.format(Locale.CHINA, "%04d%02d%02d%02d%02d", mDatePicker.getYear(),
					mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour(),
					mTimePicker.getCurrentMinute()));
			// time2 repeats the dashed form already stored under time, so both keys carry the same
			// string.
			data.putExtra("time2", data.getStringExtra("time"));
			setResult(RESULT_OK, data);
		}
		// Runs for both the OK click and the back click.
		finish();
	}
}
