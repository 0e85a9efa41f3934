/*
 * Holds mutable global settings and session values shared across the app, such as the last
 * account, current SIP id, screen density and dialog-type keys. It also holds broadcast action
 * strings, message-type codes and fixed label texts. Nearly every field is a non-final static, so
 * any class can overwrite it at runtime, and the new value is seen by all readers in the process.
 * The values are set only by their initializers here and are lost when the process ends.
 */
package com.obvalin.cmccuc.constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GloabData {
	
	/**
	 * This is a message or request code of 11. It equals TYEP_IM in Constants, which matters only
	 * if both are handled by the same switch.
	 */
	public static final int REFRESH_LIST_AFTER_SOFT_INPUT = 11;
	
	
	/** 请求发送图片 */
	public final static  int ACT_REQ_QUERY_FOR_SEND_IMG = 110;
	
	/**
	 * Logging stays off until some code sets this to true.
	 */
	public static boolean isOpenLog = false;

	/**
	 * This defaults to 2 and can be changed at runtime.
	 */
	public static int picCount = 2;

	/**
	 * This is the database file name, and it is mutable. Code that reads it after it changes will
	 * open a different file.
	 */
	public static String DBName = "efetion.db";

	/**
	 * These are empty strings until login code fills them in, so callers should check for ""
	 * before use.
	 */
	public static String  LastLoginAccount = "";
	
	public static String currentSipId = "";

	/**
	 * This package string differs from the main process name in Constants.ProcessName.
	 */
	public static String pkg = "com.chinamobile.ucsdk";
	/** 文字 */
	public static String TEXT = "TEXT";
	/** 图片 */
	public static String IMAGE = "IMAGE";
	/** 音频 */
	public static String AUDIO = "AUDIO";
	/** 视频 */
	public static String VIDEO = "VIDEO";
	/** 短信接收者 */
	public static String SendSmsPhone = "";

	/** 发短信邀请来源 */
	public static List<HashMap<String, String>> sendSMSContatctList = new ArrayList<HashMap<String, String>>();
	/**
	 * This holds the same "+86" text as COUNTRY_CODE_PREFFIX below, but as a separate mutable
	 * field.
	 */
	public static String PREFIX = "+86";

	/**
	 * This defaults to 1.0f, so any size scaled by it is unchanged until it is set, for example 48
	 * × 1.0 = 48.
	 */
	public static float DENSITY = 1.0f;

	/** cmcc-customerdesign pad 标示着是否是cmcc-pad版本 */
	public static String CMCC_CUSTOMRDESIGN_PAD = "1";
	/**
	 * These "1" and "0" strings are a text form of the flag, and IS_CMCC_CUSTOMRDESIGN_PAD below
	 * holds the same choice as a boolean.
	 */
	public static String NOT_CMCC_CUSTOMRDESIGN_PAD = "0";
	public static boolean IS_CMCC_CUSTOMRDESIGN_PAD = false;

	/**
	 * This is the placeholder department id for entries whose department is not known.
	 */
	public static String UNKNOW_DEPTID = "dept__unknown";

	/**
	 * This starts true and can be changed at runtime.
	 */
	public static boolean isOpen = true;

	/** 保存 是否正在下载手机通讯录联系人 */
	public static boolean isDownloadingPrviContacts = false;
	
	//获取企业详情验证码
	public static String verifyCode = null;

	/** 功能模块 */
	public static String IM = "IM";
	/**
	 * IM, GIM and GN name feature modules. The four strings after them are broadcast action names
	 * that must match their receivers exactly.
	 */
	public static String GIM = "GIM";
	public static String GN = "GN";
	public static String COMPANYHAVEUPDATE = "com.xinmei.EUT.companyheaveupdat";
	public static String ENTERPRISEDATAREFRESH = "com.xinmei.EUT.enterprisedatarefresh";
	public static String SYNCENTERRISEING = "com.xinmei.EUT.syncing";
	public static String ISAUTOLOGIN = "com.xinmei.EUT.isautologin";
	/**
	 * 网络状态改变
	 */
	public static String NETWORKCHANGE = "com.xinmei.EUT.networkchange";
	/**
	 * This starts true and can be changed at runtime.
	 */
	public static boolean isPre = true;
	/** 调用提示框的 通信类型 */
	public static String DLG_TYPE_TOAST = "TOAST";
	/**
	 * DLG_TYPE is the key, and the DLG_TYPE_* strings are values that choose how a prompt is
	 * shown. The DLG_FUN_* strings name the function that raised it.
	 */
	public static String DLG_TYPE_OK_CANCLE = "DLG_OK_CANCLE";
	public static String DLG_TYPE_OK = "DLG_OK";
	public static String DLG_TYPE = "DLG-TYPE";
	public static String DLG_TEL_MEET = "DLG_TEL_MEET";
	public static String DLG_STRING_TITLE = "DLG-STRING-TITLE";
	public static String DLG_STRING_MSG = "DLG-STRING-MSG";
	public static String DLG_FUN_NAME = "DLG_FUN_NAME";
	public static String DLG_FUN_TLE_MEETING = "DLG_FUN_TLE_MEETING";
	public static String TEL_MEETING_ID = "TEL_MEETING_ID";
	public static String DLG_FUN_CALENDAR = "DLG_FUN_CALENDAR";
	public static String INVITEED_GROUP_WORKID="INVITEED_GROUP_WORKID";
	public static String DLG_FUN_INVITEED_GROUP = "DLG_FUN_INVITEED_GROUP";
	public static String DLG_FUN_TOAST = "DLG_FUN_TOAST";

	/** 进入登录界面是否是访客登录为免注册用户*/
	public static boolean IS_LOGIN_VISA_UNREGIST = false;
	/** 访客模式 是否有接入企业通讯录 */
	public static boolean HAS_ACCESS_ENTERPRISE_ADDRBOOK = false;
	
    /** 保存创建电话会议的名字 */
	public static String CREATE_TEL_MEET_NAME ="CREATE_TEL_MEET_NAME";
	
	/**
	 * This holds three distinct config type codes, 1 to 3.
	 */
	public static class ConfigType {
		public final static int APP = 1;
		public final static int RUNING = 2;
		public final static int PASSWORD = 3;
	}
	
	/**
	 * This is a key for the dialog tip display type.
	 */
	public static String DIALOG_TIP_SHOW_TYPE = "DIALOG_TIP_SHOW_TYPE";
	

	/** 表示登录中，拉起页面，准备好同步好企业后移除等待 */
	public static boolean isHostActFinished = true;

	/**
	 * The string "1" marks that the move from the welcome screen to the main screen is an
	 * auto-login.
	 */
	public static String WEL_TO_MAIN_AUTOLOGIN = "1";

	/**
	 * These three strings are commands a receiver tells apart by exact text.
	 */
	public static String TO_FINISH = "tofinish";
	public static String TO_REFRESH = "torefresh";
	public static String TO_REMOVE = "toremove";

	public static String MEETING_MO = "meeting_mo";

	/**
	 * This is a broadcast action for checking meeting members.
	 */
	public static String ACTION_CHECK_MEETING_MEMBER_ACTIVITY = "com.chinamobile.uc.checkmeetingmember";

	/** 消息类型: 文字消息 */
	public static int CTYPE_SESSION_P2P_TXT = 0x00;
	/** 消息类型: 图片消息 */
	public static int CTYPE_SESSION_P2P_IMAGE = 0x01;
	/** 消息类型: 语音消息 */
	public static int CTYPE_SESSION_P2P_AUDIO = 0x02;

	/** 消息类型: 群文字消息 */
	public static int CTYPE_SESSION_GP_TXT = 0x03;
	/** 消息类型: 群图片消息 */
	public static int CTYPE_SESSION_GP_IMAGE = 0x04;
	/** 消息类型: 群语音消息 */
	public static int CTYPE_SESSION_GP_AUDIO = 0x05;
	/** 消息类型: 电话会议 */
	public static int CTYPE_CONFERENCE = 0X06;
	/** 消息类型: 短信消息 */
	public static int CTYPE_SMS = 0X07;

	/** 消息类型: 网络电话 */
	public static int CTYPE_VOIP = 0x08;

	/** 消息类型: 视频通话 */
	public static int CTYPE_VIDEO = 0x09;

	/** 最近消息与最近通讯区分短信通话 */
	public static String RECENT_COMM_VOIP_Content_1 = "未接电话";
	/**
	 * These are fixed label texts for recent voice-call entries, and the three video labels below
	 * mirror them.
	 */
	public static String RECENT_COMM_VOIP_Content_2 = "网络电话";
	public static String RECENT_COMM_VOIP_Content_3 = "对方未接听电话";

	public static String RECENT_COMM_VOIP_VIDEO_Content_1 = "未接视频";
	public static String RECENT_COMM_VOIP_VIDEO_Content_2 = "视频通话";
	public static String RECENT_COMM_VOIP_VIDEO_Content_3 = "对方未接听视频";

	/** 从号码解析出的中国是+86国家号码 */
	public static String COUNTRY_CODE_PREFFIX = "+86";
	/**
	 * These are separators and suffixes for splitting or building ids and numbers, such as the "@"
	 * before a domain part.
	 */
	public static String AT_SPLIT = "@";
	public static String E_UNDER_LINE = "_e";
	public static String PHONE_NUM_NAME = "phoneNum";
	/**
	 * These are placeholder labels that stand in for audio and image content in text previews.
	 */
	public static String AUDIO_NAME = "[语音]";
	public static String IMAGE_NAME = "[图片]";
    /**
     * These are text fragments kept apart so code can join names with the comma and add the
     * closing words.
     */
    public static String GROUP_SMS_NO_NAME = "未知人员";
    public static String COMMA_SPLIT = ",";
    public static String GROUP_SMS_CONTENT_WORD_ALL = "等";
    public static String GROUP_SMS_CONTENT_WORD_PEOPLE = "人";
	/**
	 * This is the name shown for the logged-in user when no other name is known.
	 */
	public static String LOGIN_USER_DEFAULT_NAME = "我自己";
	/** 视频最大分辨率 */
    public static int MAX_RESOLUTION_WIDTH = 720;
    /**
     * With MAX_RESOLUTION_WIDTH 720 this caps video at 720 by 1280, which is a portrait frame.
     */
    public static int MAX_RESOLUTION_HEIGHT = 1280;

}
