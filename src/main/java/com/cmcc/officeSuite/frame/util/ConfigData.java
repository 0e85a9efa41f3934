/*
 * Holds storage path prefixes; SDCARD_PATH and STORAGE_PATH are computed once at class load, so
 * later reassigning ENV_PATH or DATA_PATH leaves them unchanged.
 */
package com.cmcc.officeSuite.frame.util;

import android.os.Environment;

public class ConfigData {

	public static String ENV_PATH =Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	public static String DATA_PATH = "/data/data/com.cmcc.officeSuite/";

	// 默认系统的文件存储路径
	public static String SDCARD_PATH = ConfigData.ENV_PATH + "officesuite/";
	// 默认系统的文件存储路径
	public static String STORAGE_PATH = ConfigData.DATA_PATH +"officesuite/";

	public static String ASNAME="officesuite/";
}
