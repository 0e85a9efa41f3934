/*
 * Sends single and multi-recipient SMS through the Efetion engine. Each send encodes a fixed-order
 * parameter array into a command line. It then hands that line to FindSessionAsync on the SMS
 * session, along with the observer held in m_obv. That observer is whatever setObviser last
 * stored, and it is null before any call.
 */
package com.obvalin.cmccuc.tools;

import android.text.TextUtils;

import com.obvalin.cmccuc.constants.SmsConstant;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

public class SmsTools {
	private static final String TAG = "SmsTools";
	public static String SMS_BROADCAST = "sms_broadcast";
	public static String SMS_MSG_ID = "sms_msg_id";
	public static String SMS_IS_SUCCESS = "sms_is_success";

	public static IObviser m_obv = null;

	public static IObviser getObviser() {
		return m_obv;
	}

	public static void setObviser(IObviser obviser) {
		m_obv = obviser;
	}

	/*
	 * 发送单发短信 numbers:电话号码，也可以是用逗号隔开的多个号码 msgId :消息id msg : 发送的短信内容 names:名字
	 */
	public static void sendSmsInSingle(String numbers, String msgId, String msg,
			String time, String names) {
		LogTools.i(TAG, "sendSmsInSingle," + "numbers : " + numbers + "..."
				+ "msgId :" + msgId + "..." + "msg : " + msg + "..." + "time: "
				+ time + "..." + "names: " + names);
		// Positions matter to the engine command: recipients at index 2, text at 3, message id at
		// 6, time at 9 and names at 11. The numbers value may be a comma-separated list.
		String[] param = new String[] { SmsConstant.SMS_FUNCTION, "", numbers,
				msg, SmsConstant.SMS_FORMAT_VALUE, SmsConstant.SMS_MODEL_VALUE,
				msgId, "1", "", time, "0", names };
		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(param);
		LogTools.d(TAG, "sendSmsInSingle() param=" + param);

		Efetion.get_Efetion().FindSessionAsync(SmsConstant.SMS_SESSION, true,
				true, getObviser(), cmd_line);

	}

	/*
	 * 发送多发短信msgId :消息id
	 */
	public static void sendSmsInMult(String numbers, String msgId, String msg,
			String time, String names) {
		LogTools.i(TAG, "sendSmsInSingle," + "numbers : " + numbers + "..."
				+ "msgId :" + msgId + "..." + "msg : " + msg + "..." + "time: "
				+ time + "..." + "names: " + names);
		// The "," at index 2 comes before the numbers, and index 7 becomes "1" when time is empty
		// and "0" otherwise.
		String[] param = new String[] { SmsConstant.SMS_MULTI_FUNCTION, "",
				",", numbers, msg, time, msgId,
				TextUtils.isEmpty(time) ? "1" : "0", "yes",
				SmsConstant.SMS_MODEL_VALUE, SmsConstant.SMS_FORMAT_VALUE,
				names
		};

		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(param);
		LogTools.d(TAG, "sendSmsInMult() param=" + param);
		Efetion.get_Efetion().FindSessionAsync(
				SmsConstant.SMS_MULTI_SESSION, true, true, getObviser(),
				cmd_line);

	}
}
