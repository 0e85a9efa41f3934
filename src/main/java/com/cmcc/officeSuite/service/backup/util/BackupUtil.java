/*
 * Writes text into the app's private files directory, either under the name given to the
 * constructor plus ".txt" or under a name built as type_date_count.txt. The getFileName overloads
 * return full paths for those same two names, so a caller can find what writeFile produced.
 */
package com.cmcc.officeSuite.service.backup.util;

import android.content.Context;

import com.cmcc.officeSuite.frame.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BackupUtil {
	// 必须指定文件名 拼接后缀.txt
	String fileName = "tel.txt";
	Context context;

	public BackupUtil(Context context, String fileName) {
		this.context = context;
		// The name is kept relative to the files directory; getFileName() prepends that directory,
		// so "tel" becomes the files path plus "/tel.txt".
		this.fileName = fileName+".txt";
	}

	public String getFileName() {
		return context.getFilesDir().getPath() + "/" + fileName;
	}

	/**
	 * Same name that the four-argument writeFile creates: type "0", date d and count "5" give
	 * 0_d_5.txt.
	 */
	public String getFileName(String type, String date, String count) {
		return context.getFilesDir().getPath() + "/" + type + "_" + date
				+ "_" + count + ".txt";
	}

	/**
	 * MODE_PRIVATE replaces earlier content. A FileNotFoundException is only logged, while other
	 * IOExceptions reach the caller.
	 */
	public void writeFile(String sets) throws IOException {
		try {
			FileOutputStream fos = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);

			fos.write(sets.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			LogUtil.e("FileNotFoundException", "can't create FileOutputStream");
		}
	}

	public void writeFile(String type, String date, String count, String sets)
			throws IOException {
		try {
			FileOutputStream fos = context.openFileOutput(type + "_" + date
					+ "_" + count + ".txt", Context.MODE_PRIVATE);

			fos.write(sets.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			LogUtil.e("FileNotFoundException", "can't create FileOutputStream");
		}
	}

}
