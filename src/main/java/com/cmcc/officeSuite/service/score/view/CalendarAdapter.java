/*
 * Lays out one month as grid cells for a view that starts weeks on Sunday: blank cells for the
 * weekdays before the 1st, then one cell per day. The constructor fixes the shown month once.
 * setSignList stores the signed days as keys, and getView colours each cell through getDay and
 * isSigned. Signed keys and the keys isSigned builds must share the unpadded year-month-day form,
 * or no day matches.
 */
package com.cmcc.officeSuite.service.score.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 功能：签到日历的月视图，周日开头，已签到的日子标红
 */
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private Resources res;

	private int showYear;
	private int showMonth; // 1-12
	private int firstDayOffset; // 当月1号前的空格数
	private int daysOfMonth;
	/**
	 * Stays -1 unless the constructor gets no month or year jump, so no cell of another month
	 * matches it.
	 */
	private int today = -1; // 显示的月份为当前月时的今天

	/** 已签到的日期，统一为 yyyy-M-d */
	private List<String> signList = new ArrayList<String>();

	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int yearC, int monthC,
			int dayC) {
		this.context = context;
		this.res = res;
		Calendar c = Calendar.getInstance();
		// clear() drops the current time and fields, so only the date set below counts.
		c.clear();
		c.set(yearC + jumpYear, monthC - 1, 1);
		// add() rolls across year ends: base month 11 with jumpMonth 3 lands in February of the
		// next year, and a negative jump moves back the same way.
		c.add(Calendar.MONTH, jumpMonth);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		// Example: a month whose 1st is a Wednesday gives DAY_OF_WEEK 4 minus SUNDAY 1, which is 3
		// blank cells, so position 3 shows day 1.
		firstDayOffset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (jumpMonth == 0 && jumpYear == 0) {
			today = dayC;
		}
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** 日期可带或不带补零(2024-03-05 / 2024-3-5)，都按同一天算 */
	public void setSignList(List<String> list) {
		List<String> dates = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
		for (String s : list) {
			try {
				// parse ignores text after the date, so a trailing time is dropped, and default
				// lenient parsing rolls a day such as 2-30 into the next month. Formatting again
				// turns padded input into the unpadded key, and strings that fail to parse are
				// skipped.
				Date date = format.parse(s);
				dates.add(format.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Replaces the previous list rather than merging with it.
		signList = dates;
	}

	private boolean isSigned(int position) {
		int day = getDay(position);
		// Builds the key in the same unpadded form setSignList stores; blank cells (day 0) never
		// count as signed.
		return day > 0 && signList.contains(showYear + "-" + showMonth + "-" + day);
	}

	/** 该格子是几号，前面的空格为0 */
	private int getDay(int position) {
		// With 3 blanks, position 0 gives -2 and maps to 0, and position 3 gives day 1.
		int day = position - firstDayOffset + 1;
		return day >= 1 && day <= daysOfMonth ? day : 0;
	}

	@Override
	public int getCount() {
		// Blanks plus days only, so the last row may be short: 3 blanks and 30 days give 33 cells.
		return firstDayOffset + daysOfMonth;
	}

	@Override
	public Object getItem(int position) {
		return getDay(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_calendar_day);
		int day = getDay(position);
		tv.setText(day > 0 ? String.valueOf(day) : "");
		// Signed wins over today, and every branch sets both colours because a recycled view keeps
		// the colours of the cell it last showed.
		if (isSigned(position)) {
			tv.setBackgroundColor(Color.rgb(0xD8, 0x41, 0x2F));
			tv.setTextColor(Color.WHITE);
		} else if (day == today) {
			tv.setBackgroundColor(Color.rgb(0xCC, 0xE5, 0xF7));
			tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		} else {
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		}
		return convertView;
	}
}
