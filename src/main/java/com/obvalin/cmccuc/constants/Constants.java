/*
 * Gathers app-wide keys and codes: Intent extra keys, broadcast action strings, message and notice
 * type codes, context-menu ids, network-type codes and process names, plus a few mutable static
 * flags. The static final fields are compile-time constants, so Java copies their values into each
 * class that uses them, and changing one means recompiling those classes. The non-final statics,
 * such as isExitEnterprise, OpendMessageSipID, unReadNum, isInputBarMove, isShowGetReward and
 * INVITE_CODE, are shared state for the whole process that any class can read or overwrite.
 */
package com.obvalin.cmccuc.constants;

public class Constants {
	/**
	 * Starts false on each process start; it keeps no value across restarts because nothing here
	 * persists it.
	 */
	public static boolean isExitEnterprise = false;
	/** 标志于消息界面打开的消息发送者 */
	public static String OpendMessageSipID = "";
	/** 第一条未读消息同步给NSITD的未读数 */
	public static int unReadNum = 0;

	/**
	 * These three change kinds are the distinct ints 1, 2 and 3, so a switch or == test can tell
	 * them apart.
	 */
	public static final int MESSAGECHANGE = 1;
	public static final int UNREADMESSAGECHANGE = 2;
	public static final int UNKNOWPERSONMESSAGECHANGE = 3;

	/**
	 * This four-character prefix belongs before a bare id to form a SIP address, and it can be
	 * removed by cutting its length off the front.
	 */
	public static final String SIP_ID_PREFIX = "sip:";
	public static final String NAVI_TAG = "navi";
	public static final String SESSION_FROM = "session_from";
	public static final String SESSION_DST_HANDLE = "session_dst_handle";
	public static final String SESSION_FORM_MESSAGE_LIST = "session_form_message_list";
	public static final String SESSION_FORM_CALL_LIST = "session_form_call_list";
	public static final String SESSION_FORM_ADDRESS_BOOK = "session_form_address_book";
	public static final String SESSION_FORM_GROUP = "session_form_group";
	public static final String SESSION_FORM_SELF_INFO = "session_form_self_info";
	/**
	 * This value and INPUT_BAR_IN_DISCUSS tell the input bar which kind of session it is in, so
	 * they must stay different.
	 */
	public static final String INPUT_BAR_IN_2 = "session_2";
	public static final String INPUT_BAR_IN_DISCUSS = "session_discuss_group";

	public static final String DESHANDLE = "deshandle";
	public static final String DESSIPID = "session_des_sip_ID";
	public static final String TRANSMIT_PARAMS_TO_NSITD_VERIFY_CODE_KEY = "verify_code";
	/**
	 * This mutable flag is shared by the whole process and starts false.
	 */
	public static boolean isInputBarMove = false;

	/**
	 * 关闭app,不跳给系统launcher
	 */
	public static final String BROADCASE_TO_CLOSE_APP_FROM = "broadcase_to_close_app_from";
	/**
	 * Broadcast senders and receivers match only on the exact same action text, so a change here
	 * must reach both sides.
	 */
	public static final String BROADCASE_TO_CLOSE_APP_BETWEEN_NSITD = "com.xinmei.EUT.action.closeapp";
	public static final String BROADCASE_TO_CLEAR_ALL_ACTIVITY = "com.xinmei.EUT.action.clearactivity";
	public static final String COM_XINMEI_EUT_INTENT_ACTION_NSITD = "com.xinmei.EUT.intent.action.nsitd";
	public static final String INIT_MSG_HISTORY = "initMsgHistory";
	public static final String RECEVIVE_MSG = "recevicMsg";
	/**
	 * 分享普通文本
	 */
	public static final String TYEP_MSG_TEXT = "text";
	public static final String TYEP_MSG_NOTIFY = "notify";

	/** 短信 */
	public static final String TYEP_MSG_SMS = "SMS";
	/** 图片 */
	public static final String TYEP_MSG_PICTURE = "IMAGE";
	/** 音频 */
	public static final String TYEP_MSG_AUDIO = "AUDIO";
	/** 视频 */
	public static final String TYEP_MSG_VIDEO = "VIDEO";

	/**
	 * These member-event codes are the strings "0", "1" and "2", so they must be compared with
	 * equals() and not parsed as numbers.
	 */
	public static final String TYEP_MSG_mumber_add = "0";
	public static final String TYEP_MSG_mumber_exit = "1";
	public static final String TYEP_MSG_mumber_modify_group_name = "2";

	 /** pc端验证码 */
	public static final int TYEP_PC_VERIFICATION_CODE = 1;
    
	/** 邀请加入企业 */
	public static final int TYEP_ENTERPRISE_INVITE = 9;
	
	/**
	 * The int notice codes in this block are 9, 44, 55, 66, 33, 11, 22, 6, 5, 8, 100 and 200. They
	 * are all distinct, so one switch can handle them with no overlapping case. A new code must
	 * avoid these values.
	 */
	public static final int TYEP_ENTERPRISE_INVITE_TO_ADD = 44;
	
	/** 绑定企业邮箱*/
	public static final int TYEP_BIND_ENTERPRISE = 55;
	
	/**  解绑定*/
	public static final int TYEP_UNBIND_ENTERPRISE = 66;
	/** 邀请加入群 */
	public static final int TYEP_GROUP_INVITE_TO_ADD = 33;
	/** 单聊消息 */
	public static final int TYEP_IM = 11;
	/** 群聊消息 */
	public static final int TYEP_GIM = 22;
	/** 日程类消息 */
	public static final int TYEP_SCHEDULE = 6;
	/** 电话类消息 */
	public static final int TYEP_TELEPHONE = 5;
	/** 视频类消息 */
	public static final int TYEP_VIDEO = 8;
	/** 会议通知 */
	public static final int TYEP_CONFRENCE_NOTICE = 100;

	/** 是否显示获得奖励 */
	public static boolean isShowGetReward = false;
	/**
	 * This code, 200, is the highest of the notice type codes in this class.
	 */
	public static final int TYEP_SYSTEM_NOTICE = 200;

	/**
	 * This starts as an empty string and is mutable, so readers should test it for emptiness
	 * before using it.
	 */
	public static String INVITE_CODE = "";

	public static final String SEARCH_TAG = "search_tag";

	/** 创建讨论组 传递创建讨论组的成员 */
	public static final String CREATE_GROUP_SELECTED_MUMBER = "create_group_selected_mumber";

	/**
	 * This is an Intent extra key that goes with CREATE_GROUP_SELECTED_MUMBER when a group is
	 * created.
	 */
	public static final String GROUP_PATH = "create_group_path";
	/** 创建讨论组上限人数 */
	public static final int DISCUSS_MUMBER_LIMIT = 100;

	/** 选择联系人模块Intent传值，标识是从哪个地方选择的 */
	public static final String SELECT_MUMBER_FORM_WHERE = "select_mumber_form_where";
	/**
	 * These four strings are values for the SELECT_MUMBER_FORM_WHERE extra. The receiver branches
	 * on which one arrives, so each must stay unique.
	 */
	public static final String SELECT_MUMBER_FORM_MESSAGE = "select_mumber_form_message";
	public static final String SELECT_MUMBER_FORM_INVITE = "select_mumber_form_invite";
	public static final String SELECT_MUMBER_FORM_SESSION2 = "select_mumber_form_session2";
	public static final String SELECT_MUMBER_FORM_SESSIONGROUP = "select_mumber_form_sessiongroup";

	/** 选择联系人模块intent传值 （key值） */
	public static final String SELECT_FILTER = "select_filter";
	/**
	 * These are extra keys for the contact picker. SELECT_RESULT uses a dotted, action-style
	 * value, unlike the two keys before it.
	 */
	public static final String SELECT_LIMIT = "select_limit";
	public static final String SELECT_DEFAULT = "select_default";
	public static final String SELECT_RESULT = "com.xinmei.EUT.SelectResult";

	/** 选择已绑定邮箱的企业 */
	public static final String ENTERPRISE_SHOW_TYPE = "ent_show_type";
	/**
	 * These are the int values for the ENTERPRISE_SHOW_TYPE extra: 1 shows the whole enterprise
	 * and 2 shows it by level.
	 */
	public static final int ENTERPRISE_SHOW_TYPE_ALL = 1;
	public static final int ENTERPRISE_SHOW_TYPE_LEVEL = 2;
	/**
	 * Unlike the two int options above, this option is a string, so it cannot be stored in the
	 * same int extra as them.
	 */
	public static final String ENTERPRISE_SHOW_TYPE_HAD_BINDEMAIL = "just_bind_email";

	/** 企业邮箱验证码传值 （key值） */
	public static final String BIND_EMAIL_OPERATE_FROM = "bind_email_operate_from";
	public static final String BINDED_EMAIL = "binded_email";
	/**
	 * These are values for BIND_EMAIL_OPERATE_FROM. They are 111 and 112, which keeps them apart
	 * from the notice type codes above.
	 */
	public static final int BIND_EMAIL_FROM_MESSAGE = 111;
	/** 邮箱绑定企业扫描 */
	public static final int BIND_EMAIL_FROM_ENT = 112;

	/**
	 * These keys carry the id and name of the enterprise being joined between screens.
	 */
	public static final String JOIN_ENT_ID = "join_ent_id";
	public static final String JOIN_ENT_NAME = "join_ent_name";
	//加入企业所需验证信息
	public static final String JOIN_ENT_EMAIL_POSTFIX = "join_ent_email_postfix";
	
	/** 选择联系人发起会议 */
	public static final String SELECT_TEl_MEET_FORM_SESSION2 = "select_tel_meet_form_session2";
	/**
	 * This key and SELECT_TEl_MEET_FORM_SESSION2 mark which session started a call-meeting pick.
	 * Note the lowercase "l" in the other field's name when referring to it.
	 */
	public static final String SELECT_TEL_MEET_FORM_SESSIONGROUP = "select_tel_meet_form_sessiongroup";
	public static final String TEL_MEET_ID = "TEL_MEET_ID";

	/** 选择联系人是按类型分为整个企业、企业-层级、个人用户 */
	public static final int SEARCH_TYPE_WHOLE = 1;
	/**
	 * Together with SEARCH_TYPE_WHOLE these form the range 1 to 3, so a value outside that range
	 * matches none of them.
	 */
	public static final int SEARCH_TYPE_ENTERPRISE = 2;
	public static final int SEARCH_TYPE_BUDDY = 3;

	/** 会话向外部传值（key） */
	public static final String DEST_PHONE = "destPhone";
	/**
	 * These are extra keys that pass the phone, name and handle of the other party out of a
	 * session.
	 */
	public static final String DEST_NAME = "destName";
	public static final String DEST_HANDLE = "destHandle";

	/**
	 * 消息长按菜单项
	 */
	public static final int CONTEXT_MENU_ID_COPY = 1;
	/**
	 * The menu item ids run from 1 to 7 with no gaps or repeats, so a selected item id maps to
	 * exactly one action.
	 */
	public static final int CONTEXT_MENU_ID_PREVIEW = 2;
	public static final int CONTEXT_MENU_ID_AUDIO_PLAY = 3;
	public static final int CONTEXT_MENU_ID_VIDEO_PLAY = 4;
	public static final int CONTEXT_MENU_ID_TXT_REPOST = 5;
	public static final int CONTEXT_MENU_ID_RICHTEXT_REPOST = 6;
	public static final int CONTEXT_MENU_ID_DELETE = 7;

	/**
	 * 长按消息弹出的ContextMenu参数
	 */
	public static final int CONTEXT_MENU_REQUEST_TEXT = 0X65;
	/**
	 * In decimal these request codes are 101 (0X66 is 102 and 0X65 is 101), and the two repost key
	 * strings below travel with them.
	 */
	public static final int CONTEXT_MENU_REQUEST_RICH_TEXT = 0X66;
	public static final String CONTEXT_MENU_REPOST_TYPE = "repostType";
	public static final String CONTEXT_MENU_REPOST_CONTENT = "repostContent";
    
    /**
     * 网络类型
     */
    /**无网络*/
    public static final int NET_NO = -1;
    /**wifi*/
    public static final int NET_WIFI = 0;
    /**移动网络*/
    public static final int NET_MOBILE = 1;
    /**
     * These continue the network-type scale after NET_NO -1, NET_WIFI 0 and NET_MOBILE 1. Reading
     * them as 2 for 2G and 3 for 3G keeps every code distinct.
     */
    public static final int NET_MOBILE_2G = 2;
    public static final int NET_MOBILE_3G= 3;
    /**
     * These are process-name strings to compare with the name of the running process. On Android,
     * a name with a colon suffix marks a separate process of the same app. PROCESS_CORE and
     * PROCESS_TEST_CORE hold equal strings, so a name check treats them as one.
     */
    public static class ProcessName {
		public final static String PROCESS_MAIN = "com.chinamobile.uc";
		public final static String PROCESS_CORE = "com.chinamobile.uc:CoreService";
		public final static String PROCESS_CRASH = "XX";
		public final static String PROCESS_RTM = "XX";
		public final static String PROCESS_TEST_CORE = "com.chinamobile.uc:CoreService";

	}
}
