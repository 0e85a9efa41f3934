/*
 * Converts dp to pixels with the screen density, adding 0.5 to round: 10 dp at density 1.5 gives
 * 15.
 */
package com.cmcc.officeSuite.frame.util;

import android.content.Context;

/**
 * 系统工具类
 */
public class SystemUtil {
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
