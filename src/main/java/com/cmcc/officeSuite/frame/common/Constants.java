/*
 * Collects constants shared across the app: broadcast action names and their extra keys for the
 * login and contact-loading flow, numeric load states, preference keys (the SP_* fields), and
 * permission codes for configurable server features. Most SP_* keys are non-final statics, so any
 * code can reassign one, and every later read or write then uses the new key. LOGIN_FAIL_MSG and
 * LOAD_CONTACT_FAIL_MSG carry the same string, so an extra stored under one is read back under the
 * other. SP_PROVINCE_SERVER is the key Common.configAddress reads when it switches servers.
 */
package com.cmcc.officeSuite.frame.common;

public class Constants {

	/**联系人加载状态 */
	/**开始加载联系人 */
	public static final int LOAD_ALL_CONTACTS_START = 0;
	/**加载所有联系人成功 */
	public static final int LOAD_ALL_CONTACTS_OK = 1;
	/**加载所有联系人失败 */
	public static final int LOAD_ALL_CONTACTS_FAILED = 2;
	
	/**开始登录 */
	public static final String ACTION_LOGIN_START = "login_start";
	/**登录成功 */
	public static final String ACTION_LOGIN_SUCCESS = "login_success";
	/**登录失败 */
	public static final String ACTION_LOGIN_FAIL = "login_fail";
	/** 登录时多端冲突 */
	public static final String ACTION_LOGIN_ACCOUNT_CONFLICT = "login_account_conflict";
	/**登录失败原因 */
	public static final String LOGIN_FAIL_MSG = "login_fail_reason";
	/**加载联系人成功*/
	public static final String ACTION_LOAD_CONTACT_SUCCESS = "load_contact_success";
	/**加载联系人失败 */
	public static final String ACTION_LOAD_CONTACT_FAIL = "load_contact_fail";
	/**加载联系人失败原因 */
	public static final String LOAD_CONTACT_FAIL_MSG = "login_fail_reason";
	
	public static final String MUCH_GESTURE = "6,4,0,3,7,5,1,2";
	
	public static final int SETUP_REGISTER = 102;
	
	public static final String SP_LOGIN_COUNT = "SP_LOGIN_COUNT";
	
    /**关闭日志打印 */
	public static boolean LOG_PRINT = false;
	
	/** 用户信息数据存储文件名称 */
	public static final String SP_NAME = "SP_NAME";
	
	/** 用户头像路径 */
	public static String SP_AVATAR_PATH = "AVATAR_PATH";
	
	/**加密校验方式*/
	public static String SP_ENCRYP_CHECK = "ENCRYP_CHECK";
	
	/**
	 * Keys for the logged-in user's identity fields. DemoInterfaceServlet.demoServer reads the
	 * company id stored under "companyId".
	 */
	public static String SP_LOGIN_COMPANYID = "companyId";
	public static String SP_LOGIN_COMPANYNAME = "companyName";
	public static String SP_LOGIN_EMPLOYEEID = "employeeId";
	public static String SP_LOGIN_EMPLOYEENAME = "employeeName";
	public static String SP_LOGIN_EMPLOYEEMOBILE = "employeeMobile";
	/**
	 * This key is uppercase, unlike its lower-camel neighbours. Preference keys are
	 * case-sensitive, so "UUIDTOKEN" must be matched exactly.
	 */
	public static String SP_LOGIN_UUIDTOKEN = "UUIDTOKEN";
	public static String SP_LOGIN_DEPARTMENTNO = "departmentno";
	public static String SP_LOGIN_DEPARTMENTNAME = "departmentname";

	/** 是否是首次登录 **/
	public static String SP_SHARE_SHOWFORM = "shareShowForm";
	
	/**领取红包上一次时间**/
	public static String SP_RED_PACKAGE_LAST_GET_TIME = "redPackageLastGetTime";
	
	/**首次登录消息***/
    public static String SP_FIRST_LOGIN_MESSAGE = "firstLoginMessage";
	
	/**
	 * 版本升级
	 */
	public static String SP_VERSION_UPDATE = "versionUpdate";
	/**
	 * 打开启动页
	 */
	public static String SP_OPEN_LAUNCHER = "openLauncher";
	/**
	 * 数据同步结果
	 */
	public static String SP_SYN_DATA_RESULT = "sysDataResult";
	
	 /** 数据库版本标识 */
	public static String SP_LOCDB_NEW_VERSION = "spLocDB";
	/**
	 * 红包中的公告权限信息
	 */
	public static String SP_ANN_PERMISSION = "ann_permission";
	/**
	 * 红包中的通知权限信息
	 */
	public static String SP_NOTICE_PERMISSION = "notice_permission";
	
	/**
	 * 开启默认转发
	 */
	public static String SP_CHAT_FORWARD = "chat_forward";
	
	/**
	 * 默认转发的内容
	 */
	public static String SP_CHAT_FORWARD_CONTENT = "chat_forward_content";

	/** 拨打电话次数 */
	public static String SP_CALL_COUNT = "callCount";

	/** 是否绑定设备(首次登陆生成的UUID如果设备端不存在，服务器到端sms) */
	public static String SP_PREF_DEVICE_ID = "deviceId";
	/**
	 * Keys for device-binding state, grouped with SP_PREF_DEVICE_ID above.
	 */
	public static String SP_PREF_STARTED = "started";
	public static String SP_PREF_RETRY = "retry" ;
	
	/**
	 * 前一次注册时间，用于前后台在重验 离线验证处理判断参数
	 */
	public static String SP_TIME = "time";
	
	/**
	 * 服务器同步时间
	 */
	public static String SP_SYN_TIME = "synTime";
	
	/**
	 * 服务器第一次登录标识
	 */
	public static String SP_ISFIRSTLOGIN = "isfirstlogin";
	
	/**
	 * 部门编号
	 */
	public static String SP_DEPARTMENTNO = "departmentNo";
	
	/**
	 * Flags for login and gesture-lock behaviour; each is its own stored entry.
	 */
	public static String SP_CODE = "bindCode";
	public static String SP_AUTOLOGIN = "autoLogin";
    public static String SP_ISGESTURE = "isGesture";
    public static String SP_ISNOSET = "isnoset";
    public static String SP_ISCHANGETAB = "ischangetab";
    public static String SP_ISUNLOCK = "isunlock";
    
    /***手势密码*/
    public static String SP_GESTURESECRIT = "gesturesecrit";
    public static String SP_GESTUREEXSIT = "gestureexsit";
    public static String SP_GESTURE = "gesture_open";
    public static String SP_IS_INVNET = "is_invnet";
	
    
    /**
     * Key for the session id kept in preferences; Common.SESSIONID is a separate in-memory field.
     */
    public static String SP_SESSION = "session_Id";
    public static String SP_LOGINNAME = "loginName";
    public static String SP_SHORTMOBILE = "";
    public static String SP_VNETSTATE = "";
    public static String SP_AREANAME = "";
    public static String SP_PASSWORD = "password";
    public static String SP_ROLE_ID = "r_Id";
    public static String SP_ROLE_NAME = "r_Name";
    public static String SP_ROLE_TYPE = "r_Type";
    public static String SP_ISCHECKED = "isChecked";
    
    public static String SP_ISLOGIN = "isLogin";
    /**
     * "isAutoLogin" differs from SP_AUTOLOGIN's "autoLogin", so the two keys address separate
     * stored entries.
     */
    public static String SP_ISAUOTLOGIN = "isAutoLogin";
    public static String SP_ANNPER = "sp_annper";
    
    
    
    /** 二维码 **/
    public static final String XX_MESID_QZ = "999";  
    public static final String XX_USERNAME = "13800000000";
    public static final String XX_EMPLOYEEID = "231";
    public static final String XX_PASSWORD = "123456";
    
    /** 三卡合一特殊处理的人 **/
    public static final String XX_RECIPIENT = "13800000001";
    public static final String XX_XIAOXI = "13800000002";
 
    //营销红包信息发红包
    public static final String hubeiyidong = "102700000100001"; 
    
    
    /** 营销活动GUID **/
    public static String SP_GUNFIRE_ID = "100011000110001";

	public static String SP_METTING_PASSWORD = "metting_password";// 会议密码解码后
	
	/**短信查询配置权限**/
	public static final String SMS_TOREAD = "msg.toread.app";
	/**公告查询配置权限**/
	public static final String QUERY_NOTICE = "annto.query.app";
	/**公告查询配置规则**/
	public static final String QUERY_MAS = "annto.querymas.app";
	/**公告存储配置规则**/
	public static final String SAVE_MAS = "annto.savemas.app";
	/**公告配置阅读追踪**/
	public static final String ANN_READTRACE = "ann.readtrace.app";
	/**公告配置群发短信**/
	public static final String ANN_SMSQY = "ann.smsqy.app";
	/**公告配置流量广告**/
	public static final String ANN_ADV = "ann.adv.app";
	/**公告配置查询信息通道权限**/
	public static final String QUERY_PERMISSION = "ann.query.right";
	/**公告配置发布信息通道权限**/
	public static final String PERMISSION = "ann.public.right";
	/**公告查询版面**/
	public static final String QUERY_TEMPLATE = "annto.querytemplate.app";
	/**公告存储版面**/
	public static final String SAVE_TEMPLATE = "annto.savetemplate.app";
	/**公告清空版面**/
	public static final String DEL_TEMPLATE = "annto.deletetemplate.app";
	/**公告手机订购**/
	public static final String ORDERS = "customer.order.app";
	/**巡查未读公告配置规则**/
	public static final String ANNTO_REPORT = "annto.report.app";
	/**基础信息接口配置权限**/
	public static final String BASE_INTEGRAL = "base.integral.task";
	
	/**
	 * Keys for the photo, mobile and name values of the SP_CM group, kept as three separate
	 * entries.
	 */
	public static String SP_CM_PHOTO = "sp_cm_photo";
	public static String SP_CM_MOBILE = "sp_cm_mobile";
	public static String SP_CM_NAME = "sp_cm_name";
	
	public static String SP_PROMPT_FRAME = "sp_prompt_frame_linkman";
	
	/**
	 * "CM_VISIBLE" is uppercase, unlike the sp_cm_* keys above, so lookups must use it exactly.
	 */
	public static String SP_CM_VISIBLE = "CM_VISIBLE";
	
	/** 系统详细信息拿到后加载list进入联系人*/	
	public static String SP_SHOW_UPDATE_DATA_DIALOG = "sp_show_update_data_dialog";
	/**
	 * Keys for the data-update prompt, stored alongside SP_SHOW_UPDATE_DATA_DIALOG: a count, a
	 * need flag and a set-value flag.
	 */
	public static String SP_UPDATE_DATA_COUNT = "sp_update_data_count";
	public static String SP_UPDATE_DATA_ISNEED = "sp_update_data_isneed";
	public static String SP_UPDATE_DATA_SET_VALUE = "sp_update_data_set_value"; //是否第一次加载系统数据
	

	/**是否是移动用户**/
	public static String SP_LOGIN_IS_CM = "sp_login_is_cm";
	
	/**是否是移动用户的ID**/
	public static String SP_LOGIN_IS_CM_COMPANYID = "sp_login_is_cm_companyid";
	
	/** 是否创建定时器 **/
	public static String SP_IS_CREATE_ALARM = "sp_is_create_alarm";
	
	public static String SP_OPEN_VERITY_SECRIT = "sp_open_verity_secrit";
	
	/**
	 * Parallel copies of the SP_LOGIN_* keys with an "autho_" prefix. A second set of identity
	 * values can then be stored without overwriting the login set.
	 */
	public static String SP_LOGIN_AUTHO_COMPANYID = "autho_companyId";
	public static String SP_LOGIN_AUTHO_COMPANYNAME = "autho_companyName";
	public static String SP_LOGIN_AUTHO_EMPLOYEEID = "autho_employeeId";
	public static String SP_LOGIN_AUTHO_EMPLOYEENAME = "autho_employeeName";
	public static String SP_LOGIN_AUTHO_EMPLOYEEMOBILE = "autho_employeeMobile";
	public static String SP_LOGIN_AUTHO_DEPARTMENTNO = "autho_departmentno";
	public static String SP_LOGIN_AUTHO_DEPARTMENTNAME = "autho_departmentname";
	
	/**省份的配置地址**/
	public static String SP_PROVINCE_SERVER = "sp_province_server";
	/**
	 * Companion key to SP_PROVINCE_SERVER; Common.configAddress reads only SP_PROVINCE_SERVER, not
	 * this tag.
	 */
	public static String SP_PROVINCE_SERVER_TAG = "sp_province_server_tag";
	
	/** 暂存未登录员工的信息 **/
	public static String SP_NO_LOGIN_PHONES = "sp_no_login_phones";
	
	/** 存储更多页面广告信息---消息缓存 */
	public static String SP_AD_MORE_DATA = "sp_ad_more_data";
	
	/** 存储拨打电话throught广告信息---消息缓存 */
	public static String SP_AD_CALL_DATA = "sp_ad_call_data";
	
	/**是否开启手势锁*/
	public static String SP_OPEN_GESTURE = "sp_open_gesture";
	
	/**是否有启动手势锁*/
	public static String SP_GESTURE_LISTENER = "sp_gesture_listener";
	
}
