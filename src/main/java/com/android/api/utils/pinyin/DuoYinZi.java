/*
 * Supplies the surname-reading table for ChineseToPinyinResource from an SQLite database bundled
 * as a raw resource. initDuoYinZi copies it into app storage if it is absent and opens it. The
 * first getDuoYinZi call reads every row into a list, closes the database and returns that same
 * cached list from then on.
 */
package com.android.api.utils.pinyin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.api.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DuoYinZi {
	private static SQLiteDatabase dbase = null;

	private static final String DB_NAME = "duoyinzi.db";
	private static final String DB_TABLE = "duoyinzi";
	private static final String DB_FAMILY_NAME = "family_name";
	private static final String DB_XINGFIELD = "xing";
	
	private static List<DuoYinStruct> list = null;

	public static void initDuoYinZi(Context context) {
		try {
			String dbpath = context.getFilesDir() + "/" + DB_NAME;
			File duoyinzi = new File(dbpath);
			boolean isExist = duoyinzi.exists();
			if (!isExist) {
				exportFile(context);
			}
			dbase = SQLiteDatabase.openDatabase(dbpath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			// With no database, the list later loads empty and stays empty.
			dbase = null;
		}

	}

	public static List<DuoYinStruct> getDuoYinZi() {

		// Locking on DuoYinStruct.class makes the one-time load happen once even with concurrent
		// callers.
		synchronized (DuoYinStruct.class) {
			if (list != null) {
				return list;
			}

			list = new ArrayList<DuoYinStruct>();

			if (dbase != null) {
				Cursor cursor = dbase.query(DB_TABLE, null, null, null, null,
						null, null);
				try {
					while (cursor.moveToNext()) {
						String xing = cursor.getString(cursor
								.getColumnIndex(DB_XINGFIELD));
						String pinyin = cursor.getString(cursor
								.getColumnIndex(DB_FAMILY_NAME));

						DuoYinStruct item = new DuoYinStruct(xing, pinyin);
						list.add(item);
					}
				} finally {
					cursor.close();
					// The database is closed after this single read, because the cached list
					// serves all later calls.
					dbase.close();
				}
			}

			return list;
		}
	}

	private static void exportFile(Context context) throws IOException {
		int byteRead = 0;
		InputStream inFile = null;
		FileOutputStream out = null;
		try {
			inFile = context.getResources().openRawResource(R.raw.duoyinzi);
			out = context.openFileOutput(DB_NAME, Context.MODE_PRIVATE);
			byte[] cache = new byte[1024];
			// 将资源中的数据逐块写入到文件中
			while ((byteRead = inFile.read(cache)) > 0) {
				out.write(cache, 0, byteRead);
			}
		} finally {
			if (out != null) {
				out.flush();
				out.close();
			}
			if (inFile != null) {
				inFile.close();
			}
		}

	}
}
