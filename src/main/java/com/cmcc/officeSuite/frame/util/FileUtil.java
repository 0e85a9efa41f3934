/*
 * Names new camera pictures and applies the company data updates the server sends. unzipFile
 * writes the zip's content to a .sql file beside it. That path then goes to updateSql or
 * applySQLs, which run its lines against the SQLCipher database.
 */
package com.cmcc.officeSuite.frame.util;

import android.content.Context;
import android.os.Environment;

import com.cmcc.officeSuite.frame.common.Common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 文件工具类. The company data the server sends is a zip of one text file of SQL statements, one a line.
 */
public class FileUtil {
	/** A new file name for a camera picture in the temp folder. */
	public static String getTempFileName() {
		File dir = new File(Environment.getExternalStorageDirectory() + Common.PICTURETEMP);
		dir.mkdirs();
		// The name is the current time in milliseconds, so two calls within the same millisecond
		// give the same path.
		return new File(dir, System.currentTimeMillis() + ".jpg").getPath();
	}

	/** Unpacks the first entry of the zip beside it; returns the unpacked file. */
	public static File unzipFile(String zipPath) throws IOException {
		File zip = new File(zipPath);
		// The output takes the zip's name plus .sql, so data.zip becomes data.zip.sql, and a file
		// already there is overwritten.
		File out = new File(zip.getParentFile(), zip.getName() + ".sql");
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry = zis.getNextEntry();
			if (entry == null) {
				throw new IOException("empty zip: " + zipPath);
			}
			OutputStream os = new FileOutputStream(out);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = zis.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
			} finally {
				os.close();
			}
		} finally {
			zis.close();
		}
		return out;
	}

	/** Runs the file's SQL statements in one transaction; returns how many ran. */
	public static int applySQLs(SQLiteDatabase db, String sqlPath) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(sqlPath), "UTF-8"));
		int count = 0;
		// Each non-blank line must be one whole statement. A failing statement throws out of the
		// loop before setTransactionSuccessful, so endTransaction rolls back every statement
		// already run.
		db.beginTransaction();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					db.execSQL(line);
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			reader.close();
		}
		return count;
	}

	/** Applies an update file of SQL statements; returns how many ran, -1 when it failed. */
	public static int updateSql(SQLiteDatabase db, String sqlPath, Context context) {
		try {
			return applySQLs(db, sqlPath);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
