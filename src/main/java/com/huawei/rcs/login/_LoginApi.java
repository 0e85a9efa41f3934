/*
 * Wraps the JNI login and configuration layer for the Android client. initialApi stores the
 * context, installs the system callback object and the notification receivers, and registers a
 * connectivity receiver. The login methods then copy UserInfo and LoginCfg into native structures
 * and call SciLogin. When the configured DM mode is HTTP, login first pushes device data, the
 * MSISDN and a reset config validity into SciCfg. Per-IMSI login history is kept in the private
 * "setting_config" preferences, keyed by the encrypted IMSI, and decides whether tips are shown.
 * Many methods and the native callbacks read the static context and the local broadcast manager,
 * so initialApi must run before them.
 */
package com.huawei.rcs.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.rcs.client.ClientApi;
import com.huawei.rcs.client.SettingsApi;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.ntyhandler.NtyDmParmEucrReconfig;
import com.huawei.rcs.login.ntyhandler.NtyServerTempUnavailable;
import com.huawei.rcs.login.ntyhandler.NtyUserStatusChanged;
import com.huawei.rcs.login.ntyhandler.ParseUdhSmsHandler;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.upgrade.UpgradeApi;
import com.huawei.rcs.utils.ScreenActionUtil;
import com.huawei.sci.CsfNty;
import com.huawei.sci.FileUtils;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciCfgLogin;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciLogin;
import com.huawei.sci.SciLoginUserInfo;
import com.huawei.sci.SciSys;
import com.huawei.sci.SciSysCb;

import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * for internal use
 */
public class _LoginApi{
	private static final String TAG = "LoginApi";

	public static final String EXTRA_STATUS = "status";
	public static final String EXTRA_RESULT_CODE = "result_code";
	/**
	 * Set by initialApi and never cleared, closeApi included; setImsiStatus, hasLogined and
	 * getImsiFromSim check it for null, while the other readers assume it is set.
	 */
	public static Context mContext;
    private static LocalBroadcastManager mLocalBroadcastManager;

	private static final String DM_EMPTY_IP = " ";
	public static final String DM_IMS_IMPI = "./3GPP_IMS/RCS/Private_user_identity";
	public static final String DM_VERS_VERSION = "./HuaweiExt/VERS/version";
	public static final String DM_VERS_VALIDITY = "./HuaweiExt/VERS/validity";
	public static final String DM_TOKEN = "./HuaweiExt/TOKEN/token";
	public static final String DM_TOKEN_VALIDITY = "./HuaweiExt/TOKEN/validity";

	/**
	 * Sentinel values of the DM version parameter; while the version equals one of them, the HTTP
	 * login paths leave the config validity untouched instead of resetting it to "0".
	 */
	private static final String DM_VERS_DISABLE = "-1";		/*client is disable*/
	private static final String DM_VERS_ACTION_NEEDED = "-2";	/*client action needed*/
	private static final String DM_VERS_DORMANT = "-3";		/*client is dormant*/

	public static final String[] DM_PARAMS = {"./HuaweiExt/IM/MaxMessageSize", "./HuaweiExt/IM/SupportIcon",
			"./APPLICATION/IM/imMsgTech", "./3GPP_IMS/RCS/SecondaryDevicePar/GeoLocPush",
			"./IM/RCS/Ext/RCS-e/imCapAlwaysON", "./HuaweiExt/IM/ModeType", "./IM/RCS/CONF-FCTY-URI",
			"./IMS conferencing/RCS/Conf_Factory_URI", "./IM/RCS/AS_URI", "./HuaweiExt/IM/RMCSipUri",
			"./HuaweiExt/Other/TransportTypeForPS", "./HuaweiExt/Other/TransportTypeForWifi",
			"./HuaweiExt/Other/TransportTypeForPC", "./CapDiscovery/Ext/RCS-e/querytype", "./3GPP_IMS/RCS/IntUrlFmt"};

	public static final int RESULT_SUCCEED = 0;
    public static final int RESULT_FAILED = 1;
    /**
     * loginWithImsi returns these 100-based codes; setOauthInfo instead returns a plain 0 or 1.
     */
    public static final int RESULT_OK = 100;
    public static final int RESULT_IMSI_ERROR = 101;
    public static final int RESULT_COUNTRY_CODE_ERROR = 102;
    public static final int RESULT_USER_ERROR = 103;

    public static final int ERR_CODE_AUTH_FAILED = 0;           				/* auth failed */
    public static final int ERR_CODE_AUTH_FAILED_RELOGIN = 7;     					/* user login again */
    public static final int ERR_CODE_AUTH_CANCEL = 8;                			/* user cancel auth */
    public static final int ERR_CODE_CONNCET_ERR = 1;                   		/* connect error */
    public static final int ERR_CODE_SERVER_BUSY = 2;                			/* server busy */
    public static final int ERR_CODE_WRONG_LOCAL_TIME = 3;          			/* wrong local time */
    public static final int ERR_CODE_DEACTED = 4;                    			/* account deacted */
    public static final int ERR_CODE_SRV_FORCE_LOGOUT = 5;              		/* force client offline */
    public static final int ERR_CODE_UNKNOWN_ERR = 6;                   		/* unknown error */
    
	public static final int ERR_CODE_TEMP_NA_NET_UNAVAILABLE = 10;				/* NA net unavailable */
	public static final int ERR_CODE_TEMP_NA_CONNECTING = 11;					/* NA connecting */
	public static final int ERR_CODE_TEMP_NA_DISCONNECTED = 12;					/* NA disconnected */
	public static final int ERR_CODE_TEMP_NA_UNKNOWN_ERR = 13; 					/* NA unknown error */
	public static final int ERR_CODE_TEMP_NA_NOREG_USER = 14;					/* NA msisdn is not register */
	public static final int ERR_CODE_TEMP_NA_CANCEL_ACCOUNT= 15;                /* NA cancel account */
	public static final int ERR_CODE_TEMP_NATWORK_AUTH_FAILED = 19;             /* NA auth failed */
	public static final int ERR_CODE_TEMP_PWD_MISSED = 20;               		/* password missed */
	public static final int ERR_CODE_TEMP_MSISDN_INVALID = 25;               	/* msisdn invalid */
	public static final int ERR_CODE_TEMP_NA_ACCESSTOKEN_INVALID = 26;          /* NA access token invalid */
	public static final int ERR_CODE_TEMP_NA_ACCESSTOKEN_EXPIRED = 27;          /* NA access token expired */
	public static final int ERR_CODE_TEMP_NA_APPKEY_INVALID = 28;

	public static final int ERR_CODE_CONF_DISABLED = 29;

	public static final int ERR_CODE_TEMP_ACTION_NEEDED = 30; 		/*client action needed*/

	public static final int ERR_CODE_CONF_TMP_DISABLED = 31;
	public static final int ERR_CODE_CONF_OTP_INVALID = 32;

	public static final int ERR_CODE_TEMP_DORMANT = 33;

	public static final int ERR_CODE_CONF_RECONFIG_REQUEST = 35;
	public static final int ERR_CODE_CONF_RECONFIG_CONFIRM_REQUEST = 36;
	public static final int ERR_CODE_CONF_RECONFIG_CONFIRM_ACK = 37;
	public static final int ERR_CODE_CONF_RECONFIG_REQUEST_NOTIFY = 38;

	/**
	 * When true, the HTTP login paths skip resetting the config validity to "0" even for a normal
	 * version value.
	 */
	private static boolean restartConfigValidity = false;
	/**
	 * Upper bound on username and password length accepted by login(UserInfo, LoginCfg); a
	 * 129-character username is rejected before anything reaches the native layer.
	 */
	private static int MAX_LOGIN_PARAM_LEN = 128;
	/**
	 * Possible values of the DM mode read through LoginApi.getConfig(0, ...); only the HTTP value
	 * triggers the extra device and MSISDN setup, and an empty setting falls back to the OMA agent
	 * mode.
	 */
	private static int EN_DMA_DM_MODE_OFF = 0;
    private static int EN_DMA_DM_MODE_OMA_AGENT = 1;
    private static int EN_DMA_DM_MODE_HTTP = 2;

	/**
	 * 初始化api
	 * 
	 * @param ctx context
	 */
	public static void initialApi(Context ctx)
	{
		// Stored first because the helpers called below and later login calls read mContext.
		mContext = ctx;
		SettingsApi.initialApi(ctx);

		// register callbacks in JNI layer
		SciSysCb.setCallback(sciSysCb);

        // user status reg
        CsfNty.registerReceiver(new NtyUserStatusChanged(ctx), "NTY_CRS_USER_STATUS_CHANGED");
        // NTY_CRS_SERVER_TEMP_UNAVAILABLE reg
		CsfNty.registerReceiver(new NtyServerTempUnavailable(ctx), "NTY_CRS_SERVER_TEMP_UNAVAILABLE");
        // Each notification name gets its own handler instance bound to the same context.
        CsfNty.registerReceiver(new NtyDmParmEucrReconfig(ctx), "NTY_CRS_PARM_RECONFIG");

		LogApi.init(ctx);
		UpgradeApi.init(ctx);

		//register network connect state
		registerNetworkConnectReceiver();
		
		//Broadcast local intent init.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        
        // initial native cfg local ip
        SciCfg.setLocalUri(SysApi.NetUtils.getIP(mContext));
	}

	public static void closeApi()
	{
	    // Does not clear mContext or the callbacks, so the helpers that read the context still
	    // work after close.
	    unregisterNetworkConnectReceiver();
        // unregister parse udh sms
        ParseUdhSmsHandler.unregisterParseUdhSmsReceiver();
	}

	/**
	 * 保存用户首次登录成功时的一些信息，供后续使用
	 */
	public static void saveLoginSuccessInfo()
	{
		// update current login imsi status
		if (ClientApi.isAutoCreateAccount())
		{
			// Marks the SIM's IMSI as having logged in, which later makes isNeedGoToTips return
			// false unless the tips version changed.
			setImsiStatus(getImsiFromSim(), true);
			// add loginCfg, only used when auto-register account
			LoginCfg loginCfg = new LoginCfg();
			loginCfg.isAutoLogin = true;
			loginCfg.isRememberPassword = true;
			loginCfg.isVerified = true;
			LoginApi.setCurrentUserLoginCfg(loginCfg);
			
			SciLog.d(TAG, "saveLoginSuccessInfo() end.");
		}
    }

	/**
	 * 清除用户配置信息
	 */
    public static void clearUserCfg()
    {
    	SciCfg.clearCfgFilesForUser();
    	// Clearing the flag makes isNeedGoToTips return true for this SIM again.
    	setImsiStatus(getImsiFromSim(), false);
    	SciLog.d(TAG, "clearUserCfg() end.");
    }
    
    /**
	 * 设置imsi于登录状态的对应关系
	 * 
	 * @param  boolean true:登录成功过；false:没有登录成功过
	 */
    private static void setImsiStatus(String sImsi, boolean isLogined)
    {
    	if (mContext == null)
    	{
    		SciLog.d(TAG, "setImsiLoginStatus() faled, mContext = null");
    		return;
    	}
    	
        SharedPreferences sharedPref = mContext.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        
        // The key is the encrypted IMSI, not the IMSI itself; hasLogined derives its key the same
        // way, so both must keep using SciSys.encryptData. commit writes synchronously.
        editor.putBoolean(SciSys.encryptData(sImsi), isLogined).commit();
    }
    
    /**
	 * 判断一个imsi之前是否登录成功过
	 * 
	 * @param  String sImsi imsi
     * @return true:登录成功过; false：没有登录成功
	 */
    private static boolean hasLogined(String sImsi)
    {
    	if (mContext == null)
    	{
    		SciLog.d(TAG, "hadLogined() faled, mContext = null");
    		return false;
    	}
    	
        SharedPreferences sharedPref = mContext.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
        // Missing keys default to false, so an IMSI never seen here reads as not logged in.
        return sharedPref.getBoolean(SciSys.encryptData(sImsi), false);
    }

    /**
	 * 判断是否需要跳转到tips界面
	 * 
	 * @param  String sImsi imsi
	 */
    public static boolean isNeedGoToTips(String sImsi)
    {
    	boolean isHasLogin = false;
    	
    	// Read once before saving, so the changed state still counts for this call even though the
    	// saved tip version is updated just below.
    	boolean isTipsVersionChanged = ClientApi.isTipsVersionChanged();
    	// regardless of whether tips changes, consider tips to have displayed once
    	if (isTipsVersionChanged)
    	{
    		ClientApi.saveCurTipVersion("1.2.88.12-02230000");
    	}
    	
    	if (sImsi != null && sImsi.length() > 0)
    	{
    		isHasLogin = hasLogined(sImsi);
    	}
    	
    	// True when this IMSI never logged in or the tips changed; for example an empty IMSI skips
    	// the lookup, leaves isHasLogin false and always yields true.
    	return (!isHasLogin || isTipsVersionChanged);
    }
    
	/**
	 * 登录
	 * 
	 * @param userinfo UserInfo
	 */
    public static void login(UserInfo userInfo)
	{
		if (null == userInfo)
		{
			SciLog.e(TAG, "login failed userInfo is null");
			return;
		}

		SciLoginUserInfo sciUserInfo = new SciLoginUserInfo();
		SciCfgLogin sciLoginCfg = new SciCfgLogin();

		sciUserInfo.countryCode = userInfo.countryCode;
		sciUserInfo.areaCode = userInfo.areaCode;
		sciUserInfo.passWord = userInfo.password;
		sciUserInfo.userName = userInfo.username;
		sciUserInfo.authName = userInfo.authname;
		// This variant always remembers the password and enables auto login; verified is left at
		// its default, unlike the two-argument overload.
		sciLoginCfg.remPass = 1;
		sciLoginCfg.autoLogin = 1;

		// Network state is pushed to the native layer before every login so it does not start with
		// stale connectivity.
		SysApi.NetUtils.notifyNetConnect(mContext);

		SciLogin.login(sciUserInfo, sciLoginCfg);
	}
	
	/**
	 * 以用户名(手机号码)、密码、国家码、区号组成的UserInfo与登录配置参数LoginCfg登录
	 * 
	 * @param userinfo UserInfo
	 * @param logincfg LoginCfg
	 */
	public static void login(UserInfo userInfo ,LoginCfg loginCfg)
	{
	    SciLog.d(TAG, "user login");
	    
	    long dmMode = EN_DMA_DM_MODE_OMA_AGENT;
	    // The DM mode is read before the null checks, so Long.valueOf runs even when the call is
	    // then rejected.
	    String mode = LoginApi.getConfig(0, Integer.MAX_VALUE);
	    if(!TextUtils.isEmpty(mode)){
	    	dmMode = Long.valueOf(mode);
	    }
	    
		if ((null == userInfo) || (null == loginCfg))
		{
			SciLog.e(TAG, "login failed userInfo or loginCfg is null");
			return;
		}

		if(userInfo.username == null || userInfo.username.length()>MAX_LOGIN_PARAM_LEN){
			SciLog.e(TAG, "login failed userInfo username is incorrect");
			return;
		}
		
		// Password may be null, unlike the username, but if present it must fit the same
		// 128-character bound.
		if(userInfo.password != null && userInfo.password.length()>MAX_LOGIN_PARAM_LEN){
			SciLog.e(TAG, "login failed userInfo password is incorrect");
			return;
		}
		
		if(dmMode == EN_DMA_DM_MODE_HTTP){
			String version = SciCfg.getDmParam(DM_VERS_VERSION);
			String tokenValidityDefault = "0";
			// Resets the config validity to "0" unless the DM version is a disable, action-needed
			// or dormant sentinel, or a restart of validity was requested.
			if(!version.equals(DM_VERS_DISABLE) && !version.equals(DM_VERS_ACTION_NEEDED) 
					&& !version.equals(DM_VERS_DORMANT) 
					&& !_LoginApi.isRestartConfigValidity()){
				 SciCfg.setDmParam(_LoginApi.DM_VERS_VALIDITY, tokenValidityDefault);
			}		
			// The MSISDN is the username with the country code prefixed once: country code "44"
			// with username "7700900000" gives "447700900000", while username "447700900000" is
			// kept as it is.
			if(userInfo.username.startsWith(userInfo.countryCode)){
				SciLog.d(TAG, "login msisdn = " + userInfo.username);
				SciCfg.setMsisdn(userInfo.username);
			}else{
				String msisdn = userInfo.countryCode + userInfo.username;
				SciLog.d(TAG, "login msisdn = " + msisdn);
				SciCfg.setMsisdn(msisdn);
			}
			setDeviceInfo(mContext);
		}
		
		SciLoginUserInfo sciUserInfo = new SciLoginUserInfo();
		SciCfgLogin sciLoginCfg = new SciCfgLogin();

		sciUserInfo.countryCode = userInfo.countryCode;
		sciUserInfo.areaCode = userInfo.areaCode;
		sciUserInfo.passWord = userInfo.password;
		sciUserInfo.userName = userInfo.username;
		sciUserInfo.authName = userInfo.authname;

		// Booleans map to the native 1/0 flags, the reverse of getLastUserLoginCfg and
		// getUserLoginCfg.
		sciLoginCfg.remPass  = loginCfg.isRememberPassword ? 1 : 0;
		sciLoginCfg.autoLogin = loginCfg.isAutoLogin ? 1 : 0;
		sciLoginCfg.verified = loginCfg.isVerified ? 1 : 0;

		SysApi.NetUtils.notifyNetConnect(mContext);

		SciLogin.login(sciUserInfo, sciLoginCfg);
	}

	/**
	 * 使用国家码+用户名(imsi/imei)+密码登录
	 * 
	 * @param countryCode String
	 * @param imsi String
	 * @return int
	 */
	public static int loginWithImsi(String countryCode, String imsi)
	{
	    long dmMode = EN_DMA_DM_MODE_OMA_AGENT;
	    String mode = LoginApi.getConfig(0, Integer.MAX_VALUE);
	    if(!TextUtils.isEmpty(mode)){
	    	dmMode = Long.valueOf(mode);
	    }
	    SciLog.d(TAG, "loginWithImsi dmmode = " + dmMode);
		if (null == imsi)
		{
			// A null IMSI falls back to the SIM; an empty string does not and is rejected further
			// down.
			imsi = getImsiFromSim();
		}
		if(dmMode == EN_DMA_DM_MODE_HTTP){
			UserInfo userInfo = getUserInfo(imsi);			
			UserInfo userInfoLast = getLastUserInfo();
			// In HTTP mode, if a previous user exists but this IMSI has no stored user, the SIM is
			// treated as a user change. The cached config file is deleted, the last-user record is
			// reset and a status-change broadcast is sent. The method then returns RESULT_OK
			// without logging in.
			if(userInfoLast != null && 
					!TextUtils.isEmpty(userInfoLast.username) &&
					(userInfo == null || userInfo.username == null)){
				SciLog.d(TAG, "send startchangeuserBroadcast in http mode");
				String path = FileUtils.getAppPath(_LoginApi.mContext) + "/config/configs.xml";
				FileUtils.deleteFile(path);
				SciLog.d(TAG, "delete" + path + "ok");
				_LoginApi.initLastUserInfo();
				Intent intentEx = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
                intentEx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
                intentEx.putExtra("old_status", SciSys.getServerLoginStatus());  
                intentEx.putExtra("new_status", 2);    
                // new_status 2 and reason 7 are fixed values; 7 equals
                // ERR_CODE_AUTH_FAILED_RELOGIN numerically.
                intentEx.putExtra("reason", 7);  
                mLocalBroadcastManager.sendBroadcast(intentEx);  
				return RESULT_OK;
			}
			String version = SciCfg.getDmParam(DM_VERS_VERSION);
			String tokenValidityDefault = "0";
			if(!version.equals(DM_VERS_DISABLE) && !version.equals(DM_VERS_ACTION_NEEDED) 
					&& !version.equals(DM_VERS_DORMANT) 
					&& !_LoginApi.isRestartConfigValidity()){
				  SciCfg.setDmParam(_LoginApi.DM_VERS_VALIDITY, tokenValidityDefault);
			}
			// Runs before the country code and IMSI checks, so device data is pushed to SciCfg
			// even when this call later returns an error code.
			setDeviceInfo(mContext);
		}		
		
		if ((countryCode == null) || (countryCode.length() <= 0))
		{
			return RESULT_COUNTRY_CODE_ERROR;
		}
		
		// Only a secondary device in HTTP mode may log in without an IMSI, using the device ID
		// from TelephonyManager in its place; every other empty-IMSI case returns
		// RESULT_IMSI_ERROR.
		if ((imsi == null) || (imsi.length() <= 0))
		{
			if(dmMode == EN_DMA_DM_MODE_HTTP){
				if(!getIsMainDevice(mContext)){
					TelephonyManager telManager = (TelephonyManager) mContext
	                    .getSystemService(Context.TELEPHONY_SERVICE);
					imsi = telManager.getDeviceId();
					if((imsi == null) || (imsi.length() <= 0)){
						return RESULT_IMSI_ERROR;
					}
				}
				else{
					return RESULT_IMSI_ERROR;
				}
			}
			else{
				return RESULT_IMSI_ERROR;
			}
		}
        
		UserInfo userInfo = getImsiUserInfo(countryCode, imsi);
		if (userInfo == null)
		{
		    return RESULT_USER_ERROR;
		}
		// Goes through the one-argument login, so IMSI logins always remember the password and
		// enable auto login.
		login(userInfo);
		
		return RESULT_OK;
	}

	/**
	 * 注销
	 */
	public static void logout()
	{
	    SciLog.d(TAG, "user logout");

        // close offline
        SciCfgLogin sciLoginCfg = SciCfg.getSciLoginCfg();

        // The verified flag is cleared and stored before the native logout, so the stored login
        // config no longer reports the user as verified.
        sciLoginCfg.verified = 0;
        SciCfg.setSciLoginCfg(sciLoginCfg);

		SciLogin.logout();
	}
	
	/**
	 * 从本地删除一个登陆用户的信息
	 * 
	 * @param userName String
	 * @return int
	 */
	public static int delUser(String userName)
	{
		// Passes the native result code through unchanged.
		return SciLogin.delUser(userName);
	}

	/**
	 * get last user info
	 * 
	 * @return UserInfo
	 */
	public static UserInfo getLastUserInfo()
	{
        SciLoginUserInfo sciUserInfo = SciLogin.getLastUserInfo();
        UserInfo userInfo;

        if (null == sciUserInfo)
        {
            userInfo = null;
        }
        else
        {
            userInfo = new UserInfo();
			userInfo.countryCode = sciUserInfo.countryCode;
			userInfo.areaCode = sciUserInfo.areaCode;
			userInfo.username = sciUserInfo.userName;
			userInfo.authname = sciUserInfo.authName;

            LoginCfg loginCfg = getLastUserLoginCfg();
            // The stored password is returned only when the saved config has remember-password
            // set; otherwise the password field stays unset.
            if((loginCfg != null) && loginCfg.isRememberPassword){
            	userInfo.password = sciUserInfo.passWord;
            }

            SciLog.d(TAG,"getLastUserInfo userInfo.username:"+userInfo.username);
        }

		return userInfo;
	}

	/**
	 * get last user's login config
	 * 
	 * @return LoginCfg
	 */
    public static LoginCfg getLastUserLoginCfg()
    {
        SciCfgLogin sciLoginCfg = SciLogin.getLastUserLoginCfg();
        LoginCfg loginCfg;

        if (sciLoginCfg == null)
        {
            loginCfg = null;
        }
        else
        {
            loginCfg = new LoginCfg();
            // Only the native value 1 counts as true; any other value maps to false.
            loginCfg.isRememberPassword = 1 == sciLoginCfg.remPass;
            loginCfg.isAutoLogin = 1 == sciLoginCfg.autoLogin;
            loginCfg.isVerified = 1 == sciLoginCfg.verified;
        }

        return loginCfg;
    }

    public static boolean isLastUserVerified()
    {
        boolean isVerified = false;
        SciCfgLogin sciLoginCfg = SciLogin.getLastUserLoginCfg();

        // Same check as getLastUserLoginCfg().isVerified, without building a LoginCfg; a missing
        // config counts as not verified.
        if ((sciLoginCfg != null) && (1 == sciLoginCfg.verified))
        {
            isVerified = true;
        }

        return isVerified;
    }

	/**
	 * 获取所有已登录过的用户名
	 * 
	 * @return String[] 用户名数组，每个元素是个手机号
	 */
	public static String[] getAllUsers()
	{
		return SciLogin.getAllUser();
	}

	/**
	 * 根据用户名获取提前保存在本地的用户登录信息
	 * 
	 * @param userName String
	 * @return UserInfo
	 */
	public static UserInfo getUserInfo(String userName)
	{
	    UserInfo userInfo = null;

	    // Null or empty names return null without querying the native layer.
	    if (!TextUtils.isEmpty(userName))
	    {
    	    SciLoginUserInfo sciUserInfo = SciLogin.getUserInfo(userName);
    
    		if (null != sciUserInfo)
    		{
    			userInfo = new UserInfo();
    			userInfo.countryCode = sciUserInfo.countryCode;
    			userInfo.areaCode = sciUserInfo.areaCode;
    			userInfo.username = sciUserInfo.userName;
    			userInfo.authname = sciUserInfo.authName;

                // The password is copied only when that user's stored config remembers it, the
                // same rule getLastUserInfo applies.
                LoginCfg logincfg = getUserLoginCfg(userName);
                if((logincfg != null) && logincfg.isRememberPassword)
                {
                	userInfo.password = sciUserInfo.passWord;
                }
    		}
	    }
		return userInfo;
	}
	
	public static UserInfo getCurUserInfo()
	{
        SciLoginUserInfo sciUserInfo = SciCfg.getCurUserInfo();
        UserInfo userInfo;

        if (null == sciUserInfo)
        {
            userInfo = null;
        }
        else
        {
            userInfo = new UserInfo();
            userInfo.countryCode = sciUserInfo.countryCode;
            userInfo.areaCode = sciUserInfo.areaCode;
            userInfo.username = sciUserInfo.userName;
            userInfo.authname = sciUserInfo.authName;
            // Unlike getLastUserInfo and getUserInfo, the password is copied here whatever the
            // remember-password setting.
            userInfo.password = sciUserInfo.passWord;
        }

        return userInfo;
	}

	/**
	 * 根据用户名获取上下文中保存的用户登录配置信息
	 * 
	 * @param userName String
	 * @return LoginCfg
	 */
    public static LoginCfg getUserLoginCfg(String userName)
    {
        LoginCfg loginCfg = null;
        
        if (!TextUtils.isEmpty(userName))
        {
            SciCfgLogin sciLoginCfg = SciLogin.getUserLoginCfg(userName);

            if (sciLoginCfg != null)
            {
                loginCfg = new LoginCfg();
                loginCfg.isRememberPassword = 1 == sciLoginCfg.remPass;
                loginCfg.isAutoLogin = 1 == sciLoginCfg.autoLogin;
                loginCfg.isVerified = 1 == sciLoginCfg.verified;
            }
        }
        
        return loginCfg;
    }

    /**
     * return the server is connect or not
     * 
     * @return boolean
     */
    public static boolean isImsConnected()
    {
        SciLog.d(TAG, "server login status: " + SciSys.getServerLoginStatus());
        // Only native status 1 counts as connected; any other status reads as not connected.
        return (1 == SciSys.getServerLoginStatus());
    }
    
    /**
     * Holds the registered receiver so it can be unregistered; null means nothing is registered.
     */
    private static NetworkConnectivityReceiver connectivityReceiver;

    private static void registerNetworkConnectReceiver()
    {
        connectivityReceiver = new NetworkConnectivityReceiver();
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(connectivityReceiver, filter);
    }
    
    private static void unregisterNetworkConnectReceiver()
    {
    	// A second close (init registers only once, see LoginApi.init) has nothing left to unregister.
    	if (connectivityReceiver == null) {
    		return;
    	}
    	// Nulled afterwards so a repeated close skips the unregister call.
    	mContext.unregisterReceiver(connectivityReceiver);
    	connectivityReceiver = null;
    }
    
    private static String getImsiPassword(String sImsi)
   {
       String sPawword = null;
       if ((sImsi == null) || (sImsi.length() <= 0))
       {
           return sPawword;
       }
       
       SciLog.d(TAG, "getImsiPassword() entry, imsi is " + sImsi.substring(0, 5));
       // One-element array used as an out parameter; the password is read only when the native
       // call returns 0, otherwise null is returned.
       String[] passwords = new String[1];
       int iResult = com.huawei.sci.SciCfg.getPasswordByImsi(sImsi, passwords);
       if (iResult == 0)
       {
           sPawword = passwords[0];
       }
       return sPawword;
    }
   
    private static UserInfo getImsiUserInfo(String countryCode, String imsi)
    {
		SciLog.d(TAG, "getImsiUserInfo() enter, countryCode = " + countryCode
				+ ", imsi.length = " + imsi.length());

    	// Always returns a new UserInfo with the IMSI as username; the password may be null if no
    	// stored password was found for that IMSI.
    	UserInfo userInfo = new UserInfo();
    	userInfo.countryCode = countryCode;
    	userInfo.username = imsi;
    	userInfo.password = getImsiPassword(imsi);
    	return userInfo;
   }
    
   public static String getImsiFromSim()
   {
   	if (mContext == null)
   	{
		return null;
   	}
    	
	// Returns null when there is no context, no telephony service or no subscriber ID; only the
	// encrypted form of the IMSI is logged.
	TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
	if (telephonyManager != null)
	{
		String sImsi = telephonyManager.getSubscriberId();
		if((sImsi != null) && (sImsi.length() > 0))
		{
			SciLog.d(TAG, "getImsi success, imsi is " + SciSys.encryptData(sImsi));
			return sImsi;
		}
	}
	
	SciLog.d(TAG, "getImsi failed");
    return null;
   }
   
    /**
     * OAuth认证<br>
     * 
     * @param strAppKey 应用的APPKey
     * @param strAccessToken AccessToken
     * @return 0:成功  非0表示失败
     */
    public static int setOauthInfo(String strAppKey, String strAccessToken)
    {
        // Stops at the first native call that fails, so an app key failure leaves the access token
        // unset; any failure returns 1.
        if (0 != SciCfg.setAppKey(strAppKey))
        {
            SciLog.e("SA", "setOauthInfo: set application key failed");
            return 1;
        }

        if (0 != SciCfg.setAccessToken(strAccessToken))
        {
            SciLog.e("SA", "setOauthInfo: set application access token failed");
            return 1;
        }

        return 0;
    } 
    
    private static void setDeviceInfo(Context context)
	{
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imsi = telManager.getSubscriberId();
		String imei = telManager.getDeviceId();

		// A secondary device reports no IMSI, which also leaves MCC and MNC empty below.
		if(!getIsMainDevice(context)){
			imsi = null;
		}

		SciCfg.setImsi(imsi);
		SciCfg.setImei(imei);

		String devtype = "Tablet";
		SciCfg.setDevType(devtype);

		// Spaces are removed and the model is cut to 10 characters: "AB CD EFGHIJK" becomes
		// "ABCDEFGHIJK", 11 characters, and then "ABCDEFGHIJ".
		String model = Build.MODEL.replace(" ", "");
		if (model.length() > 10) {
			model = model.substring(0, 10);
		}

		// The same trimming with a 4-character limit: "Some Maker" becomes "SomeMaker" and then
		// "Some".
		String manufacture = Build.MANUFACTURER.replace(" ", "");
		if (manufacture.length() > 4) {
			manufacture = manufacture.substring(0, 4);
		}
		SciCfg.setTerminalVendor(manufacture);
		SciCfg.setTerminalModel(model);
		SciCfg.setTerminalSWVer(Build.VERSION.RELEASE);

		String lan = Locale.getDefault().getLanguage();
		if (lan != null) {
			SciCfg.setDmLanguage(lan);
		}
		
		String mcc = "";
		String mnc = "";
		// Needs at least 6 characters; for "310260123456789" the MCC is "310" and the MNC is "26",
		// the first three digits and the next two.
		if ((imsi != null) && (imsi.length() > 5)) {
			mcc = imsi.substring(0, 3);
			mnc = imsi.substring(3, 5);
		}
		SciCfg.setMCC(mcc);
		SciCfg.setMNC(mnc);

		// fall back to the operator's default config server when no DM address is set
		String DmAddr = LoginApi.getConfig(1, Integer.MAX_VALUE);
		SciLog.d("SA", "setDeviceInfo: dmip:" + DmAddr);
		// A single space is treated as empty, as are null and a zero-length value, before the
		// default host is built from the MNC and MCC; with no IMSI both parts are empty strings.
		if(" ".equals(DmAddr) || DmAddr == null || DmAddr.length() == 0){
			LoginApi.setConfig(1, Integer.MAX_VALUE, 
					"config.rcs.mnc" + mnc + ".mcc" + mcc + ".pub.3gppnetwork.org");
		}
	}
    
   private static boolean getIsMainDevice(Context context){
		// Defaults to main device when there is no context or the preference was never written.
		boolean isMainDevice = true;
		if(context != null){
			SharedPreferences sharedPref = context.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
			isMainDevice = sharedPref.getBoolean("key_is_main_device", true);
		}
		return isMainDevice;
   }
   
   public static boolean isRestartConfigValidity() {
		return restartConfigValidity;
	}

   public static void setRestartConfigValidity(boolean restartConfigValidity) {
		_LoginApi.restartConfigValidity = restartConfigValidity;
   }
	
	private static int initLastUserInfo(){
		return SciLogin.initLastUserInfo();
   }
    
    /**
     * 系统回调
     */
    private static SciSysCb.Callback sciSysCb = new SciSysCb.Callback()
    {
        // Resolves names from a hosts.xml asset: the first host element whose name text equals the
        // queried domain writes its address text into pcIP4Addr[0].
        @Override
        public int sciSysCbQueryIpByName(String pcDomainName, String[] pcIP4Addr)
        {
        	try
        	{
				InputStream iStream = mContext.getResources().getAssets().open("hosts.xml");
				DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
				dbf.setValidating(true);

				DocumentBuilder db=dbf.newDocumentBuilder();
				Document doc=db.parse(iStream);
				Element root=doc.getDocumentElement();
				NodeList hosts=root.getElementsByTagName("host");

				for (int i = 0; i < hosts.getLength(); i++)
				{
				    Element host = (Element) hosts.item(i);
				    Node name = host.getElementsByTagName("name").item(0);
				    Node ip   = host.getElementsByTagName("address").item(0);
				
				    if ((name != null) && (ip != null) && (name.getFirstChild() != null) &&(ip.getFirstChild() != null))
				    {
				        if (name.getFirstChild().getNodeValue().equals(pcDomainName))
				        {
				            pcIP4Addr[0] = ip.getFirstChild().getNodeValue();
				            break;
				        }
				    }
				}
				if (iStream != null)
				{
					iStream.close();
				}
        	} catch (Exception e)
        	{
        		SciLog.e(TAG, "Read hosts.xml failed", e);
        	}
			
            // Returns 0 whether or not a match was found or the file could be parsed, so the
            // caller has to check whether pcIP4Addr[0] was filled.
            return 0;
        }

        @Override
        public int sciSysCbMwiComing()
        {
            SciLog.d(TAG, "sciSysCbMwiComing start");
            Intent intentEx = new Intent("event_sys_mwi_recv_msg");
		    // Sent through the local broadcast manager, so only receivers inside this app see it.
		    mLocalBroadcastManager.sendBroadcast(intentEx);
            return 0;
        }

        @Override
        public int sciSysCbServerConnected()
        {
            return 0;
        }

        @Override
        public int sciSysCbServerDisconnected(long dwReason)
        {
            return 0;
        }

        @Override
        public int sciSysCbServerTempUnavailable(long lStatCode)
        {
            return 0;
        }

        @Override
        public int sciSysCbRecvNotifyMsg(String strNotifyEvent)
        {
		    SciLog.d(TAG, "sciSysCbRecvNotifyMsg notify event:" + strNotifyEvent);
		    Intent intentEx = new Intent("event_sys_recv_notify_msg");
		    // The raw event string from the native layer is passed on unchanged under
		    // "param_sys_notify_event".
		    intentEx.putExtra("param_sys_notify_event", strNotifyEvent);
		    mLocalBroadcastManager.sendBroadcast(intentEx);
	    
            return 0;
        }

        @Override
        public boolean sysCbChkIfAppOnForeGround()
        {
        	// The foreground state is refreshed before it is read, so the value returned reflects
        	// this check and not an earlier one.
        	ScreenActionUtil.getInstance(mContext).onForegroundChk();
            boolean bOnForeground = ScreenActionUtil.getInstance(mContext).getbLastOnForeground();
            
			SciLog.d(TAG, "sysCbChkIfAppOnForeGround bOnForeground = "
					+ bOnForeground);

            return bOnForeground;
        }
    };
}
