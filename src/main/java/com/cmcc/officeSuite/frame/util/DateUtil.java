/*
 * Parses and formats dates with SimpleDateFormat patterns and compares two millisecond instants
 * field by field in the device's default time zone. Every call builds its own formatter or
 * Calendar, so nothing is shared between threads.
 */
package com.cmcc.officeSuite.frame.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {
	public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
	public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
	public static final String dateFormatYMD = "yyyy-MM-dd";
	public static final String dateFormatHM = "HH:mm";

	/** The text as a date of the format; null when it doesn't match. */
	public static Date getDateByFormat(String strDate, String format) {
		try {
			return new SimpleDateFormat(format).parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getStringByFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static String getCurrentDate(String format) {
		return getStringByFormat(new Date(), format);
	}

	private static Calendar calendar(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c;
	}

	/** How many calendar years date1 lies after date2 (milliseconds). */
	public static int getOffectYear(long date1, long date2) {
		// Only the year fields are compared: the last day of one year against the first day of the
		// next gives -1, though they are one day apart.
		return calendar(date1).get(Calendar.YEAR) - calendar(date2).get(Calendar.YEAR);
	}

	/** How many calendar days date1 lies after date2 (milliseconds). */
	public static int getOffectDay(long date1, long date2) {
		Calendar c1 = calendar(date1);
		Calendar c2 = calendar(date2);
		// Moving both to noon before subtracting leaves a whole number of days, and rounding
		// absorbs an hour that a daylight-saving change adds or drops: 23:50 one day against 00:10
		// the next gives -1.
		c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
		c2.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
		return (int) Math.round((c1.getTimeInMillis() - c2.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
	}

	/** The hour of day of date1 less that of date2 (milliseconds). */
	public static int getOffectHour(long date1, long date2) {
		// Compares the hour fields alone and ignores the dates: 01:00 against 23:00 of the day
		// before gives -22.
		return calendar(date1).get(Calendar.HOUR_OF_DAY) - calendar(date2).get(Calendar.HOUR_OF_DAY);
	}

	/** The minute of date1 less that of date2 (milliseconds). */
	public static int getOffectMinutes(long date1, long date2) {
		return calendar(date1).get(Calendar.MINUTE) - calendar(date2).get(Calendar.MINUTE);
	}
}
