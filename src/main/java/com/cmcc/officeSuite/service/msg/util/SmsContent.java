/*
 * A ContentObserver that fills in a verification code from an incoming SMS. On each change
 * notification it queries the inbox for unread messages from the given sender, newest first. It
 * then writes the code that UtilMethod.getNumberFromStr extracts from the body, using type, into
 * the EditText. The context must be an Activity, because the query uses Activity.managedQuery.
 */
package com.cmcc.officeSuite.service.msg.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.EditText;

import com.cmcc.officeSuite.frame.util.UtilMethod;

/**
 * 自动填充验证码
 */
public class SmsContent extends ContentObserver
{

	Context context;
	EditText etText;
	String type;
	private Cursor cursor = null;
	String number;

	public SmsContent(Handler handler, Context context, String number, EditText etText, String type)
	{
		super(handler);

		this.context = context;
		this.number = number;
		this.etText = etText;
		this.type = type;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		Uri smsUri = Uri.parse("content://sms/inbox");
		// The address must equal number exactly, and "_id desc" puts the most recent unread
		// message first.
		cursor = ((Activity) context).managedQuery(smsUri, new String[] { "_id", "address", "read", "body" }, " address=? and read=?", new String[] { number, "0" }, "_id desc");
		if (cursor != null && cursor.getCount() > 0)
		{

			ContentValues values = new ContentValues();
			values.put("read", "1");
			// From the before-first position, moveToNext lands on row 0, the newest message.
			cursor.moveToNext();
			int smsbodyColumn = cursor.getColumnIndex("body");
			String smsBody = cursor.getString(smsbodyColumn);
			String code = UtilMethod.getNumberFromStr(smsBody, type);
			// A null or empty extraction leaves the field's current text unchanged.
			if (code != null && !"".equals(code))
			{
				etText.setText(code);
			}
		}
		// The cursor is closed by hand only below API 14; on newer versions it is left to the
		// Activity that manages it.
		if (Build.VERSION.SDK_INT < 14)
		{
			cursor.close();
		}
	}

}
