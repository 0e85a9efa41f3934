package com.cmcc.officeSuite.service.note.util;

import java.util.Date;

/**
 * 记事的时间比较
 */
public class CalendarUtil {

	/** 时间 date 晚于 base 时为 true（提醒时间必须在当前时间之后） */
	public static boolean compare(Date date, Date base) {
		return date.getTime() > base.getTime();
	}
}
