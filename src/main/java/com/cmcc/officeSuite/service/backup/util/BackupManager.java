/*
 * Reads the device call log, contacts and SMS folders through the ContentResolver into one text
 * format, and restores records from that text. Every count parameter is a bit mask: 1 selects call
 * log, 2 contacts and 4 SMS, so 7 selects all three. Restoring takes two calls on the same
 * instance. toPreSave filters the records to the mask, drops those already on the device and keeps
 * the rest in sb. toSave then writes what sb holds. Progress goes to a Handler: the read methods
 * send Bundles, and the restore steps set what and the message args.
 */
package com.cmcc.officeSuite.service.backup.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs up and restores call log, contacts and SMS as newline-separated records whose fields are
 * joined by "~"; the first field is the kind: "0" call log, "1" contact, "2" SMS. An SMS body
 * keeps its "%", "~" and line breaks as "%25", "%7E" and "%0A".
 */
public class BackupManager {
	/**
	 * Every query, insert and delete below goes through this context's ContentResolver; pageSize
	 * also caps the query in toCheckCallLog.
	 */
	public Context context;
	// 通话记录一次读取的最大数量
	public int pageSize = 2000;

	public BackupManager(Context context) {
		this.context = context;
	}

	/**
	 * Parts are concatenated in fixed order call log, contacts, SMS, so 5 gives call-log text
	 * followed by SMS text. Any count outside 1 to 7 returns "". No Handler is passed, so no
	 * progress is sent.
	 */
	public String toReadSelected(int count) {
		String rlt = "";
		switch (count) {
		case 1:
			rlt = toReadCallLog(null);
			break;
		case 2:
			rlt = toReadContact(null);
			break;
		case 3:
			rlt = toReadCallLog(null) + toReadContact(null);
			break;
		case 4:
			rlt = toReadSMS(null);
			break;
		case 5:
			rlt = toReadCallLog(null) + toReadSMS(null);
			break;
		case 6:
			rlt = toReadContact(null) + toReadSMS(null);
			break;
		case 7:
			rlt = toReadCallLog(null) + toReadContact(null) + toReadSMS(null);
			break;
		}
		return rlt;
	}

	/**
	 * Count is the number of lines: split drops the empty piece after the final newline, so
	 * "a\nb\n" counts 2, but an empty string still counts 1.
	 */
	BackupBean prepareBackup(String str, String type) {
		String arlt[] = str.split("\n");
		BackupBean bean = new BackupBean();
		bean.setContent(str);
		bean.setCount(arlt.length + "");
		bean.setType(type);
		return bean;
	}

	/**
	 * Same bit mask as toReadSelected, but each kind becomes its own BackupBean tagged "0", "1" or
	 * "2", in that fixed order.
	 */
	public List<BackupBean> toReadSelected2List(int count, Handler myBackupHandler) {
		List<BackupBean> rlts = new ArrayList<BackupBean>();
		switch (count) {
		case 1:
			rlts.add(prepareBackup(toReadCallLog(myBackupHandler), "0"));
			break;
		case 2:
			rlts.add(prepareBackup(toReadContact(myBackupHandler), "1"));
			break;
		case 3:
			rlts.add(prepareBackup(toReadCallLog(myBackupHandler), "0"));
			rlts.add(prepareBackup(toReadContact(myBackupHandler), "1"));
			break;
		case 4:
			rlts.add(prepareBackup(toReadSMS(myBackupHandler), "2"));
			break;
		case 5:
			rlts.add(prepareBackup(toReadCallLog(myBackupHandler), "0"));
			rlts.add(prepareBackup(toReadSMS(myBackupHandler), "2"));
			break;
		case 6:
			rlts.add(prepareBackup(toReadContact(myBackupHandler), "1"));
			rlts.add(prepareBackup(toReadSMS(myBackupHandler), "2"));
			break;
		case 7:
			rlts.add(prepareBackup(toReadCallLog(myBackupHandler), "0"));
			rlts.add(prepareBackup(toReadContact(myBackupHandler), "1"));
			rlts.add(prepareBackup(toReadSMS(myBackupHandler), "2"));
			break;
		}
		return rlts;
	}

	/**
	 * Lists the kind codes the mask selects, comma-separated in ascending order; 6 gives "1,2".
	 * Returns null for any count outside 1 to 7.
	 */
	public String getCheckvalue(int count) {
		String rlt = null;
		switch (count) {
		case 1:
			rlt = "0";
			break;
		case 2:
			rlt = "1";
			break;
		case 3:
			rlt = "0,1";
			break;
		case 4:
			rlt = "2";
			break;
		case 5:
			rlt = "0,2";
			break;
		case 6:
			rlt = "1,2";
			break;
		case 7:
			rlt = "0,1,2";
			break;
		}
		return rlt;
	}

	/**
	 * True when record kind value is selected by mask count; count 5 accepts "0" and "2" and
	 * rejects "1". Any count outside 1 to 7 gives false; count 7 accepts without reading value,
	 * while 1 to 6 need value non-null.
	 */
	public boolean checkValue(String value, int count) {
		boolean rlt = false;
		switch (count) {
		case 1:
			if (value.equals("0")) {
				rlt = true;
			}
			break;
		case 2:
			if (value.equals("1")) {
				rlt = true;
			}
			break;
		case 3:
			if (value.equals("0") || value.equals("1")) {
				rlt = true;
			}
			break;
		case 4:
			if (value.equals("2")) {
				rlt = true;
			}
			break;
		case 5:
			if (value.equals("0") || value.equals("2")) {
				rlt = true;
			}
			break;
		case 6:
			if (value.equals("1") || value.equals("2")) {
				rlt = true;
			}
			break;
		case 7:
			rlt = true;
			break;
		}
		return rlt;
	}

	/**
	 * 得到要还原的结果，并且去除重复
	 */
	private StringBuffer sb = null;

	/**
	 * Rebuilds sb from scratch with every line whose kind passes checkValue and that the matching
	 * toCheck method does not find on the device. toSave reads sb, so this must run first. Lines
	 * are compared only with the device, not with each other, so a line repeated in value is kept
	 * twice. handler must be non-null here.
	 */
	public void toPreSave(String value, int count, Handler handler) {
		String arlt[] = value.split("\n");
		sb = new StringBuffer();
		int percent = 0;
		int con = 0;
		for (int i = 0; i < arlt.length; i++) {
			String aarlt[] = arlt[i].split("~");
			boolean flag1 = checkValue(aarlt[0], count);
			if (flag1) {
				if ("0".equals(aarlt[0])) {
					boolean flag = toCheckCallLog(aarlt);
					if (!flag) {
						sb.append(arlt[i] + "\n");
						con++;
					}
				} else if ("1".equals(aarlt[0])) {
					boolean flag = toCheckContact(aarlt);
					if (!flag) {
						sb.append(arlt[i] + "\n");
						con++;
					}
				} else if ("2".equals(aarlt[0])) {
					boolean flag = toCheckSMS(aarlt);
					if (!flag) {
						sb.append(arlt[i] + "\n");
						con++;
					}
				}
			}
			// A message with what 1, arg1 the lines kept so far and arg2 the percent is sent only
			// when the percent from StringUtil changes, not once per record.
			int temp = Integer.valueOf(StringUtil.getPercent(i, arlt.length));
			if (percent != temp) {
				percent = temp;
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = con;
				msg.arg2 = percent;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Writes the lines held in sb, so before any toPreSave call sb is null and this throws. The
	 * mask is applied again, so a count narrower than the one given to toPreSave skips the extra
	 * kinds.
	 */
	public void toSave(int count, Handler handler) {
		String arlt[] = sb.toString().split("\n");
		int percent = 0;
		int j = 0;
		// 第一条通话记录写入前后插入并删除一条临时记录
		String[] tempCallLog = { "0", "1427087379633", "001", "2000-01-01" };
		for (int i = 0; i < arlt.length; i++) {
			String aarlt[] = arlt[i].split("~");
			boolean flag = checkValue(aarlt[0], count);
			if (flag) {
				if ("0".equals(aarlt[0])) {
					// j becomes 1 right after the first call-log record, so the temporary insert
					// and delete happen once per run.
					if (j == 0) {
						toSaveCallLog(tempCallLog);
					}
					toSaveCallLog(aarlt);
					if (j == 0) {
						toDelCallLog(tempCallLog);
						j++;
					}
				} else if ("1".equals(aarlt[0])) {
					toSaveContactInfo(aarlt);
				} else if ("2".equals(aarlt[0])) {
					toSaveSMS(aarlt);
				}
			}
			// Progress message with what 2 and arg1 the percent, sent only when the percent
			// changes.
			int temp = Integer.valueOf(StringUtil.getPercent(i, arlt.length));
			if (percent != temp) {
				percent = temp;
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = percent;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 读取通话记录
	 */
	public String toReadCallLog(Handler handler) {
		// Each line is 0~call date~number~today, where today comes from UtilMethod and is the same
		// for every line of one read.
		String date = UtilMethod.returnCurrentDate();
		StringBuffer rlt = new StringBuffer();
		// The limit rides on the sort clause, so only the newest pageSize entries are read, 2000
		// by default.
		Cursor cursor = context.getContentResolver().query(
				Calls.CONTENT_URI, new String[] { Calls.NUMBER, Calls.DATE },
				null, null, "date DESC limit " + pageSize);
		int percent = 0;
		int i = 0;
		int total = cursor.getCount();
		while (cursor.moveToNext()) {
			int phoneColumn = cursor.getColumnIndex(Calls.NUMBER);
			int dateColumn = cursor.getColumnIndex(Calls.DATE);
			rlt.append("0~" + cursor.getString(dateColumn) + "~"
					+ cursor.getString(phoneColumn) + "~"
					+ date.toString() + "\n");
			// With a null handler no progress is sent; otherwise a Bundle with total, percent,
			// value (the row index) and what 1 is sent each time the percent changes.
			if (handler != null) {
			int temp = Integer.valueOf(StringUtil.getPercent(i, total));
			if (percent != temp) {
				percent = temp;
					Message msg = new Message();
					
					 Bundle bundle = new Bundle();  
					bundle.putInt("total", total);
					bundle.putInt("percent", percent);
					bundle.putInt("value", i);
					bundle.putInt("what", 1);
					
					msg.setData(bundle); 
					
					handler.sendMessage(msg);
				}}
			i++;
		}
		cursor.close();
		return rlt.toString();
	}

	/**
	 * 核对通话记录的指定记录
	 */
	public boolean toCheckCallLog(String astr[]) {
		// True when an entry with exactly this date and number exists; moveToFirst does not change
		// the count.
		Cursor cursor = context.getContentResolver().query(
				Calls.CONTENT_URI, new String[] { Calls.NUMBER, Calls.DATE },
				" date = ? and number = ? ", new String[] { astr[1], astr[2] },
				"date DESC limit " + pageSize);
		cursor.moveToFirst();
		boolean flag = cursor.getCount() > 0 ? true : false;
		cursor.close();
		return flag;
	}

	/**
	 * 增加一条通话记录
	 */
	public void toSaveCallLog(String astr[]) {
		// Each restored entry becomes an incoming call of duration 0 marked new, whatever its
		// first type, since the backup line holds only date and number.
		ContentValues values = new ContentValues();
		values.put(Calls.NUMBER, astr[2]);// 增加的电话号码
		values.put(Calls.NEW, "1");
		values.put(Calls.TYPE, Calls.INCOMING_TYPE);// 来电1
		values.put(Calls.DURATION, "0"); // 拨打时长
		values.put(Calls.DATE, astr[1]); // 日期
		// 调用系统方法插入数据
		context.getContentResolver().insert(Calls.CONTENT_URI, values);
	}

	/**
	 * 删除一条通话记录
	 */
	public void toDelCallLog(String astr[]) {
		int id;
		// Only the newest entry with number astr[2] is deleted, by its _id; if none matches,
		// nothing is deleted.
		Cursor cursor = context.getContentResolver().query(
				Calls.CONTENT_URI, new String[] { Calls._ID },
				" number = ? ", new String[] { astr[2] },
				"date DESC limit 1");
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
			// 删除刚才插入的那条记录
			context.getContentResolver().delete(Calls.CONTENT_URI, "_id = ? ",
					new String[] { id + "" });
		}
		cursor.close();
	}

	/**
	 * 读取通讯录信息
	 */
	public String toReadContact(Handler handler) {
		StringBuffer sb = new StringBuffer();
		// Each line is 1~display name~first phone number~today, in localized display-name order.
		String date = UtilMethod.returnCurrentDate();
		// 利用ContentResolver的query方法查询通讯录联系人
		Cursor cursor = context.getContentResolver().query(
				Contacts.CONTENT_URI, new String[] { Contacts._ID,
						Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER },
				null, null, "display_name COLLATE LOCALIZED ASC");
		int percent = 0;
		int i = 0;
		int total = cursor.getCount();
		if (cursor.moveToFirst()) {
			int idColumn = cursor.getColumnIndex(Contacts._ID);
			int displayNameColumn = cursor
					.getColumnIndex(Contacts.DISPLAY_NAME);
			// 循环遍历
			do {
				int phoneCount;
				String contactId = cursor.getString(idColumn);
				String disPlayName = cursor.getString(displayNameColumn);
				// 如果电话存在，再进一步获取该联系人的电话号码
				String phoneNumber = " ";
				// phoneNumber stays a single space for a contact without numbers, which keeps the
				// third field present after split and lets toCheckContact match it by its
				// blank-number rule.
				phoneCount = cursor.getInt(cursor
						.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
				// 获取联系人的电话号码
				if (phoneCount > 0) {
					// 获得联系人的电话号码的cursor;
					Cursor phones = context.getContentResolver()
							.query(Phone.CONTENT_URI,
									null,
									Phone.CONTACT_ID + " = " + contactId,
									null, null);
					// 只取第一个号码
					if (phones.moveToFirst()) {
						phoneNumber = phones.getString(phones
								.getColumnIndex(Phone.NUMBER));
						phones.getString(phones
								.getColumnIndex("data2"));
					}
					// 记得要把cursor给close掉
					phones.close();
				}
				sb.append("1~" + disPlayName + "~" + phoneNumber
						+ "~" + date.toString() + "\n");
				// Progress Bundle as in toReadCallLog, with what 2.
				if (handler != null) {
				int temp = Integer.valueOf(StringUtil.getPercent(i, total));
				if (percent != temp) {
					percent = temp;
						Message msg = new Message();
						
						Bundle bundle = new Bundle();  
						bundle.putInt("total", total);
						bundle.putInt("percent", percent);
						bundle.putInt("value", i);
						bundle.putInt("what", 2);

						
						 msg.setData(bundle); 
						
						handler.sendMessage(msg);
					}}
				i++;
				// cursor.moveToNext()将光标移动下一个位置;
				// 如果返回值为false,说明已经到达结果集的末端
			} while (cursor.moveToNext());
		}
		cursor.close();
		return sb.toString();
	}

	/**
	 * 增加联系人信息
	 */
	public void toSaveContactInfo(String astr[]) {
		// 先插入一条空的原始联系人以获取rawContactId
		ContentValues values = new ContentValues();
		Uri rawContactUri = context.getContentResolver().insert(
				RawContacts.CONTENT_URI, values);
		Uri dataUri = Data.CONTENT_URI;

		// parseId takes the trailing id of the returned URI; both data rows below link to the new
		// raw contact through it.
		long rawContactId = ContentUris.parseId(rawContactUri);

		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		// The whole backed-up display name goes into the given-name field.
		values.put(StructuredName.GIVEN_NAME, astr[1]);
		context.getContentResolver().insert(dataUri, values);

		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, astr[2]);
		// 2-手机
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		context.getContentResolver().insert(dataUri, values);
	}

	/**
	 * 核对通讯录中是否已有同名且同号码的联系人
	 */
	public boolean toCheckContact(String astr[]) {
		// 利用ContentResolver的query方法查询通讯录联系人
		Cursor cursor = context.getContentResolver().query(
				Contacts.CONTENT_URI, new String[] { Contacts._ID,
						Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER },
				" display_name = ? ", new String[] { astr[1] },
				"display_name COLLATE LOCALIZED ASC");
		// Walks each contact whose display name equals astr[1] exactly. It returns true as soon as
		// one of them has a number equal to astr[2], or has no number while astr[2] is blank. Both
		// cursors are closed before each early return.
		if (cursor.moveToFirst()) {
			int idColumn = cursor.getColumnIndex(Contacts._ID);
			int displayNameColumn = cursor
					.getColumnIndex(Contacts.DISPLAY_NAME);
			// 循环遍历
			do {
				int phoneCount;
				String contactId = cursor.getString(idColumn);
				cursor.getString(displayNameColumn);
				// 如果电话存在，再进一步获取该联系人的电话号码
				phoneCount = cursor.getInt(cursor
						.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
				// 获取联系人的电话号码
				if (phoneCount > 0) {
					// 获得联系人的电话号码的cursor;
					Cursor phones = context.getContentResolver()
							.query(Phone.CONTENT_URI,
									null,
									Phone.CONTACT_ID + " = " + contactId,
									null, null);
					// phone.moveToFirst() 将光标移动到开始位置
					if (phones.moveToFirst()) {
						do {
							String phoneNumber = phones.getString(phones
									.getColumnIndex(Phone.NUMBER));
							phones.getString(phones
									.getColumnIndex("data2"));
							// Comparison is exact text, so the same number written with other
							// spacing counts as absent.
							if (phoneNumber.equals(astr[2])) {
								phones.close();
								cursor.close();
								return true;
							}
						} while (phones.moveToNext());
					}
					// 记得要把cursor给close掉
					phones.close();
				} else if (astr[2].trim().length() == 0) {
					cursor.close();
					return true;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return false;
	}

	/**
	 * 读取短信
	 */
	public String toReadSMS(Handler handler) {
		// Reads the inbox, then the sent folder; each line is 2~date~receive or
		// send~address~escaped body~today.
		String date = UtilMethod.returnCurrentDate();
		StringBuffer sb = new StringBuffer();
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://sms/inbox"),
				new String[] { "address", "body", "date" }, null, null, null);
			int percent = 0;
			int i = 0;
			int total = cursor.getCount();
		while (cursor.moveToNext()) {
			int phoneColumn = cursor.getColumnIndex("address");
			int smsColumn = cursor.getColumnIndex("body");
			int dateColumn = cursor.getColumnIndex("date");
			// escapeBody keeps a body's "~" and line breaks from splitting the record on restore;
			// a null body becomes the text "null" through concatenation.
			sb.append("2~" + cursor.getString(dateColumn) + "~receive~"
					+ cursor.getString(phoneColumn) + "~"
					+ escapeBody(cursor.getString(smsColumn)) + "~" + date
					+ "\n");
			if (handler != null) {
			int temp = Integer.valueOf(StringUtil.getPercent(i, total));
			if (percent != temp) {
				percent = temp;
					Message msg = new Message();
					
					  Bundle bundle = new Bundle();  
					  
					bundle.putInt("total", total);
					bundle.putInt("percent", percent);
					bundle.putInt("value", i);
					bundle.putInt("what", 3);

					msg.setData(bundle); 
					
					handler.sendMessage(msg);
				}}
			i++;
		}
		cursor.close();

		cursor = context.getContentResolver().query(
				Uri.parse("content://sms/sent"),
				new String[] { "address", "body", "date" }, null, null, null);
		// Percent and index restart for the sent folder, so progress runs up twice; inbox Bundles
		// carry what 3 and sent ones what 4.
		percent = 0;
		i = 0;
		total = cursor.getCount();
		while (cursor.moveToNext()) {
			int phoneColumn = cursor.getColumnIndex("address");
			int smsColumn = cursor.getColumnIndex("body");
			int dateColumn = cursor.getColumnIndex("date");
			sb.append("2~" + cursor.getString(dateColumn) + "~send~"
					+ cursor.getString(phoneColumn) + "~"
					+ escapeBody(cursor.getString(smsColumn)) + "~" + date
					+ "\n");
			if (handler != null) {
			int temp = Integer.valueOf(StringUtil.getPercent(i, total));
			if (percent != temp) {
				percent = temp;
					Message msg = new Message();
					
					 Bundle bundle = new Bundle();  
					bundle.putInt("total", total);
					bundle.putInt("percent", percent);
					bundle.putInt("value", i);
					bundle.putInt("what", 4);

					
					 msg.setData(bundle); 
					
					handler.sendMessage(msg);
				}}
			i++;
		}
		cursor.close();
		return sb.toString();
	}

	/**
	 * "%" is replaced first so the "%" added by "%7E" and "%0A" is not escaped again: "50%~"
	 * becomes "50%25", then "50%25%7E".
	 */
	private static String escapeBody(String body) {
		return body == null ? null : body.replace("%", "%25").replace("~", "%7E").replace("\n", "%0A");
	}

	/**
	 * 核对短信是否已存在
	 * 
	 * @param astr
	 * @return
	 */
	public boolean toCheckSMS(String astr[]) {
		// Matches by date and address in the folder named by astr[2]; the body is not compared, so
		// another message with the same time and address counts as present. Any other direction
		// gives false.
		boolean flag = false;

		if ("receive".equals(astr[2])) {
			Cursor cursor = context.getContentResolver().query(
					Uri.parse("content://sms/inbox"),
					new String[] { "address", "body", "date" },
					" date = ? and address = ? ",
					new String[] { astr[1], astr[3] }, null);
			cursor.moveToFirst();
			flag = cursor.getCount() > 0 ? true : false;
			cursor.close();
		} else if ("send".equals(astr[2])) {
			Cursor cursor = context.getContentResolver().query(
					Uri.parse("content://sms/sent"),
					new String[] { "address", "body", "date" },
					" date = ? and address = ? ",
					new String[] { astr[1], astr[3] }, null);
			cursor.moveToFirst();
			flag = cursor.getCount() > 0 ? true : false;
			cursor.close();
		}
		return flag;
	}

	/**
	 * 增加短信
	 * 
	 * @param astr
	 * @return
	 */
	public boolean toSaveSMS(String astr[]) {
		// Returns false and inserts nothing when astr[2] is neither receive nor send.
		boolean flag = true;

		ContentValues cv = new ContentValues();
		cv.put("date", astr[1]);
		cv.put("address", astr[3]);
		// Undoes escapeBody in reverse order with "%25" last, so a body that literally held "%7E",
		// stored as "%257E", comes back as "%7E" and not "~".
		cv.put("body", astr[4].replace("%0A", "\n").replace("%7E", "~").replace("%25", "%"));

		if ("receive".equals(astr[2])) {
			context.getContentResolver().insert(Uri.parse("content://sms/inbox"), cv);
		} else if ("send".equals(astr[2])) {
			context.getContentResolver().insert(Uri.parse("content://sms/sent"), cv);
		} else {
			flag = false;
		}
		return flag;
	}

}
