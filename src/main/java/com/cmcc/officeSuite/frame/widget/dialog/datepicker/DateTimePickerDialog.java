/*
 * Lays a DatePicker above a 24-hour TimePicker, both starting at the given millisecond time. On
 * the positive button it rebuilds a Calendar from their fields and passes its millisecond value to
 * OnDateTimeSetListener; the cancel button just closes the dialog.
 */
package com.cmcc.officeSuite.frame.widget.dialog.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 同时选日期和时间的对话框，确定后以毫秒时间回调OnDateTimeSetListener
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private OnDateTimeSetListener mOnDateTimeSetListener;

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}

	public DateTimePickerDialog(Context context, long date) {
		super(context);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		mDatePicker = new DatePicker(context);
		// Calendar.MONTH is 0-based, the same convention DatePicker uses, so no offset is needed
		// here or when the value is read back.
		mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		mTimePicker = new TimePicker(context);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		layout.addView(mDatePicker);
		layout.addView(mTimePicker);
		setView(layout);
		setTitle("设置日期时间");
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		mOnDateTimeSetListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mOnDateTimeSetListener != null) {
			// Clearing focus makes a picker commit a value that is still being typed into its
			// field before the value is read.
			mDatePicker.clearFocus();
			mTimePicker.clearFocus();
			Calendar c = Calendar.getInstance();
			c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour(),
					mTimePicker.getCurrentMinute(), 0);
			// Seconds and milliseconds are zeroed, so the result is always a whole minute in the
			// default time zone.
			c.set(Calendar.MILLISECOND, 0);
			mOnDateTimeSetListener.OnDateTimeSet(this, c.getTimeInMillis());
		}
	}
}
