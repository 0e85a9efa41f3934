/*
 * Shared helpers for the app's screens: one static progress dialog, network checks, phone number
 * and text cleanup, relative dates and reminder delays, picture scaling and compression, counts
 * from the local database, and launching chat, contacts, SMS and gesture-lock screens. Database
 * and preference helpers key on the logged-in employee read from SPUtil. The date helpers share
 * parseTime. comPressNewPath chains sample size, rotation and compression. chatWithClient uses
 * getTempSesison and createSession to find or make a session before opening ChatBoxActivity.
 */
package com.cmcc.officeSuite.frame.util;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.msg.bean.SMSBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共方法类
 */
public class UtilMethod {
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static ProgressDialog progressDialog;

	// ---------------------------------------------------------------- 进度框

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, "正在加载，请稍候...");
	}

	public static void showProgressDialog(Context context, String message) {
		showProgressDialog(context, message, false);
	}

	public static void showProgressDialog(Context context, String message, boolean cancelable) {
		// Dismissing the previous dialog first keeps at most one open and avoids losing the
		// reference to one still showing.
		dismissProgressDialog(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public static void dismissProgressDialog(Context context) {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// the window of the dialog's activity is gone already
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	// ---------------------------------------------------------------- 网络、存储

	public static boolean checkNetWorkIsAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// ---------------------------------------------------------------- 号码、格式

	/** The number without blanks, dashes and the +86/86/12593/17951 prefixes. */
	public static String getResultNumber(String number) {
		if (number == null) {
			return "";
		}
		String n = number.replace(" ", "").replace("-", "");
		// Order matters: +86 and 0086 are tried before the bare 86, and at most one prefix is
		// stripped.
		String[] prefixes = { "+86", "0086", "12593", "17951", "17911", "86" };
		for (String p : prefixes) {
			// A prefix is removed only when at least 11 characters remain, so 8612345678901
			// becomes 12345678901 while a short number such as 86123 stays whole.
			if (n.startsWith(p) && n.length() - p.length() >= 11) {
				n = n.substring(p.length());
				break;
			}
		}
		return n;
	}

	/** True when the number is a mobile number (11 digits starting with 1). */
	public static boolean isPhoneFormat(String mobile) {
		// Only the 11-digit shape is checked; blanks and a +86 must be stripped first, for example
		// with getResultNumber.
		return mobile != null && mobile.matches("^1\\d{10}$");
	}

	public static boolean isEmailFormat(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** True when the caller's number is withheld (私人号码): empty, negative (-1, -2, ...) or no digits. */
	public static boolean isPrivateNub(String number) {
		// Only the leading dash and the presence of a digit are tested: -2 and an empty string
		// count as withheld, while 12345 does not.
		return number == null || number.length() == 0 || number.startsWith("-") || !number.matches(".*\\d.*");
	}

	/** The verification code (4 to 8 digits) of an SMS that names the given kind; "" when there is none. */
	public static String getNumberFromStr(String smsBody, String type) {
		if (smsBody == null) {
			return "";
		}
		// The lookarounds stop a match inside a longer run of digits: in a text holding 123456789
		// and then 5678, the nine-digit run is skipped and 5678 is returned, and only the first
		// fitting run counts.
		Matcher m = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)").matcher(smsBody);
		return m.find() ? m.group() : "";
	}

	/** Two digits: "5" -> "05". */
	public static String strMonth(String value) {
		return value.length() < 2 ? "0" + value : value;
	}

	// ---------------------------------------------------------------- 字符串、列表

	/** The items of the separated list without the items of remove (also separated). */
	public static String getThem(String remove, String list, String separator) {
		if (list == null) {
			return "";
		}
		// separator is a regular expression for split, so the caller must escape a dot or a pipe.
		List<String> removed = remove == null ? new ArrayList<String>() : Arrays.asList(remove.split(separator));
		StringBuilder sb = new StringBuilder();
		for (String item : list.split(separator)) {
			// Empty items from doubled or trailing separators are dropped, and matching is exact
			// and case-sensitive: removing b from a,b,,c gives a,c.
			if (item.length() == 0 || removed.contains(item)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(item);
		}
		return sb.toString();
	}

	/** The SMS threads, newest first. */
	public static List<SMSBean> sort(List<SMSBean> list) {
		Collections.sort(list, new Comparator<SMSBean>() {
			@Override
			public int compare(SMSBean a, SMSBean b) {
				// A later date compares as smaller, so it sorts first; the list is sorted in place
				// and the same list is returned.
				return a.getDate() < b.getDate() ? 1 : (a.getDate() == b.getDate() ? 0 : -1);
			}
		});
		return list;
	}

	public static int[] getIntArray(Integer[] array) {
		int[] result = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			result[i] = array[i];
		}
		return result;
	}

	public static ArrayList<String> picArrayToList(String[] array) {
		ArrayList<String> list = new ArrayList<String>();
		for (String s : array) {
			if (!TextUtils.isEmpty(s)) {
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * Splits the file paths that an upload returns (comma separated) into voice/file paths (index 0) and
	 * picture paths (index 1), each again comma separated.
	 */
	public static List<String> getVedioAndPicPath(String path) {
		StringBuilder other = new StringBuilder();
		StringBuilder pics = new StringBuilder();
		for (String p : path.split(",")) {
			if (p.length() == 0) {
				continue;
			}
			String lower = p.toLowerCase();
			// Classification goes only by extension, ignoring case, and anything else lands at
			// index 0: a.amr,b.JPG,c.doc gives a.amr,c.doc and b.JPG.
			StringBuilder sb = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
					|| lower.endsWith(".gif") || lower.endsWith(".bmp") ? pics : other;
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(p);
		}
		List<String> list = new ArrayList<String>();
		list.add(other.toString());
		list.add(pics.toString());
		return list;
	}

	/** Bytes as kilobytes with two decimals. */
	public static double getDoubleSize(double size) {
		// HALF_UP to two places: 1536 bytes gives 1.5, and 1000 bytes gives 0.98.
		return new BigDecimal(size / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** A size with two decimals. */
	public static double getDoubleAllSize(double size) {
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static void copyStrMethod(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
		ToastUtil.show("已复制");
	}

	/** The text of the app's private file; "" when there is none. */
	public static String getFileContent(Context context, String fileName) {
		try {
			// A missing file raises FileNotFoundException, which the IOException catch below
			// handles with other read errors.
			FileInputStream in = context.openFileInput(fileName);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				// The bytes are collected first and decoded once, so a UTF-8 character split
				// across two 1024-byte reads is not broken.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- 日期

	public static String returnCurrentDate() {
		return new SimpleDateFormat(DATE_TIME).format(new Date());
	}

	/** A time (yyyy-MM-dd HH:mm[:ss]) as 刚刚, n分钟前, n小时前, 昨天, 前天, n天前 or its date. */
	public static String friendly_time(String time) {
		// A null or unparseable time is returned as given, with null becoming "".
		Date date = parseTime(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		Calendar today = Calendar.getInstance();
		// Midnight today splits the cases: times since then give seconds, minutes or hours, and
		// earlier times count whole days back.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (date.getTime() >= today.getTimeInMillis()) {
			// A time later than now gives a negative diff and so also shows 刚刚.
			if (diff < 60 * 1000L) {
				return "刚刚";
			}
			if (diff < 60 * 60 * 1000L) {
				return diff / (60 * 1000L) + "分钟前";
			}
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		// Days are counted back from midnight plus one, so any time yesterday gives 1: 23:00
		// yesterday is 0 whole days before midnight, plus 1. A time 10 days and 3 hours before
		// midnight gives 11 and falls through to the date.
		long days = (today.getTimeInMillis() - date.getTime()) / (24 * 60 * 60 * 1000L) + 1;
		if (days == 1) {
			return "昨天";
		}
		if (days == 2) {
			return "前天";
		}
		if (days <= 10) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** The first day (yyyy-MM-dd) of the memo list's date tab: 全部, 三天内, 一周内, 一个月内, 三个月内. */
	public static String getAccDate(int position) {
		Calendar c = Calendar.getInstance();
		switch (position) {
		case 1:
			c.add(Calendar.DATE, -3);
			break;
		case 2:
			c.add(Calendar.DATE, -7);
			break;
		case 3:
			// Month steps keep the day where they can, and Calendar clamps it otherwise, so one
			// month back from the 31st into a 30-day month lands on the 30th.
			c.add(Calendar.MONTH, -1);
			break;
		case 4:
			c.add(Calendar.MONTH, -3);
			break;
		// Tab 0 and any position outside 1 to 4 return "".
		default:
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Milliseconds from now to the next 9 o'clock, when the daily reminder alarm goes. */
	public static long isDateGap() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// If 9:00 today has passed, or is this very millisecond, the target moves to tomorrow, so
		// the gap is always positive and at most about one day.
		if (c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DATE, 1);
		}
		return c.getTimeInMillis() - System.currentTimeMillis();
	}

	/** Milliseconds from now to the reminder time (yyyy-MM-dd HH:mm[:ss]); 0 when it has passed. */
	public static long isWorkNoteDateGap(String time) {
		Date date = parseTime(time);
		long gap = date == null ? 0 : date.getTime() - System.currentTimeMillis();
		return gap > 0 ? gap : 0;
	}

	/** A time of the form yyyy-MM-dd HH:mm:ss or yyyy-MM-dd HH:mm; null when it is neither. */
	private static Date parseTime(String time) {
		if (time == null) {
			return null;
		}
		// The seconds form is tried first because parse ignores trailing text, so the minutes form
		// would also accept a time with seconds and drop them.
		for (String format : new String[] { DATE_TIME, "yyyy-MM-dd HH:mm" }) {
			try {
				return new SimpleDateFormat(format).parse(time);
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	/**
	 * Of the reminder times that map holds under the tags tag1 and tag2 (yyyy-MM-dd HH:mm[:ss]), the tag of the
	 * earlier one; a tag whose time is missing loses; "" when both are missing.
	 */
	public static String compareMapDate(String tag1, String tag2, Map map) {
		Date d1 = parseMapDate(map, tag1);
		Date d2 = parseMapDate(map, tag2);
		if (d1 == null) {
			return d2 == null ? "" : tag2;
		}
		if (d2 == null) {
			return tag1;
		}
		// Equal times give tag1, because after is false for equal dates.
		return d1.after(d2) ? tag2 : tag1;
	}

	private static Date parseMapDate(Map map, String tag) {
		if (map == null || TextUtils.isEmpty(tag) || map.get(tag) == null) {
			return null;
		}
		// Any value is turned into text before parsing, so a value that isn't such a time counts
		// as missing.
		return parseTime(String.valueOf(map.get(tag)));
	}

	// ---------------------------------------------------------------- 图片

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Takes the smaller rounded ratio: a 1200 x 3200 picture for 480 x 800 gives a width ratio
		// of round(2.5) = 3 and a height ratio of 4, so the result is 3.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/** The rotation (0, 90, 180, 270) that the picture's EXIF data asks for. */
	public static int readPictureDegree(String path) {
		try {
			// A missing tag counts as normal and an unreadable file goes through the catch; both,
			// and the mirrored orientations, give 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap rotateDegreeBitMap(int degree, Bitmap bitmap) {
		if (degree == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** A square thumbnail (100 x 100) cut from the middle of the picture. */
	public static Bitmap cutBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// The square is centred on the longer side: a 400 x 300 picture keeps x from 50 to 350 at
		// full height, then scales to 100 x 100.
		Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, 100, 100, true);
	}

	/** Writes the picture to the file as JPEG, lowering the quality until it is at most 100 KB. */
	public static void compressBitmap(Bitmap bitmap, File file) {
		// The whole JPEG is held in memory so its size can be checked before anything reaches the
		// file.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops by 10 from 100 while the JPEG is too large and stops at 10 even if still
		// larger; size / 1024 truncates, so anything under 101 KB passes.
		while (baos.size() / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				baos.writeTo(fos);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A compressed copy (at most 480 x 800, upright) of the picture in the temp folder; returns its path. */
	public static String comPressNewPath(String path, String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight, so the sample size is chosen before
		// any pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			// A file that can't be decoded as a picture gives back its own path, uncompressed.
			return path;
		}
		// Rotation is read from the source file's EXIF tag, because the decoded bitmap is not
		// turned and the written JPEG carries no EXIF data.
		bitmap = rotateDegreeBitMap(readPictureDegree(path), bitmap);
		File dir = new File(Environment.getExternalStorageDirectory() + Common.PICTURETEMP);
		dir.mkdirs();
		File file = new File(dir, "compress_" + name + "_" + System.currentTimeMillis() + ".jpg");
		compressBitmap(bitmap, file);
		return file.getPath();
	}

	// ---------------------------------------------------------------- 本地数据

	/** Opens (and on first use creates) the app's local database. */
	public static void getLocalDB(Context context) {
		BaseDBHelper.getDatabase();
	}

	/** The companies of the logged-in mobile in the local directory, as 'id1','id2'. */
	public static String getCompanyIds() {
		// The mobile comes from the stored login. Each id is wrapped in single quotes, giving the
		// shape of an SQL IN list, and no match gives "".
		Cursor cursor = BaseDBHelper.getDatabase().rawQuery(
				"select distinct company_id from EMPLOYEE where mobile=?",
				new String[] { SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE) });
		StringBuilder sb = new StringBuilder();
		try {
			while (cursor.moveToNext()) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append('\'').append(cursor.getString(0)).append('\'');
			}
		} finally {
			cursor.close();
		}
		return sb.toString();
	}

	/** Unread chat messages of the logged-in user. */
	public static int unReadMessage(Context context) {
		// Counts only rows with isread '0' and isdel '1' that the logged-in employee id owns.
		return count("select count(*) from chat_message where isread='0' and isdel='1' and owner_user_id=?");
	}

	/** Unread chat messages and announcements of the logged-in user. */
	public static int allUnread(Context context) {
		// Announcements are counted by isread alone, without the isdel filter that messages get.
		return unReadMessage(context)
				+ count("select count(*) from ANNOUNCE where isread='0' and owner_user_id=?");
	}

	private static int count(String sql) {
		Cursor cursor = BaseDBHelper.getDatabase().rawQuery(sql,
				new String[] { SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) });
		try {
			// The single ? is bound to the logged-in employee id, so each query passed in must
			// have exactly one parameter; no row gives 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** The right (annRight) of the announcement type (annType) from the saved announcement permissions. */
	public static String getAnnRight(String annType) {
		try {
			// The saved permissions are a JSON array of objects with annType and annRight; text
			// that isn't such an array is printed and gives "", as does an unmatched type.
			JSONArray ja = new JSONArray(SPUtil.getString(Constants.SP_ANN_PERMISSION));
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = ja.optJSONObject(i);
				if (o != null && annType.equals(o.optString("annType"))) {
					return o.optString("annRight");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The text of the dialog that the launcher shows when a new version waits; "" when none does. */
	public static String launcherDialogStr(Context context) {
		if (SPUtil.getBoolean(Constants.SP_VERSION_UPDATE, false)) {
			return "发现新版本，建议您立即更新";
		}
		return "";
	}

	// ---------------------------------------------------------------- 会话

	/** The id of the point-to-point session of two employees: both ids, the smaller first, joined by "_". */
	public static String getTempSesison(String employeeId, String chatEid) {
		// The ids compare as numbers, so 9 and 10 give 9_10 in either order; both must be numeric,
		// or Long.valueOf throws NumberFormatException.
		if (Long.valueOf(employeeId) < Long.valueOf(chatEid)) {
			return employeeId + "_" + chatEid;
		}
		return chatEid + "_" + employeeId;
	}

	/** Creates the session on the server too, off the calling thread. */
	public static void createSession(Context context, final String sessionId, final String companyId,
			final String employeeId, final String sType, final String sessionName, final String member,
			final String memberName) {
		// InterfaceServlet.createSession runs on a new thread, off the caller's; its JSONException
		// is only printed, and nothing reports back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InterfaceServlet.createSession(sessionId, companyId, employeeId, sType, sessionName, member,
							memberName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** Opens the chat with the employee (chatEid), making the session first when there is none. */
	public static void chatWithClient(Context context, String chatEname, String chatEid) {
		String employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		String employeeName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
		String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		if (employeeId.equals(chatEid)) {
			ToastUtil.show("不能添加自己为聊天对象");
			return;
		}
		// sType "2" goes with every chat opened here, to the local database, the server and the
		// chat screen alike.
		String sType = "2";
		Intent intent = new Intent().setClassName(context, "com.cmcc.officeSuite.service.chat.activity.ChatBoxActivity");
		// getTempSesison gives the same id whichever of the two starts the chat, so both find the
		// same session row.
		Cursor c = DbHandle.querySessionIsExist(getTempSesison(employeeId, chatEid), employeeId);
		if (c != null && c.moveToFirst()) {
			// When column 1 of the found row is anything other than "1", DbHandle.renewSession is
			// called with column 0, the session id, before the chat opens.
			if (!"1".equals(c.getString(1))) {
				DbHandle.renewSession(c.getString(0), employeeId, companyId);
			}
			intent.putExtra("sessionId", c.getString(0));
		} else {
			// The new session is stored locally first, and the id DbHandle returns is the one sent
			// to the server and to the chat screen.
			String sessionId = DbHandle.createSession(employeeId, chatEid, companyId, "", sType, chatEname, chatEname,
					employeeName);
			createSession(context, sessionId, companyId, employeeId, sType, "", employeeId + "," + chatEid,
					employeeName + "," + chatEname);
			intent.putExtra("sessionId", sessionId);
		}
		if (c != null) {
			c.close();
		}
		intent.putExtra("chatEname", chatEname);
		intent.putExtra("sType", sType);
		intent.putExtra("chatEid", chatEid);
		context.startActivity(intent);
	}

	// ---------------------------------------------------------------- 系统功能

	/** Adds a contact with the name and number to the phone's address book. */
	public static void addContact(Context context, String name, String mobile) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The first insert makes a raw contact with no account; the next two take its id through
		// back reference 0, that operation's index in the batch.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				.build());
		// applyBatch throws on failure, and the exception reaches the caller before the toast
		// shows.
		context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		ToastUtil.show("已添加到通讯录");
	}

	/** Opens the phone's SMS editor addressed to all the mobiles. */
	public static void sendGroupSMSNew(Context context, List<String> mobiles) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", mobiles)));
		// NEW_TASK lets a context that is not an activity start the SMS editor.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Asks for the gesture password (or to set one) when the user turned it on and it is due. */
	public static void gestureOnCreate(Context context) {
		String mobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		// Nothing happens unless the open flag is true (default false) and the listener flag is
		// not false (default true); both keys end with the logged-in mobile, so each account keeps
		// its own setting.
		if (!SPUtil.getBoolean(Constants.SP_OPEN_GESTURE + mobile, false)
				|| !SPUtil.getBoolean(Constants.SP_GESTURE_LISTENER + mobile, true)) {
			return;
		}
		Intent intent = new Intent();
		// With no saved gesture for this mobile, LockSetupActivity opens to make one; otherwise
		// LockActivity asks for it.
		if (TextUtils.isEmpty(SPUtil.getString(Constants.SP_GESTURESECRIT + mobile, ""))) {
			intent.setClassName(context, "com.cmcc.officeSuite.service.contacts.ui.LockSetupActivity");
		} else {
			intent.setClassName(context, "com.cmcc.officeSuite.service.contacts.ui.LockActivity");
		}
		context.startActivity(intent);
	}
}
