/*
 * Formats timestamps as relative Chinese labels or fixed-pattern strings and compares or inspects
 * calendar values, using new SimpleDateFormat and Calendar objects in the default locale and time
 * zone. Both diffTime methods share the same minute thresholds, and convertTime5Date writes the
 * yyyyMMddHHmmss pattern that diffTime(String) parses.
 */
package com.cmcc.officeSuite.service.more.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {
	public static String diffTime(String timeStr) {
		// A string not matching this pattern throws ParseException, which is caught and leaves the
		// empty string as the result.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String date = "";
		try {
			long now_t = new Date().getTime();
			// 创建时间
			long old_t = sDateFormat.parse(timeStr).getTime();

			// The long division truncates to whole minutes before widening: 150 minutes 59 seconds
			// gives 150, and 150 / 60 gives "2小时前". A future time yields a negative count and
			// falls into "刚刚".
			double result = (now_t - old_t) / (60 * 1000);// 分钟
			if (result < 1) {
				date = "刚刚";
			} else if (result < 60) {// 一小时内
				date = (int) (result) + "分钟前";
			} else if (result < 1440) {// 一天内
				date = (int) (result / 60) + "小时前";
			} else if (result < 2880) {// 两天内
				date = "一天前";
			} else if (result < 4320) {// 三天内
				date = "两天前";
			} else if (result < 5760) {// 四天内
				date = "三天前";
			} else if (result < 7200) {// 五天内
				date = "四天前";
			} else if (result < 8640) {// 六天内
				date = "五天前";
			} else if (result < 10080) {// 七天内
				date = "六天前";
			} else if (result < 11520) {// 八天内
				date = "七天前";
			} else if (result < 12960) {// 九天内
				date = "八天前";
			} else if (result < 14400) {// 十天内
				date = "九天前";
			} else {// 十天及以上
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				date = sdf.format(new Date(old_t));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 解析出距离当前时间的距离
	 * 
	 * @param time
	 * @return
	 */
	public static String diffTime(long time) {
		// Same thresholds, with time in epoch milliseconds, so no parsing can fail.
		String date = "";
		// 当前时间
		long now_t = new Date().getTime();
		// 创建时间
		long old_t = time;

		double result = (now_t - old_t) / (60 * 1000);// 分钟
		if (result < 1) {
			date = "刚刚";
		} else if (result < 60) {// 一小时内
			date = (int) (result) + "分钟前";
		} else if (result < 1440) {// 一天内
			date = (int) (result / 60) + "小时前";
		} else if (result < 2880) {// 两天内
			date = "一天前";
		} else if (result < 4320) {// 三天内
			date = "两天前";
		} else if (result < 5760) {// 四天内
			date = "三天前";
		} else if (result < 7200) {// 五天内
			date = "四天前";
		} else if (result < 8640) {// 六天内
			date = "五天前";
		} else if (result < 10080) {// 七天内
			date = "六天前";
		} else if (result < 11520) {// 八天内
			date = "七天前";
		} else if (result < 12960) {// 九天内
			date = "八天前";
		} else if (result < 14400) {// 十天内
			date = "九天前";
		} else {// 十天及以上
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			date = sdf.format(new Date(old_t));
		}
		return date;
	}

	/**
	 * 转化long型时间为字符串型时间
	 * 
	 * @param time
	 * @return
	 */
	public static String convertTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sdf.format(new Date(time));
	}

	/**
	 * 转化long型时间为字符串型时间
	 * 
	 * @param time
	 * @return
	 */
	public static String convertTime2Date(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date(time));
	}
	/**
	 * 转化long型时间为字符串型时间
	 * 
	 * @param time
	 * @return
	 */
	public static String convertTime3Date(long time) {
		// Same pattern as convertTime2Date, so both return identical strings.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date(time));
	}
	/**
	 * 转化long型时间为字符串型时间
	 * 
	 * @param time
	 * @return
	 */
	public static String convertTime4Date(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		return sdf.format(new Date(time));
	}
	/**
	 * 转化long型时间为字符串型时间
	 * 
	 * @param time
	 * @return
	 */
	public static String convertTime5Date(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		return sdf.format(new Date(time));
	}
	
	/**
	 * 获取每个月最大天数
	 * 
	 * @param y 年
	 * @param m 月
	 * @return int  最大天数
	 */
	public static int getMaxDayByYearMonth(int y,int m){
		// Month m is zero-based as in Calendar, so m = 1 selects February and gives 29 in a leap
		// year; setting the day to 1 keeps the current day of month from rolling the date into the
		// next month.
		Calendar calendar=Calendar.getInstance();
		calendar.set(y,m,1);
		return calendar.getActualMaximum(Calendar.DATE);
	}
	
	/**
	 * 时间比较
	 * 
	 * @param s1 年月日时分秒
	 * @param s2 年月日时分秒
	 * @return true 表示s1大于等于s2, false 表示s1小于s2
	 */
	public static boolean DateCompare(String s1, String s2)
	{
	    // Both strings must use yyyy-MM-dd HH:mm:ss; if either fails to parse, a message is
	    // printed, that Calendar keeps the moment getInstance gave it, and the comparison still
	    // runs.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Calendar c1 = Calendar.getInstance();
	    Calendar c2 = Calendar.getInstance();
	    try
	        {
	        c1.setTime(sdf.parse(s1));
	        c2.setTime(sdf.parse(s2));
	    }catch(ParseException e){
	        System.err.println("格式不正确");
	    }
	    int result = c1.compareTo(c2);
	    if(result==0||result>0)
	        return true;
	    else
	        return false;
	}
}
