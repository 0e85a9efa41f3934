/*
 * Thin wrappers over android.util.Log and System.out.
 */
package com.obvalin.cmccuc.tools;

import android.util.Log;

public class LogTools {
	
	public static void sysout(String out) {
		
		System.out.println(out);
	}

	public static void i(String tag, String log) {
			Log.i(tag, log);
	}

	public static void d(String tag, String log) {
			Log.d(tag, log);
	}

	public static void e(String tag, String log, Exception ex) {
			Log.e(tag, log, ex);
	}
	
	public static void printArray(String tag,Object[] arr,String arrName,String startStr)
	{
		// Builds one info line; for example arr {"a","b"}, arrName "p" and startStr "x" give
		// "x..p[0]:a..p[1]:b", with each element cast to String.
		String str = "";
		for(int i=0;i<arr.length;i++)
		{
			str += ".."+arrName +"["+i+"]"+":"+(String)arr[i];
		}
		i(tag,startStr +str);
	}

}
