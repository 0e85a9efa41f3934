/*
 * init must run before show or longShow, which build each toast from the stored context.
 */
package com.cmcc.officeSuite.frame.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类: shows toasts through the application context given at start.
 */
public class ToastUtil {
	private static Context context;

	public static void init(Context ctx) {
		// Keeping the application context instead of an activity holds no closed screen in memory.
		context = ctx.getApplicationContext();
	}

	public static void show(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void longShow(String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
