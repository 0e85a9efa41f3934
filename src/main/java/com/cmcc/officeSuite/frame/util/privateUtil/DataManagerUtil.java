/*
 * Wipes app data on disk: cleanDatabases finds the databases folder through the path of one
 * database and hands it to deleteDir, which empties that folder recursively.
 */
package com.cmcc.officeSuite.frame.util.privateUtil;

import android.content.Context;

import java.io.File;

/**
 * 本应用数据清除管理器
 */
public class DataManagerUtil {
	/** Deletes all databases of the app (/data/data/<package>/databases). */
	public static void cleanDatabases(Context context) {
		deleteDir(context.getDatabasePath("cmhb.db").getParentFile());
	}

	/** Deletes the files and folders under dir; dir itself stays. */
	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null when dir is not a readable directory, so such input is ignored.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteDir(file);
			}
			file.delete();
		}
	}
}
