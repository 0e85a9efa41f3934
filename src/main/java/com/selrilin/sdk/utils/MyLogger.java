/*
 * Hands out one logger per tag and writes its messages to Android Logcat, and optionally to
 * standard output, only while debugging is enabled in CMChatConfig. getLogger caches instances in
 * a static table keyed by tag, so later calls with the same tag return the same object. Each level
 * method builds a line of thread name, the logger's tag and the text; the console copy, where a
 * level has one, is written only when the system-out switch is also on.
 */
package com.selrilin.sdk.utils;

import android.util.Log;

import com.selrilin.sdk.CMChatConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * <p>Description: 日志工具类 </p>
 * 支持debug开关，可同时输出到控制台
 */
public class MyLogger
{
	/**
	 * Shared by all callers of the static getLogger; no method here removes entries, so each
	 * logger lives as long as the class.
	 */
	private static Hashtable<String, MyLogger> loggers = new Hashtable<String, MyLogger>();
	private String tag;

	/**
	 * Private, so instances come only from getLogger.
	 */
	private MyLogger(String tag)
	{
		this.tag = tag;
	}

	public static MyLogger getLogger(String tag)
	{
		MyLogger logger = loggers.get(tag);
		if (logger == null)
		{
			logger = new MyLogger(tag);
			loggers.put(tag, logger);
		}
		return logger;
	}

	public void d(String log)
	{
		if (CMChatConfig.APPConfig.isDebuggerEnabled())
		{
			// Every entry shares the Logcat tag "SELRILIN-IM-SDK", and the per-logger tag goes
			// inside the text along with the thread name.
			Log.d("SELRILIN-IM-SDK", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + tag + ":] " + log);
			if (CMChatConfig.APPConfig.isSystemoutEnabled())
			{
				// A new formatter is built on each call, stamping the console line with local date
				// and time to the second.
				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				String timestamp = sf.format(new Date());

				System.out.println(timestamp + "{Thread:"
						+ Thread.currentThread().getName() + "}[" + tag + ":] "
						+ log);
			}
		}

	}

	public void e(String log)
	{
		if (CMChatConfig.APPConfig.isDebuggerEnabled())
		{
			Log.e("SELRILIN-IM-SDK", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + tag + ":] " + log);
			if (CMChatConfig.APPConfig.isSystemoutEnabled())
			{
				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				String timestamp = sf.format(new Date());

				System.out.println(timestamp + "{Thread:"
						+ Thread.currentThread().getName() + "}[" + tag + ":] "
						+ log);
			}
		}

	}

	public void e(String log, Throwable e)
	{
		if (CMChatConfig.APPConfig.isDebuggerEnabled())
		{
			Log.e("SELRILIN-IM-SDK", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + tag + ":] " + log
					+ "\n" + Log.getStackTraceString(e));
			if (CMChatConfig.APPConfig.isSystemoutEnabled())
			{
				System.out.println("{Thread:"
						+ Thread.currentThread().getName() + "}[" + tag + ":] "
						+ log);
			}
		}

	}

	public void i(String log)
	{
		if (CMChatConfig.APPConfig.isDebuggerEnabled())
		{
			Log.i("SELRILIN-IM-SDK", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + tag + ":] " + log);
			if (CMChatConfig.APPConfig.isSystemoutEnabled())
			{
				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				String timestamp = sf.format(new Date());

				System.out.println(timestamp + "{Thread:"
						+ Thread.currentThread().getName() + "}[" + tag + ":] "
						+ log);
			}
		}

	}

	/**
	 * Unlike i(String), this overload never writes to standard output, even when that switch is
	 * on.
	 */
	public void i(String log, Throwable e)
	{
		if (CMChatConfig.APPConfig.isDebuggerEnabled())
		{
			Log.i("SELRILIN-IM-SDK", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + tag + ":] " + log
					+ "\n" + Log.getStackTraceString(e));
		}

	}

	public void v(String log)
	{
		if (CMChatConfig.APPConfig.isDebuggerEnabled())
		{
			Log.v("SELRILIN-IM-SDK", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + tag + ":] " + log);
			if (CMChatConfig.APPConfig.isSystemoutEnabled())
			{

				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				String timestamp = sf.format(new Date());

				// This console line has a space between the timestamp and the thread part, which
				// the other levels leave out.
				System.out
						.println(timestamp + " {Thread:"
								+ Thread.currentThread().getName() + "}[" + tag
								+ ":] " + log);
			}
		}

	}

	public void w(String log)
	{
		if (CMChatConfig.APPConfig.isDebuggerEnabled())
		{
			Log.w("SELRILIN-IM-SDK", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + tag + ":] " + log);
			if (CMChatConfig.APPConfig.isSystemoutEnabled())
			{
				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				String timestamp = sf.format(new Date());

				System.out.println(timestamp + "{Thread:"
						+ Thread.currentThread().getName() + "}[" + tag + ":] "
						+ log);

			}
		}

	}

	/**
	 * As with i(String, Throwable), output goes only to Logcat, with the stack trace appended.
	 */
	public void w(String log, Throwable e)
	{
		if (CMChatConfig.APPConfig.isDebuggerEnabled())
		{
			Log.w("SELRILIN-IM-SDK", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + tag + ":] " + log
					+ "\n" + Log.getStackTraceString(e));
		}

	}

}
