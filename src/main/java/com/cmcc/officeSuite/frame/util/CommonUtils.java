/*
 * Creates the picture temp folder on external storage only when that storage is mounted; mkdirs
 * does nothing when the folder already exists.
 */
package com.cmcc.officeSuite.frame.util;

import android.content.Context;
import android.os.Environment;

import com.cmcc.officeSuite.frame.common.Common;

import java.io.File;

/**
 * 公共工具类
 */
public class CommonUtils {
	/** Makes the app's working folder (Common.PICTURETEMP) on the external storage. */
	public static void configurePath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			new File(Environment.getExternalStorageDirectory() + Common.PICTURETEMP).mkdirs();
		}
	}
}
