/*
 * Resolves phone numbers and SMS recipient id strings into contact names or phone numbers.
 * getPersonName queries the Contacts phone table for one number written in several common formats,
 * while getPersonNameAll looks the number up in a preloaded number-to-name map. The recipient
 * methods split a space-separated id string, look each id up in the mms-sms canonical-addresses
 * table, and join the per-address results with commas. On an exception they return the id string
 * unchanged.
 */
package com.cmcc.officeSuite.service.msg.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.cmcc.officeSuite.frame.util.UtilMethod;

import java.util.Map;

/**
 * 人转换
 */
public class PersonSwitch
{
	/**
	 * The projection order matters: the recipient methods read the address with getString(1).
	 */
	private static final String[] canonical_address = { "_id", "address" };

	/**
	 * 从手机本地联系人获取姓名，根据手机号码
	 * 
	 * @param phone
	 * @param act
	 * @return
	 */
	public static String getPersonName(String phone, Context act)
	{
		// The raw number, with spaces removed, is the fallback result when no contact matches:
		// "138 0013 8000" with no match returns "13800138000".
		String name = phone;
		
		name = name.replaceAll(" ", "");
		// The format variants below are all built from this normalised form, not from the raw
		// input.
		String number=UtilMethod.getResultNumber(phone);
		
		String number1= "";
		String number2= "";
		String number3= "";
		String number4= "";
		String number5= "";
		String number6= "";
		String number7= "";
		String number8= "";
		String number9= "";
		String number10= "";
		// The length test is on the raw phone, but the substrings come from number, which needs at
		// least 7 characters. If number is 13800138000, the variants are "+8613800138000",
		// "1-380-013-8000", "138 0013 8000" and "138-0013-8000", plus "+86" and "+86 " prefixed
		// forms.
		if (phone.length() >= 11){
			number1 = "+86" + number;
			number2 = number.substring(0, 1) + "-" + number.substring(1, 4) + "-" + number.substring(4, 7) + "-"
							+ number.substring(7);
			number3 = number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7);
			number4 = number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7);
			number5 = "+86"+number2;
			number6 = "+86"+number3;
			number7 = "+86"+number4;
			number8 = "+86 "+number4;
			number9 = "+86 "+number4;
			number10 = "+86 "+number4;
		}else{
			// Shorter numbers get no format variants, so the query effectively matches only phone
			// and number.
			number1 = phone;
			number2 = phone;
			number3 = phone;
			number4 = phone;
			number5 = phone;
			number6 = phone;
			number7 = phone;
			number8 = phone;
			number9 = phone;
			number10 = phone;
		}

		// data1 is the number column of the Phone data kind; the twelve placeholders line up
		// one-to-one with the twelve arguments.
		Cursor cusor = act.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				new String[] { "display_name" }, 
				"data1 = ?" +
				" or data1 = ?" +
				" or data1 = ?" +
				" or data1 = ?" +
				" or data1 = ?" +
				" or data1 = ?" +
				" or data1 = ?" +
				" or data1 = ?" +
				" or data1 = ?" +
				" or data1 = ?" +
				" or data1 = ?" +
				" or data1 = ?",
				new String[] { phone, number, number1, number2, number3, number4, number5, number6, number7, number8,
						number9, number10 }, null);
		if (cusor != null)
		{
			// Each matching row overwrites name, so with several matches the last row's display
			// name is returned.
			for (int j = 0; j < cusor.getCount(); j++)
			{
				cusor.moveToPosition(j);
				name = cusor.getString(cusor
						.getColumnIndex("display_name"));
			}
			cusor.close();
		}
		if (name.equals(number))
		{
		}
		return name;
	}

	/**
	 * 从手机本地联系人获取姓名，根据手机号码
	 * 
	 * @param number
	 * @param act
	 * @param map
	 *            所有联系人姓名和电话的集合
	 * @return
	 */
	public static String getPersonNameAll(String number, Context act, Map map)
	{
		String name = number;
		name = name.replaceAll(" ", "");
		// The map is keyed by exact strings, so number must be in the same form as the keys;
		// otherwise the space-stripped number is returned.
		if (map.containsKey(number))
			name = map.get(number).toString();

		if (name.equals(number))
		{
		}
		return name;
	}

	/**
	 * 获取收件人名字，根据id串
	 * 
	 * @param recipient_ids
	 * @param mContext
	 * @return
	 */
	public static String getPersonNamesByThreads(String recipient_ids, Context mContext)
	{
		StringBuffer names = new StringBuffer("");
		ContentResolver contentResolver = mContext.getContentResolver();
		// Ids are separated by single spaces, so "3 7" is looked up as id 3 and then id 7.
		String[] threadid = recipient_ids.split(" ");
		try
		{
			for (String id : threadid)
			{
				Cursor cursor = contentResolver.query(Uri.parse("content://mms-sms/canonical-addresses"), canonical_address, " _id = " + id, null,
						null);
				if (cursor == null || cursor.getCount() == 0)
					continue;
				for (int i = 0; i < cursor.getCount(); i++)
				{
					cursor.moveToPosition(i);
					String phoneNum = cursor.getString(1);
					phoneNum = UtilMethod.getResultNumber(phoneNum);
					// Every name is prefixed with a comma, and the leading comma is removed after
					// the loop, so ",A,B" becomes "A,B".
					names.append("," + getPersonName(phoneNum, mContext));
				}
				cursor.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On any failure, the caller gets the original id string instead of names.
			return recipient_ids;
		}
		// If no id matched, names is empty and an empty string is returned, not the ids.
		if (names.toString().startsWith(","))
			recipient_ids = names.toString().substring(1, names.toString().length());
		else
			recipient_ids = names.toString();
		return recipient_ids;
	}

	/**
	 * 获取收件人名字，根据id串
	 * 
	 * @param recipient_ids
	 * @param mContext
	 * @param map
	 *            所有联系人姓名和电话的集合
	 * @return
	 */
	public static String getPersonNamesByThreads(String recipient_ids, Context mContext, Map map)
	{
		StringBuffer names = new StringBuffer("");
		ContentResolver contentResolver = mContext.getContentResolver();
		String[] threadid = recipient_ids.split(" ");
		try
		{
			for (String id : threadid)
			{
				Cursor cursor = contentResolver.query(Uri.parse("content://mms-sms/canonical-addresses"), canonical_address, " _id = " + id, null,
						null);
				if (cursor == null || cursor.getCount() == 0)
					continue;
				for (int i = 0; i < cursor.getCount(); i++)
				{
					cursor.moveToPosition(i);
					String phoneNum = cursor.getString(1);
					phoneNum = UtilMethod.getResultNumber(phoneNum);
					phoneNum = UtilMethod.getResultNumber(phoneNum);
					// Uses the preloaded contact map instead of one Contacts query per number.
					names.append("," + getPersonNameAll(phoneNum, mContext, map));
				}
				cursor.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return recipient_ids;
		}
		if (names.toString().startsWith(","))
			recipient_ids = names.toString().substring(1, names.toString().length());
		else
			recipient_ids = names.toString();
		return recipient_ids;
	}

	/**
	 * 根据id串获取手机号
	 * 
	 * @param recipient_ids
	 * @param mContext
	 * @return
	 */
	public static String getPersonPhone(String recipient_ids, Context mContext)
	{
		StringBuffer names = new StringBuffer();
		ContentResolver contentResolver = mContext.getContentResolver();
		String[] threadid = recipient_ids.split(" ");
		try
		{
			for (String id : threadid)
			{
				Cursor cursor = contentResolver.query(Uri.parse("content://mms-sms/canonical-addresses"), canonical_address, " _id = " + id, null,
						null);
				if (cursor == null || cursor.getCount() == 0)
					continue;
				for (int i = 0; i < cursor.getCount(); i++)
				{
					cursor.moveToPosition(i);
					String phoneNum = cursor.getString(1);
					// When the address contains "+86", its first three characters are dropped, so
					// "+8613800138000" becomes "13800138000".
					if (phoneNum.contains("+86"))
					{
						phoneNum = phoneNum.substring(3, phoneNum.length());
					}
					names.append("," + phoneNum);
				}
				cursor.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return recipient_ids;
		}
		if (names.toString().startsWith(","))
			recipient_ids = names.toString().substring(1, names.toString().length());
		else
			recipient_ids = names.toString();
		return recipient_ids;
	}

}
