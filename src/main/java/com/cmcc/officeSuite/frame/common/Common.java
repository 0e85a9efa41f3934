/*
 * Holds the client's server endpoints and service names as static fields. A base URL is built from
 * the officeSuite.server system property (with a built-in fallback host) plus "/cmhbserver", and
 * the COMMON_PATH_* fields and the file and picture paths are derived from it. Request code
 * appends a servlet path such as BUSINESS_SERVLET to one of these bases at call time, so
 * reassigning a base changes where later requests go. configAddress is the only method that
 * reassigns the bases after class loading; it copies one chosen base into every COMMON_PATH_*
 * field and rebuilds the derived paths.
 */
package com.cmcc.officeSuite.frame.common;

public class Common {

	/** 正式环境 */
	/** 默认服务器地址 */
	public static final String DEFAULT_PATH = System.getProperty("officeSuite.server", "http://203.0.113.10")
			+ "/cmhbserver";

	/**
	 * Kept mutable because configAddress overwrites it with either DEFAULT_PATH or a stored
	 * province server, and every other COMMON_PATH_* field is then copied from it.
	 */
	public static String COMMON_PATH_ONE = DEFAULT_PATH;

	public static String COMMON_PATH_TWO = DEFAULT_PATH;

	public static String SERVER_FILE_PATH = COMMON_PATH_TWO.substring(0,
							COMMON_PATH_TWO.lastIndexOf('/')).concat("/cmhbnew/");// 获取该服务器上传文件地址 

	/**
	 * Built straight from the property rather than from COMMON_PATH_TWO, and configAddress does
	 * not rebuild it, so it keeps the start-up host.
	 */
	public static String ADV_IMG_PATH = System.getProperty("officeSuite.server", "http://203.0.113.10") + "/cmhbnew/";

	public static String FILE_SERVLET = "/cmhb/UploadFileServlet";

	public static String COMMON_PATH_THREE = COMMON_PATH_ONE;

	public static String COMMON_PATH_FOUR = COMMON_PATH_ONE;

	public static String COMMON_PATH_FINE = COMMON_PATH_ONE;

	public static String COMMON_PATH_SIX = COMMON_PATH_ONE;

	public static final String PICTURETEMP = "/cmcc/temp/";

	public static final int MODIFYIMG = 5;

	public static String BUSINESS_SERVLET_BEIJING = "/cmhb/control/BusinessServlet";

	public static String FILE_SERVLET_BEIJING = "/cmhb/UploadFileServlet";

	public static final String FILESTAG = "FILES";

	public static final String FILETAG = "FILE";

	/** 文件上传路径 **/
	public static final String BUSINESS_SERVLET_FILE = "/cmhb/UploadFileServlet";

	/**
	 * Empty until some caller stores a session id; it is one mutable value shared by the whole
	 * process.
	 */
	public static String SESSIONID = "";

	public static String CHAT_FOLDER = "chat";

	public static String ANN_FOLDER = "ann";

	public static String BACKUP_FOLDER = "backup";

	public static String SNS_FOLDER = "sns";

	public static String MEMO_FOLDER = "memo";

	public static String TASK_FOLDER = "task";

	/** 通知公告业务 **/
	public static final String BUSINESS_ANNTO_SERVLET = "/cmhb/anntoUploadFileServlet";

	public static final String BUSINESS_SERVLET = "/cmhb/control/BusinessServlet";

	public static final String LOGIN_SERVLET_NEW = "/cmhb/control/loginServletNew";

	public static final String BUSINESS_SERVLET_FILE2 = "/cmhb/stUploadFileServlet";// 小秘书上传文件指向位置
	public static final String BUSINESS_SERVLET_FILE3 = "/cmhb/addMarketingActivityServlet";// 微信营销上传文件指向位置
	public static int COUNTPIC = 0;// 营销活动图片数量
	public static String COMMON_PATH_MANAGERPIC = COMMON_PATH_TWO.substring(0,
			COMMON_PATH_TWO.lastIndexOf('/')) + "/cmhb/hotnewsimage/";
	public static String COMMON_PATH_MPIC = COMMON_PATH_TWO.substring(0,
			COMMON_PATH_TWO.lastIndexOf('/')) + "/cmhb/photo/";
	
	/**
	 * Holds the host only, without scheme or port; the port is kept in the next field.
	 */
	public static final String MQTT_HOST = System.getProperty("officeSuite.mqtt.host", "203.0.113.11"); // MQTT服务器地址
	/**
	 * 1883 is the standard unencrypted MQTT port.
	 */
	public static final int MQTT_BROKER_PORT_NUM = 1883; // 默认是1883

	/** 业务服务名 **/
	public static final String DO_ADD_CUSTOMER_QUESTION = "do.addCustomerQuestionService";
	public static final String DO_ADD_NOTE_INFO_SERVICE = "do.addNoteInfoService";
	public static final String DO_ADD_OR_UPDATE_CONTACT_GROUP = "do.addorUpdateContactGroupInfoService";
	/**
	 * The value is the delete-member service name, so requests built with this field call that
	 * service.
	 */
	public static final String DO_ADD_OR_UPDATE_CONTACT_GROUP_MEMBER = "do.deleteContactGroupMemberService";
	public static final String DO_APPLY_EMAILPWD = "do.applyEmailPWD";
	public static final String DO_APPLY_SMSPWD = "do.applySMSPWD";
	public static final String DO_DEALWITH_PROTECT_SECURITY = "do.dealWithProtectSecurity";
	public static final String DO_DELETE_CONTACT_GROUP = "do.deleteContactGroupInfoService";
	public static final String DO_DOWNLOADFILE = "do.downloadFile";
	public static final String DO_EMPLOYEE_IS_EXIST = "do.employeeIsExist";
	public static final String DO_FIND_COMPANY = "do.findCompany";
	public static final String DO_FORGET_GESTURE_EMAIL_DYNAMICCODE = "do.getForgetGestureEmailDynamicCode";
	public static final String DO_FORGET_GESTURE_SMS_DYNAMICCODE = "do.getForgetGestureSmsDynamicCode";
	public static final String DO_GETPECT_QUESTION = "do.getPectQuestion";
	public static final String DO_GET_COMPANY_DATA = "do.getCompanyData";
	public static final String DO_GET_CUSTOMER_MANAGER = "do.getCustomerManager";
	/**
	 * Has the same value as DO_GETPECT_QUESTION above, so both address one service.
	 */
	public static final String DO_GET_PECT_QUESTION = "do.getPectQuestion";
	public static final String DO_GET_RANDOM_EMAIL_PWD = "do.getRandomEmailPWD";
	public static final String DO_GET_RANDOM_PWD = "do.getRandomPWD";
	public static final String DO_GET_UNLOGIN_EMP = "do.getUnLoginEmp";
	public static final String DO_GET_UPDATE_COMPANY_DATA = "do.getUpdatedData";
	public static final String DO_GET_UPDATE_COMPANY_DATA_NEW = "do.contactSync";
	public static final String DO_ISNEED_UPDATE = "do.IsNeedUpdateContactData";
	public static final String DO_QUERY_COMPANY_AD = "do.queryCompanyAdvInfoService";
	public static final String DO_QUERY_COMPANY_AD_CALL = "do.queryCompanyAdvCallSettingService";
	public static final String DO_QUERY_CONTACT_CM_VISIBLE = "do.queryContactCustomerMobileVisableService";
	public static final String DO_QUERY_CONTACT_GROUP = "do.queryContactGroupInfoService";
	public static final String DO_QUERY_CONTACT_GROUP_MEMBER = "do.queryContactGroupMemberService";
	public static final String DO_QUERY_NOTE_INFO = "do.queryNoteInfoService";
	public static final String DO_QUERY_PROTECT_SECURITYLOG = "do.queryProtectSecurityLog";
	public static final String DO_RESET_GESTURE = "do.resetGesture";
	public static final String DO_SAVELOGINLOG = "do.saveLoginLog";
	public static final String DO_SAVE_EMPINFO = "do.saveEmpInfo";
	public static final String DO_SAVE_EMPSAFE = "do.saveEmpSafe";
	public static final String DO_SAVE_PROTECT_SECURITY = "do.saveProtectSecurity";
	public static final String DO_SYS_QUERY_COMMEN_QUESTION = "sys.queryCommenQuestion";
	public static final String DO_UPDATE_EMPINFO = "do.updateEmpInfo";
	public static final String DO_UPDATE_EMPSAFE = "do.updateEmpSafe";
	public static final String DO_UPDATE_EMP_SAFE = "do.updateEmpSafe";
	public static final String DO_UPDATE_PASSWORD = "do.updatePassword";
	public static final String DO_UPLOAD_EMPLOYEE_PHOTO = "do.uploadEmpPhoto";
	public static final String DO_VALI_SAFE_INFO = "do.valiSafeInfo";
	
	/**
	 * 方法体 配置地址 不修改
	 * 
	 * @param method
	 */
	public static void configAddress(String method)
	{
		// "init" restores DEFAULT_PATH. "update" switches to the server saved under
		// Constants.SP_PROVINCE_SERVER, but only when that stored value is not empty. Any other
		// argument leaves COMMON_PATH_ONE unchanged, yet the copying below still runs.
		if("init".equals(method)){
			COMMON_PATH_ONE = DEFAULT_PATH;
		}else if("update".equals(method)){
			if(!"".equals(SPUtil.getString(Constants.SP_PROVINCE_SERVER))){
				COMMON_PATH_ONE = SPUtil.getString(Constants.SP_PROVINCE_SERVER);
			}
		}
		
		// Every base is re-copied from COMMON_PATH_ONE so that all request paths point at one
		// server; without this, requests would split between the old and new hosts.
		COMMON_PATH_TWO = COMMON_PATH_ONE;

		COMMON_PATH_THREE = COMMON_PATH_ONE;

		COMMON_PATH_FOUR = COMMON_PATH_ONE;

		COMMON_PATH_FINE = COMMON_PATH_ONE;

		COMMON_PATH_SIX = COMMON_PATH_ONE;

		SERVER_FILE_PATH = COMMON_PATH_TWO.substring(0,
				COMMON_PATH_TWO.lastIndexOf('/')).concat("/cmhbnew/");

		COMMON_PATH_MANAGERPIC = COMMON_PATH_TWO.substring(0,
				COMMON_PATH_TWO.lastIndexOf('/')) + "/cmhb/hotnewsimage/";
		COMMON_PATH_MPIC = COMMON_PATH_TWO.substring(0,
				COMMON_PATH_TWO.lastIndexOf('/')) + "/cmhb/photo/";
	}
}
