/*
 * Gathers the keys and fixed values for sending short and multimedia messages: an intent action
 * and extra keys, request codes for picking an image or contacts, a text length limit, the session
 * and function names for single, multi and multimedia sends, the model and format pairs, the reply
 * field names, and a shared map of message texts. All fields are non-final statics, so they are
 * read when used and any code may replace them. The map starts empty; it is a plain HashMap, so
 * concurrent writers need outside locking, and a get on a missing key returns null.
 */
package com.obvalin.cmccuc.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 企信短信彩信常量类<br>
 * {@link #SMSMMS_GROUPSEND_ACTION} 消息群发intent的action<br>
 * {@link #SELECT_IMAGE_FROM_SNAPSHOT} 选择图片的类型<br>
 * {@link #REQUESTCODE} 表示intent的一种类型<br>
 */
public class SmsConstant {
	/** 群发对象Sipid集合 */
	public static String SIPIDSTR = "sipIdStr";
	/** 群发信息的intent的action */
	public static String SMSMMS_GROUPSEND_ACTION = "com.chinamobile.uc.smsmmsgroupsend";

	/** 选择图片-拍照 */
	public static int SELECT_IMAGE_FROM_SNAPSHOT = 0x1;
	/** 选择图片-相册 */
	public static int SELECT_IMAGE_FROM_ALBUM = 0x2;
	/** 添加联系人请求 */
	public static int REQUETCODE_ADDCONTACTS = 0x3;
	/** 短信文字最大长度 */
	public static int TEXT_MAX = 140;
	/** 短信的requestcode */
	public static String REQUESTCODE = "requestcode";
	/*
	 *================================================================================================
	 *================================================================================================
	 *===========================彩信相关常量=========================================================
	 *================================================================================================
	 *================================================================================================
	 */
	public static String MMS_SESSION = "CWorkMMS:";
	/**
	 * The multimedia session name ends with a colon and the function name does not; the two are
	 * used as a pair.
	 */
	public static String MMS_FUNCTION = "WS_SendMMS";


	/*
	 *================================================================================================
	 *================================================================================================
	 *===========================短信相关常量=========================================================
	 *================================================================================================
	 *================================================================================================
	 */
	public static String SMS_SESSION = "CWorkPageMessage:";
	/**
	 * Single and multi sends each have their own session and function pair, and both session names
	 * end with a colon.
	 */
	public static String SMS_FUNCTION = "PageMessage";
	/**
	 * The multi pair shares no text with the single pair, so choosing a pair also chooses the send
	 * mode.
	 */
	public static String SMS_MULTI_SESSION = "CWorkMMessage:";
	public static String SMS_MULTI_FUNCTION = "MultiSend";
	/** 短信文本标识 */
	public static String SMS_CONTENT = "smscontent";
	/**
	 * The model key and value form one pair, and the format key and value below form another.
	 */
	public static String SMS_MODEL_KEY = "model";
	public static String SMS_MODEL_VALUE = "SM";
	public static String SMS_FORMAT_KEY = "format";
	/**
	 * Seven name="value" pairs joined by semicolons with a trailing semicolon. Each value is
	 * double-quoted, and the font name is non-ASCII, so the text must stay in an encoding that
	 * holds it.
	 */
	public static String SMS_FORMAT_VALUE = "name=\"宋体\";size=\"210\";color=\"0\";bold=\"0\";italic=\"0\";underline=\"0\";strike=\"0\";";
	/** 服务器可能返回的字段 */
	public static String SMS_MSG_ID = "msg_id";
	/**
	 * The reply field names are lowercase with underscores, while the session and function names
	 * above use mixed case.
	 */
	public static String SMS_RES_ADDR = "res_addr";
	/**
	 * The three multi fields hold the split marker, the sip id list and the content of a multi
	 * send.
	 */
	public static String SMS_MULTI_SPLIT = "sms_multi_split";
	public static String SMS_MULTI_SIPIDLIST = "sms_multi_sipidlist";
	public static String SMS_MULTI_CONTENT = "sms_multi_content";
	/** smsmms返回的msg可能的值 */
	public static Map<String, String> messages = new HashMap<String, String>();
}
