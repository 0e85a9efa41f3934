/*
 * Writes client settings into profile type 1, section "gd", through the Efetion engine, and keeps
 * an address-book directory that callers set.
 */
package com.obvalin.cmccuc.tools;

import android.content.Context;

import dalrevo.ndk_interface.Efetion;

public class JniTools {
	private static String TAG = JniTools.class.getSimpleName();
	public static String SHARE_PREFERENCES_NAME = "sp";

	private static String ADDRBOOK_DIR = null;

	public static void set_addrbook_dir(String sdcard_dir) {
		ADDRBOOK_DIR = sdcard_dir;
	}
	
	private static int confType = 1;
	private static String keyLanguage = "language";
	private static String secValue = "gd";	

	public static void addLanguageToConf() {
		Efetion efetion = Efetion.get_Efetion();
		efetion.WriteProfile(confType, secValue, keyLanguage,
				Tools.getLanguage());
		// Reads the value straight back and logs it, passing "gf" as the default argument for the
		// read.
		String language = efetion.ReadProfile(confType,secValue, keyLanguage, "gf");
		LogTools.d(TAG, "language = " + language);
	}
	
	// 将客户端类型写入conf
	public static void setOperaterSystem(Context context) {
		// Stores clienttype as "2" under the same profile type 1 and section "gd" that
		// addLanguageToConf writes to.
		String operatingSystemValue = "2";
		String operatingSystemName = "clienttype";
		int confTypeOfApp = 1;
		String sectionTypeOfApp = "gd";
		Efetion.get_Efetion().WriteProfile(
				confTypeOfApp,
				sectionTypeOfApp,
				operatingSystemName,
				operatingSystemValue);		
	}
}
