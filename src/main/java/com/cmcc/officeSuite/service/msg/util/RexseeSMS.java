package com.cmcc.officeSuite.service.msg.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.msg.bean.SMSBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取短信
 */
public class RexseeSMS
{
	public static final String CONTENT_URI_SMS = "content://sms";
	public static final String CONTENT_URI_SMS_INBOX = "content://sms/inbox";
	public static final String CONTENT_URI_SMS_SENT = "content://sms/sent";
	public static final String CONTENT_URI_SMS_CONVERSATIONS = "content://sms/conversations";

	/**
	 * Readers index columns by position in this order: 2 is address, 4 is date, 6 is read, 8 is
	 * service_center.
	 */
	public static String SMS_COLUMNS[] = { "_id", "thread_id", "address", "person", "date", "body", "read", "type", "service_center" };

	public static String THREAD_COLUMNS[] = { "thread_id", "msg_count", "snippet" };

	private static final String[] ALL_THREADS_PROJECTION = { "_id", "recipient_ids", "message_count", "snippet", "date", "read" };
	private static final String[] canonical_address = { "_id", "address" };

	private Context mContext;

	public RexseeSMS(Context mContext)
	{
		this.mContext = mContext;
	}

	/**
	 * Builds a JSON object text mapping "sms", "inbox", "sent" and "conversations" to the matching
	 * URI constants.
	 */
	public String getContentUris()
	{
		String rtn = "{";
		rtn += "\"sms\":" + "\"" + CONTENT_URI_SMS + "\"";
		rtn += ",\"inbox\":" + "\"" + CONTENT_URI_SMS_INBOX + "\"";
		rtn += ",\"sent\":" + "\"" + CONTENT_URI_SMS_SENT + "\"";
		rtn += ",\"conversations\":" + "\"" + CONTENT_URI_SMS_CONVERSATIONS + "\"";
		rtn += "}";
		return rtn;
	}

	public String get(int number)
	{
		return this.getData(null, number);
	}

	public String getUnread(int number)
	{
		// In the SMS provider, type 1 is a received message and type 2 a sent one.
		return this.getData("type=1 AND read=0", number);
	}

	public String getRead(int number)
	{
		return this.getData("type=1 AND read=1", number);
	}

	public String getInbox(int number)
	{
		return this.getData("type=1", number);
	}

	public String getSent(int number)
	{
		return this.getData("type=2", number);
	}

	public String getByThread(int thread)
	{
		// A limit of 0 means no limit, so every message of the thread is returned, newest first.
		return this.getData("thread_id=" + thread, 0);
	}

	/**
	 * 获取短信数据
	 * 
	 * @param selection
	 *            查询条件
	 * @param number
	 *            数量限制，0不限制
	 * @return
	 */
	public String getData(String selection, int number)
	{
		ContentResolver resolver = mContext.getContentResolver();
		String rtn = "[]";
		Cursor c = null;
		try
		{
			// The limit is appended to the sort order text: number 20 gives "date desc limit 20".
			if (number > 0)
			{
				c = resolver.query(Uri.parse(CONTENT_URI_SMS), SMS_COLUMNS, selection, null, "date desc limit " + number);
			}
			else
			{
				c = resolver.query(Uri.parse(CONTENT_URI_SMS), SMS_COLUMNS, selection, null, "date desc");
			}
			if (c == null || c.getCount() == 0)
			{
				rtn = "[]";
			}
			else
			{
				String stmp = "";
				for (int i = 0; i < c.getCount(); i++)
				{
					c.moveToPosition(i);
					if (i > 0)
						stmp += ",";
					stmp += "{";
					// _id, thread_id, date and type are written unquoted as JSON numbers; read
					// becomes true only when the column is exactly 1.
					stmp += "\"_id\":" + c.getString(0);
					stmp += ",\"thread_id\":" + c.getString(1);
					// Text values are quoted and escaped for JSON.
					stmp += ",\"address\":" + "\"" + escapeJson(c.getString(2)) + "\"";
					// A null person becomes an empty string, while a null service_center becomes
					// JSON null.
					stmp += ",\"person\":" + "\"" + (c.getString(3) == null ? "" : escapeJson(c.getString(3))) + "\"";
					stmp += ",\"date\":" + c.getString(4);
					stmp += ",\"body\":" + "\"" + escapeJson(c.getString(5)) + "\"";
					stmp += ",\"read\":" + (c.getInt(6) == 1 ? "true" : "false");
					stmp += ",\"type\":" + c.getString(7);
					stmp += ",\"service_center\":" + (c.getString(8) == null ? "null" : "\"" + escapeJson(c.getString(8)) + "\"");
					stmp += "}";
				}
				rtn = "[" + stmp + "]";
			}
		}
		catch (Exception e)
		{
			// Any failure yields an empty array.
			rtn = "[]";
		}
		finally
		{
			if (c != null)
				c.close();
		}
		return rtn;
	}

	private static String escapeJson(String s)
	{
		// String.valueOf turns a null column into the text "null", so a missing address or body is
		// emitted as the string "null".
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.length(); i++)
		{
			char ch = v.charAt(i);
			if (ch == '"' || ch == '\\')
				sb.append('\\').append(ch);
			else if (ch < 0x20)
				sb.append(String.format("\\u%04x", (int) ch));
			else
				sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * 获取会话列表
	 * 
	 * @param number
	 *            数量
	 * @return
	 */
	public List<SMSBean> getThreads(int number)
	{
		ContentResolver resolver = mContext.getContentResolver();
		List<SMSBean> list = new ArrayList<SMSBean>();
		try
		{
			Cursor c;
			if (number > 0)
			{
				c = resolver.query(Uri.parse(CONTENT_URI_SMS_CONVERSATIONS), THREAD_COLUMNS, null, null, "date desc limit " + number);
			}
			else
			{
				c = resolver.query(Uri.parse(CONTENT_URI_SMS_CONVERSATIONS), THREAD_COLUMNS, null, null, "date desc");
			}
			if (c == null || c.getCount() == 0)
			{

			}
			else
			{
				for (int i = 0; i < c.getCount(); i++)
				{
					c.moveToPosition(i);
					// Columns follow THREAD_COLUMNS: thread_id, msg_count, snippet.
					SMSBean mmt = new SMSBean(c.getString(0), c.getString(1), c.getString(2));
					list.add(mmt);
				}
				c.close();
			}
		}
		catch (Exception e)
		{

		}
		return list;
	}

	/**
	 * 补全会话的号码、联系人、时间和已读状态
	 * 
	 * @param ll
	 *            会话列表
	 * @return
	 */
	public List<SMSBean> getThreadsNum(List<SMSBean> ll)
	{
		ContentResolver resolver = mContext.getContentResolver();
		List<SMSBean> list = new ArrayList<SMSBean>(); 
		try
		{
			for (SMSBean mmt : ll)
			{
				// No sort order is given, so the fields copied below come from whichever row the
				// provider returns first.
				Cursor c = resolver.query(Uri.parse(CONTENT_URI_SMS), SMS_COLUMNS, "thread_id = " + mmt.getThread_id(), null, null);
				// Threads with no messages are left out of the returned list.
				if (c == null || c.getCount() == 0)
				{
					c.close();
					continue;
				}
				else
				{
					c.moveToFirst();
					mmt.setPhone(c.getString(2));
					mmt.setAddress(PersonSwitch.getPersonName(c.getString(2), mContext));
					mmt.setDate(c.getLong(4));
					mmt.setRead(c.getString(6));
					// The input beans themselves are updated and added, so the result shares
					// objects with ll.
					list.add(mmt);
					c.close();
				}
			}
		}
		catch (Exception e)
		{
			// An exception ends the loop, and the list holds only the threads handled before it.
			LogUtil.e("getThreadsNum","getThreadsNum-------------");
		}
		return list;
	}

	/**
	 * 获取会话列表
	 * 
	 * @param number
	 *            数量
	 * @return
	 */
	public List<SMSBean> getSmsThreads(int number)
	{
		ContentResolver resolver = mContext.getContentResolver();
		List<SMSBean> list = new ArrayList<SMSBean>();
		// The contact map is loaded once and reused for every thread in this call.
		Map<String, String> listMap = getAllContact();
		try
		{
			Cursor c;
			// The number is always appended as LIMIT; unlike getData, 0 is not treated as "no
			// limit".
			c = resolver.query(Uri.parse("content://mms-sms/conversations?simple=true"), ALL_THREADS_PROJECTION, null, null, " date desc LIMIT "
					+ number);
			if (c == null || c.getCount() == 0)
			{
			}
			else
			{
				for (int i = 0; i < c.getCount(); i++)
				{
					c.moveToPosition(i);
					// Arguments follow ALL_THREADS_PROJECTION: _id, recipient_ids, message_count,
					// snippet, date, read.
					SMSBean mmt = new SMSBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getInt(5));
					// Column 1 is the space-separated recipient id string that PersonSwitch splits
					// and resolves.
					mmt.setAddress(PersonSwitch.getPersonNamesByThreads(c.getString(1), mContext, listMap));
					mmt.setPhone(PersonSwitch.getPersonPhone(c.getString(1), mContext));
					mmt.setRead(c.getString(5));
					if (mmt.getReadFlag() == 0)
					{
						// 未读会话的角标：会话里未读短信的条数
						Cursor u = resolver.query(Uri.parse(CONTENT_URI_SMS), new String[] { "_id" }, "thread_id = ? AND read = 0", new String[] { c.getString(0) }, null);
						if (u != null)
						{
							mmt.setUnread_count(u.getCount());
							u.close();
						}
					}
					list.add(mmt);
				}
				list = UtilMethod.sort(list);
				c.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public SMSBean getSingleSmsThreads(String threadId)
	{
		// When the thread is not found or the query fails, this empty bean is returned.
		SMSBean sms = new SMSBean();

		ContentResolver resolver = mContext.getContentResolver();
		Map<String, String> listMap = new HashMap<String, String>();
		listMap = getAllContact();
		try
		{
			Cursor c;
			c = resolver.query(Uri.parse("content://mms-sms/conversations?simple=true"), ALL_THREADS_PROJECTION, " _id=" + threadId, null, "");

			if (c != null && c.getCount() > 0)
			{
				c.moveToFirst();
				sms = new SMSBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getInt(5));
				sms.setAddress(PersonSwitch.getPersonNamesByThreads(c.getString(1), mContext, listMap));
				sms.setPhone(PersonSwitch.getPersonPhone(c.getString(1), mContext));
				sms.setRead(c.getString(5));
				c.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sms;
	}

	/**
	 * 根据手机号码获取会话id
	 * 
	 * @param phone
	 * @return
	 */
	public Long getSmsThreadByPhone(String phone)
	{
		ContentResolver resolver = mContext.getContentResolver();
		try
		{
			// The address must match the stored text exactly, so "+8613800138000" and
			// "13800138000" are different keys.
			Cursor cursor = resolver.query(Uri.parse("content://mms-sms/canonical-addresses"), canonical_address, " address = ?",
					new String[] { phone }, null);
			if (cursor != null)
			{
				try
				{
					if (cursor.moveToFirst())
					{
						String _id = cursor.getString(0);
						// Only conversations whose recipient_ids is exactly this one id match, so
						// threads with several recipients are not found.
						cursor = resolver.query(Uri.parse("content://mms-sms/conversations?simple=true"), ALL_THREADS_PROJECTION, " recipient_ids = '"
								+ _id + "'", null, null);
						if (cursor != null && cursor.moveToFirst())
						{
							return cursor.getLong(0);
						}
					}
				}
				finally
				{
					cursor.close();
				}
			}
		}
		catch (Exception e)
		{
		}
		// Reached when there is no matching address or thread, or when any step threw.
		return null;
	}

	/**
	 * 获取所有联系人
	 * 
	 * @return
	 */
	public Map<String, String> getAllContact()
	{
		Map<String, String> map = new HashMap<String, String>();
		String[] projection = { "data1", "display_name" };
		Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null); // 查询数据库
		if (cursor != null && cursor.getCount() > 0)
		{
			for (int j = 0; j < cursor.getCount(); j++)
			{
				cursor.moveToPosition(j);
				// Keys go through the same getResultNumber normalisation applied before map
				// lookups; a number listed twice keeps the later name.
				map.put(UtilMethod.getResultNumber(cursor.getString(0)), cursor.getString(1));
			}

			cursor.close();
		}
		return map;
	}

}
