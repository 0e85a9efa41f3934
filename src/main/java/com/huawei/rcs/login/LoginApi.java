/*
 * Provides the static entry point for login and registration. init sets up ClientApi and, on the
 * first call, _LoginApi; it also registers the native AKA callback and starts screen monitoring,
 * and close shuts both layers down in reverse. Login, logout and IMSI login set the native user
 * type, then delegate to _LoginApi; status, user names and associated URIs are read back from
 * SciSys, SciLogin and _LoginApi. Settings flow through setConfig and getConfig, keyed by integer
 * major and minor types, and through setDmParam, keyed by index into _LoginApi.DM_PARAMS. The
 * static hasInit flag is the state that gates work: pushRefreshRegister does nothing until init
 * has completed.
 */
package com.huawei.rcs.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.rcs.client.ClientApi;
import com.huawei.rcs.login.ntyhandler.NtyDmParmSmsReconfig;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.ScreenActionUtil;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciCfgLogin;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciLogin;
import com.huawei.sci.SciLoginCb;
import com.huawei.sci.SciSys;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so every caller shares the same hasInit flag and stored context.
 */
public class LoginApi
{
    private static final String TAG = "LoginApi";

    /**
     * Set by a first-time init that did not throw and cleared by close; it gates login-layer setup
     * in init and the refresh in pushRefreshRegister, and isInit reports it.
     */
    private static boolean hasInit = false;

    /**
     * Stored by the first init after start or close; close does not clear it, so it keeps the
     * earlier context until the next first-time init replaces it.
     */
    private static Context mContext = null;

    /**
     * Major-type keys passed as majorType to setConfig and getConfig; setConfig handles
     * CONFIG_MAJOR_TYPE_RESTART_CONFIG_VALIDITY and CONFIG_MAJOR_REG_MSISDN itself and forwards
     * every other value to SciLogin.setCfgValue.
     */
    public static final int CONFIG_MAJOR_TYPE_NETWORK_TYPE = 30;

    protected static final int CONFIG_MAJOR_TYPE_DM_ENABLE = 4;

    public static final int CONFIG_MAJOR_TYPE_USER_AGETN = 16;
    public static final int CONFIG_MAJOR_TYPE_TPT_TYPE = 17;
    public static final int CONFIG_MAJOR_TYPE_NICK_NAME = 14;
    public static final int CONFIG_MAJOR_TYPE_DM_IP = 1;
    public static final int CONFIG_MAJOR_TYPE_DM_PORT = 2;
    public static final int CONFIG_MAJOR_TYPE_DM_MODE = 0;
    public static final int CONFIG_MAJOR_TYPE_DM_HTTP_PORT = 18;
    public static final int CONFIG_MAJOR_TYPE_DM_HTTPS_PORT = 19;
    public static final int CONFIG_MAJOR_TYPE_DM_SDK_VERSION = 20;
    public static final int CONFIG_MAJOR_UI_SMS_PARSE_ENABLE =68;

    public static final int CONFIG_MAJOR_TYPE_IMS_DOMAIN = 5;
    public static final int CONFIG_MAJOR_TYPE_IMS_IP = 3;
    public static final int CONFIG_MAJOR_TYPE_IMS_PORT = 4;
    public static final int CONFIG_MAJOR_TYPE_IMS_REG_EXPIRES = 6;

    public static final int CONFIG_MAJOR_TYPE_RPG_IP = 7;
    public static final int CONFIG_MAJOR_TYPE_RPG_PORT = 8;
    public static final int CONFIG_MAJOR_APP_KEY = 21;
    public static final int CONFIG_MAJOR_APP_ACCESSTOKEN = 22;
    public static final int CONFIG_MAJOR_TYPE_RCS_MODULE = 24;
    public static final int CONFIG_MAJOR_TYPE_RESTART_CONFIG_VALIDITY = 70;

    /**
     * Values returned by getStatus, which only ever yields idle, connected or disconnected, never
     * connecting or disconnecting.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_DISCONNECTED = 2;
    public static final int STATUS_CONNECTING = 3;
    public static final int STATUS_DISCONNECTING = 4;

    /* 鉴权失败 */
    public static final int REASON_AUTH_FAILED = 0;
    /* 网络链接错误 */
    public static final int REASON_CONNCET_ERR = 1;
    /* 服务器繁忙 */
    public static final int REASON_SERVER_BUSY = 2;
    /* 错误的本地时间 */
    public static final int REASON_WRONG_LOCAL_TIME = 3;
    /* 反激活 */
    public static final int REASON_DEACTED = 4;
    /* 服务器强制下线 */
    public static final int REASON_SRV_FORCE_LOGOUT = 5;
    /* 未知原因 */
    public static final int REASON_UNKNOWN = 6;
    /* 用户切换 */
    public static final int REASON_USER_SWITCH = 7;
    /* 用户取消 */
    public static final int REASON_USER_CANCEL = 8;
    /* 无网络 */
    public static final int REASON_NET_UNAVAILABLE = 10;
    /* 账号异常：账号欠费 */
    public static final int REASON_ACCOUNT_EXCEPTION = 12;
    /* 账号未注册 */
    public static final int REASON_UNREG_USER = 14;
    /* 服务器在异常 */
    public static final int REASON_CONF_SERVER_IN_ERR = 17;
    /* 重试登录请求 */
    public static final int REASON_CONF_RETRY_LATER = 18;
    /* 网络认证失败 */
    public static final int REASON_NETWORK_AUTH_FAILED = 19;
    /* 密码缺失 */
    public static final int REASON_PWD_MISSED = 20;
    /* MSISDN不合法 */
    public static final int REASON_MSISDN_INVALID = 25;
    /* accessToken无效 */
    public static final int REASON_ACCESSTOKEN_INVALID = 26;
    /* accessToken过期 */
    public static final int REASON_ACCESSTOKEN_EXPIRED = 27;
    /* AppKey非法 */
    public static final int REASON_APPKEY_INVALID = 28;
    /* 平台侧标识禁用 */
    public static final int REASON_USER_DISABLED = 29;
    /* 账号暂禁 */
    public static final int REASON_USER_TMP_DISABLED = 31;
    /* 一次性密码已使用或者已失效 */
    public static final int REASON_USER_OTP_INVALID = 32;
    /* 账号休眠 */
    public static final int REASON_USER_DORMANT = 33;
    /*需要省份侧用户操作*/
    public static final int REASON_USER_ACTION_NEEDED = 34;
    /* 平台侧主动断开连接 */
    public static final int REASON_CONF_RECONFIG_REQUEST = 35;
    /* 平台侧请求确认 */
    public static final int REASON_CONF_RECONFIG_CONFIRM_REQUEST = 36;
    /* 平台侧确认应答 */
    public static final int REASON_CONF_RECONFIG_CONFIRM_ACK = 37;
    /* 我们向平台侧请求确认 */
    public static final int REASON_CONF_RECONFIG_REQUEST_NOTIFY = 38;
    /* 平台侧取消注册 */
    public static final int REASON_CONF_RECONFIG_LOGOUT = 39;
    /* 请先接受服务条款 */
    public static final int REASON_CONF_WAIT_USER_ACCEPT_TERMS_OF_SERVICE = 40;

    /* 通用登录错误 */
    public static final int REASON_CONF_INVALID_REQ = 16;
    /**
     * Sentinel that lies below every reason code above, since those run from 0 upward.
     */
    public static final int REASON_NULL = -1;

    /**
     * Long reason codes starting at 0x100 (256), which keeps them apart from the int REASON_
     * values, the highest of which is 40.
     */
    public static final long REASON_DM_CONNCET_ERR = 0x100;
    public static final long REASON_DM_CONNCET_TIMEOUT = 0x101;
    public static final long REASON_DM_WAIT_USER_ACCEPT_TIMEOUT = 0x102;

    /* 登录事件 */
    public static final String EVENT_LOGIN_STATUS_CHANGED = "com.huawei.rcs.login.STATUS_CHANGED";
    public static final String EVENT_MSISDN_INVALID = "com.huawei.rcs.login.MSISDN_INVALID";
    public static final String EVENT_PASSWORD_MISSED = "com.huawei.rcs.login.PASSWORD_MISSED";
    public static final String EVENT_NETWORK_AUTH_FAILED = "com.huawei.rcs.login.NETWORK_AUTH_FAILED";
    public static final String EVENT_PARAM_RECONFIG = "com.huawei.rcs.login.PARAM_RECONFIG";
    public static final String EVENT_ACCEPT_TERMS_OF_SERVICE = "com.huawei.rcs.login.ACCEPT_TERMS_OF_SERVICE";

    /* 登陆广播参数 */
    public static final String PARAM_NEW_STATUS = "new_status";
    /**
     * Extra keys that accompany new_status in the login broadcast: the previous status, the reason
     * code and the detailed reason.
     */
    public static final String PARAM_OLD_STATUS = "old_status";
    public static final String PARAM_REASON = "reason";
    public static final String PARAM_DETAIL_REASON = "detailreason";

    /* 接入网络列表 */
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_802_11A = "1";
    /**
     * The numbers are not contiguous, so pick the named constant rather than counting.
     */
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_802_11B = "2";
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_802_11G = "3";
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_802_11N = "4";
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_3GPP_GERAN = "5";
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_3GPP_UTRAN_FDD = "6";
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_3GPP_UTRAN_TDD = "7";
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_3GPP_EUTRAN_FDD = "21";
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_3GPP_EUTRAN_TDD = "22";
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_802_11 = "24";
    public static final String VALUE_MAJOR_TYPE_ACCESS_TYPE_3GPP_WLAN = "25";

    /* 传输方式列表 */
    public static final String VALUE_MAJOR_TYPE_TPT_UDP = "0";
    /**
     * Transport values are strings because setConfig takes every value as a String.
     */
    public static final String VALUE_MAJOR_TYPE_TPT_TCP = "1";
    public static final String VALUE_MAJOR_TYPE_TPT_TLS = "2";
    public static final String VALUE_MAJOR_TYPE_TPT_SVN = "3";
    public static final String VALUE_MAJOR_TYPE_TPT_NAT_UDP = "4";
    public static final String VALUE_MAJOR_TYPE_TPT_NAT_TCP = "5";
    public static final String VALUE_MAJOR_TYPE_TPT_NAT_TLS = "6";
    public static final String VALUE_MAJOR_TYPE_TPT_AUTONAT_UDP = "7";
    public static final String VALUE_MAJOR_TYPE_TPT_AUTONAT_TCP = "8";
    public static final String VALUE_MAJOR_TYPE_TPT_AUTONAT_TLS = "9";
    public static final String VALUE_MAJOR_TYPE_TPT_AUTOSVN_TCP = "11";

    /* DM 配置参数 */
    public static final int DM_IM_MAXMESSAGESIZE = 0;
    /**
     * Indices into _LoginApi.DM_PARAMS for setDmParam; each one selects a DM node path and must
     * stay below that array's length, or setDmParam returns 1.
     */
    public static final int DM_IM_SUPPORTICON = 1;
    public static final int DM_IM_GEOLOCPUSH = 3;
    public static final int DM_IM_RMCSIPURI = 9;
    public static final int DM_IM_IMCAPALWAYSON = 4;
    public static final int DM_IM_MODETYPE = 5;
    public static final int DM_APPLICATION_IM_IM_MSG_TECH = 2;
    public static final int DM_IMSCONFERENCING_AGGREGATIONPROXY = 7;
    public static final int DM_IM_CONFFACTORYURI = 6;

    public static final int DM_IM_AS_URI = 8;

    public static final int DM_CAPDISCOVERY_TYPE = 13;
    public static final int DM_IMS_INTURLFMT = 14;

    public static final int DM_OTHER_TRANSTYPEFORPS = 10;
    public static final int DM_OTHER_TRANSTYPEFORPC = 12;
    public static final int DM_OTHER_TRANSTYPEFORWIFI = 11;

    public static final int CONFIG_MAJOR_CELL_ID = 32;
    public static final int CONFIG_MAJOR_IMEI = 33;
    public static final int CONFIG_MAJOR_TYPE_USERIDPOLICY = 34;

    public static final String DEFAULT_DM_VERSION = "V1.2.88.21-02230000";
    /**
     * Minor type used when a major type holds a single value, as in loginWithImsi and setSmsPort.
     */
    public static final int CONFIG_MINOR_TYPE_DEFAULT = Integer.MAX_VALUE;
    public static final String VALUE_MAJOR_TYPE_USER_POLICY_DFT = "0";
    public static final String VALUE_MAJOR_TYPE_USER_POLICY_FIRST = "1";
    public static final String VALUE_MAJOR_TYPE_USER_POLICY_SIP = "2";
    public static final String VALUE_MAJOR_TYPE_USER_POLICY_TEL = "3";
    public static final String VALUE_MAJOR_TYPE_USER_POLICY_LIST = "5";

    public static final int CONFIG_MAJOR_TYPE_REGCAP = 39;
    public static final String VALUE_MAJOR_TYPE_REGCAP_SMSIP = "5";

    public static final String VALUE_MAJOR_TYPE_NETWORK_NOT_SUPPORT_VOLTE = "0";
    public static final String VALUE_MAJOR_TYPE_NETWORK_SUPPORT_VOLTE_IPSEC = "1";
    public static final String VALUE_MAJOR_TYPE_NETWORK_SUPPORT_VOLTE_NOT_IPSEC = "2";
    public static final int CONFIG_MAJOR_TYPE_IMS_SUPPORT_SYNC_AKA = 55;
    public static final String VALUE_MAJOR_TYPE_NOT_SUPPORT_SYNC_AKA = "0";
    public static final String VALUE_MAJOR_TYPE_SUPPORT_SYNC_AKA = "1";

    public static final int CONFIG_MAJOR_APP_UID = 56;
    public static final int CONFIG_MAJOR_APP_PASSID = 57;
    public static final int CONFIG_MAJOR_APP_ARTIFACT = 58;
    public static final int CONFIG_MAJOR_MAC_ADDR = 59;
    public static final int CONFIG_MAJOR_CHECK_SERVER_CERT = 62;

    public static final int CONFIG_MAJOR_SUPPORT_INTER_FLOW = 64;
    public static final int CONFIG_MAJOR_CLIENT_VENDOR = 65;
    public static final int CONFIG_MAJOR_CLIENT_VERSION = 66;
    public static final int CONFIG_MAJOR_SMS_PORT = 67;

    public static final int CONFIG_MAJOR_TYPE_SVN_USER_NAME = 9;
    public static final int CONFIG_MAJOR_TYPE_SVN_PASSWORD = 10;
    public static final int CONFIG_MAJOR_TYPE_SVN_COUNT = 11;
    public static final int CONFIG_MAJOR_TYPE_SVN_IP = 12;
    public static final int CONFIG_MAJOR_TYPE_SVN_PORT = 13;

    public static final int CONFIG_MAJOR_ACCESS_TYPE = 31;


    public static final int CONFIG_MAJOR_TYPE_DISPLAY_NAME = 69;

    public static final int TYPE_GET_VOICE_MESSAGE_COUNT = 0;

    public static final int CONFIG_MAJOR_MULTI_DEV = 72;
    public static final int CONFIG_MAJOR_GSMA_HDR_CHECK = 73;
    public static final int CONFIG_MAJOR_REG_MSISDN = 74;
    public static final int CONFIG_MAJOR_NAT_KEEP_ALIVE = 75;
    public static final int CONFIG_MAJOR_TYPE_KEEP_ALIVE_RSP_TIMER_LEN = 76;
    public static final int CONFIG_MAJOR_SIP_TPT_RETRY_MAX_TIMES = 77;
    public static final int CONFIG_MAJOR_MAX_RELOGIN_TIMER_LEN = 78;
    public static final int CONFIG_MAJOR_BASE_ALL_FAIL_RELOGIN_TIMER_LEN = 79;
    public static final int CONFIG_MAJOR_BASE_NOT_ALL_FAIL_RELOGIN_TIMER_LEN = 80;

    public static final int USERTYPE_NOTRCSEA = 0;
    public static final int USERTYPE_RCSEA = 1;

    /**
     * Codes returned by loginWithImsi: RESULT_IMSI_ERROR when the sync-AKA check rejects the IMSI;
     * otherwise the value comes from _LoginApi.loginWithImsi.
     */
    public static final int RESULT_OK = 100;
    public static final int RESULT_IMSI_ERROR = 101;
    public static final int RESULT_COUNTRY_CODE_ERROR = 102;
    public static final int RESULT_USER_ERROR = 103;

    /**
     * Native login callback that init registers through SciLoginCb.setCallback; it routes AKA
     * authentication challenges to the callback held by LoginAkaAuth.
     */
    private static SciLoginCb.Callback sciLoginCb = new SciLoginCb.Callback()
    {

        @Override
        public int sciLoginCbAkaAuth(byte[] pcRand, byte[] pcAutn)
        {
            LoginAkaAuth.AkaCallback cb = LoginAkaAuth.getAkaCallback();
            // 1 goes back to the native layer unchanged when the challenge cannot be forwarded:
            // RAND is null, AUTN is null, or no AKA callback is registered.
            int nRet = 1;

            if (null != pcRand && null != pcAutn && null != cb) {
                LoginAkaAuth.AkaAuthParams param = new LoginAkaAuth.AkaAuthParams();
                param.setRand(pcRand);
                param.setAutn(pcAutn);
                // The AKA callback's result is returned directly to the native layer.
                nRet = cb.sendAkaAuthRequest(param);
            }
            return nRet;
        }
    };

    /**
     * Checks its arguments, then initialises the client layer on every call and the login layer
     * once. A null context or an empty uiVersion only logs and returns, leaving all state
     * untouched. Any exception is logged and swallowed, so callers see no failure. If
     * _LoginApi.initialApi throws, mContext is already set but hasInit stays false, and the next
     * init tries the login layer again.
     */
    public static void init(Context ctx, String uiVersion)
    {
        try
        {
            if (ctx == null) {
                Log.e(TAG, "init(),ctx = null");
                return;
            }

            if (TextUtils.isEmpty(uiVersion)) {
              Log.e(TAG, "init(), uiVersion is null");
              return;
            }

            ClientApi.initiateApi(ctx, uiVersion);
            // Only the first successful call since start or close stores the context and
            // initialises the login layer; later calls still re-run client init, re-register the
            // native callback and restart screen monitoring.
            if (!hasInit) {
                mContext = ctx;
                _LoginApi.initialApi(ctx);
                hasInit = true;
            }
            // Runs on every accepted call, so a repeated init re-registers the same callback
            // instance.
            SciLoginCb.setCallback(sciLoginCb);

            ScreenActionUtil.startChkScreenStatus(ctx);
        }
        catch (Exception e)
        {
            Log.e(TAG, "init(),Exception e is ", e);
        }
    }

    /**
     * Shuts down the login layer before the client layer, the reverse of init; hasInit is
     * reset so a later init initialises the login layer again.
     */
    public static void close()
    {
        _LoginApi.closeApi();
        ClientApi.closeApi();
        hasInit = false;
    }

    /**
     * True only between a first-time init that did not throw and the next close.
     */
    public static boolean isInit()
    {
        return hasInit;
    }

    /**
     * Sets native user type 0, the value of USERTYPE_NOTRCSEA, before logging in; loginWithImsi
     * sets 1 instead, so each login path fixes its type before _LoginApi runs.
     */
    public static void login(UserInfo userInfo, LoginCfg loginCfg)
    {
        SciCfg.setUserType(0);
        SciLog.logApi(TAG, "login");
        _LoginApi.login(userInfo, loginCfg);
    }

    public static void logout()
    {
        SciLog.logApi(TAG, "logout");
        _LoginApi.logout();
    }

    /**
     * The native values differ from the STATUS_ numbers, so the result is translated rather than
     * passed through: a native 0 becomes 2, not 0, which would read as STATUS_IDLE.
     */
    public static int getStatus()
    {
        int nStatus = STATUS_IDLE;
        // server status 0 is disconnected, 1 is connected; anything else counts as idle
        switch (SciSys.getServerLoginStatus()) {
            case 0:
                nStatus = STATUS_DISCONNECTED;
                break;
            case 1:
                nStatus = STATUS_CONNECTED;
                break;
            default:
                break;
        }
        return nStatus;
    }

    /**
     * Returns null when _LoginApi has no last user; otherwise returns that user's username field.
     */
    public static String getLastUserName()
    {
        String username = null;
        UserInfo info = _LoginApi.getLastUserInfo();
        if (info != null)
        {
            username = info.username;
        }
        return username;
    }

    /**
     * Same as getLastUserName but for the user currently logged in; returns null when there is
     * none.
     */
    public static String getCurUserName()
    {
        String username = null;
        UserInfo info = _LoginApi.getCurUserInfo();
        if (info != null) {
            username = info.username;
        }
        return username;
    }

    public static void cleanUserPassword(String username)
    {
        SciLogin.cleanUserPassword(username);
    }

    /**
     * Builds a new list by asking SciLogin for each index from 0 up to the reported size and
     * skipping nulls; a size of 0 gives an empty list, never null. With size 3 and a null at index
     * 1, the list holds two entries.
     */
    public static List<String> getAssoUri()
    {
        List<String> assoUriArray = new ArrayList<String>();
        long size = SciLogin.getAssoUriSize();

        for (long i = 0; i < size; i++) {
           String uri = SciLogin.getAssoUri(i);
           if (null != uri)
               assoUriArray.add(uri);
        }

        return assoUriArray;
    }

    public static UserInfo getUserInfo(String username)
    {
        UserInfo info = _LoginApi.getUserInfo(username);
        return info;
    }

    /**
     * A null username returns null without consulting _LoginApi.
     */
    public static LoginCfg getLoginCfg(String username)
    {
        if (username == null) {
            return null;
        }
        LoginCfg info = _LoginApi.getUserLoginCfg(username);
        return info;
    }

    /**
     * Copies the three flags of loginCfg into a new SciCfgLogin as 1 or 0 and stores it natively;
     * loginCfg must not be null, or this throws. For example, remember-password on and the other
     * two off gives remPass 1, autoLogin 0 and verified 0.
     */
    public static void setCurrentUserLoginCfg(LoginCfg loginCfg)
    {
        SciCfgLogin scLoginCfg = new SciCfgLogin();
        scLoginCfg.remPass = loginCfg.isRememberPassword ? 1L : 0L;
        scLoginCfg.autoLogin = loginCfg.isAutoLogin? 1L : 0L;
        scLoginCfg.verified = loginCfg.isVerified? 1L : 0L;
        SciCfg.setSciLoginCfg(scLoginCfg);
    }

    public static boolean isImsConnected()
    {
        return _LoginApi.isImsConnected();
    }

    public static String getImsiFromSim()
    {
        return _LoginApi.getImsiFromSim();
    }

    /**
     * Reads the first public user identity from the DM tree and takes the user part of that URI as
     * the MSISDN; both values are logged.
     */
    public static String getMsisdnFromDm()
    {
        String DM_IMPU = "./3GPP_IMS/RCS/Public_user_identity_List/1/Public_user_identity";
        String impu = SciCfg.getDmParam(DM_IMPU);
        String msisdn = SciCfg.getUriUserPart(impu);
        SciLog.logApi(TAG, "getMsisdnFromDm impu = " + impu + " msisdn = " + msisdn);

        return msisdn;
    }

    /**
     * With auto-created accounts and a non-empty SIM IMSI, _LoginApi decides by IMSI; otherwise
     * the answer is whether the tips version changed. When tips are needed, the current tips
     * version is saved through ClientApi.
     */
    public static boolean isNeedGoToTips()
    {
        boolean bRet;
        if (SysApi.isAutoCreateAccount()) {
            String imsi = LoginApi.getImsiFromSim();
            bRet = ((null != imsi) && !TextUtils.isEmpty(imsi)) ? _LoginApi.isNeedGoToTips(LoginApi
                    .getImsiFromSim()) : ClientApi.isTipsVersionChanged();
        } else {
            bRet = ClientApi.isTipsVersionChanged();
        }

        if (bRet) {
            ClientApi.saveCurTipVersion("1.2.88.12-02230000");
        }

        return bRet;
    }

    /**
     * When the CONFIG_MAJOR_TYPE_IMS_SUPPORT_SYNC_AKA setting reads "0", the given IMSI must be
     * non-empty and equal the SIM's, or RESULT_IMSI_ERROR is returned before any login. Any other
     * setting, including null, skips the check. After the check passes, the native user type is
     * set to 1 and the call is delegated.
     */
    public static int loginWithImsi(String countryCode, String imsi) {
        String checkImsi = LoginApi.getConfig(CONFIG_MAJOR_TYPE_IMS_SUPPORT_SYNC_AKA,CONFIG_MINOR_TYPE_DEFAULT);
        if(VALUE_MAJOR_TYPE_NOT_SUPPORT_SYNC_AKA.equals(checkImsi)){
            String localImsi = LoginApi.getImsiFromSim();
            // The empty check runs before imsi.equals, so a null imsi returns the error instead of
            // throwing; a null SIM IMSI simply fails the equality.
            if(TextUtils.isEmpty(imsi) || !imsi.equals(localImsi)){
                return RESULT_IMSI_ERROR;
            }
        }

        SciLog.logApi(TAG, "loginWithImsi");
        SciCfg.setUserType(1);
        return _LoginApi.loginWithImsi(countryCode, imsi);
    }

    public static int acceptTermsOfService()
    {
        SciLog.logApi(TAG, "acceptTermsOfService: user accept the terms of service");
        return SciCfg.acceptTermsOfService();
    }

    /**
     * Starts ACS registration over HTTPS with only the MSISDN and returns the native code.
     */
    public static int StartACSRegisterRequestWithMsisdn(String Msisdn){
        SciLog.logApi(TAG,"StartACSRegisterRequestWithMsisdn Msisdn = " + Msisdn);
        return SciCfg.startHttpsWithMsisdn(Msisdn);
    }

    /**
     * Only the MSISDN is logged; the one-time password goes to SciCfg but not into the log.
     */
    public static int StartACSRegisterRequestWithOTP(String Msisdn,String OTP){
        SciLog.logApi(TAG,"StartACSRegisterRequestWithOTP Msisdn = " + Msisdn);
        return SciCfg.startHttpsWithOTP(Msisdn,OTP);
    }

    /**
     * Hands all eight base SIP values to SciCfg unchanged and returns its result.
     */
    public static int QSip_SetBaseInfo(String PassociatedURI,
            String PassWord,
            String LocalIP,
            int iLocalPort,
            String SBCIP,
            int iSBCPort,
            String Route,
            String Realm){

        return SciCfg.QSipSetBaseInfo(PassociatedURI,PassWord,LocalIP,iLocalPort,SBCIP,iSBCPort,Route,Realm);
    }

    public static int StartSendConfirmResponse(int ConfirmResult,String PinCode){
        return SciCfg.sendComfirmResponse(ConfirmResult,PinCode);
    }

    /**
     * Like the getters after it, passes the caller's arrays to SciCfg as they are and returns
     * SciCfg's int result.
     */
    public static int getConfirmRequestInfo(int[] timeout,
            String[] Pin,
            String[] Subject,
            String[] Text,
            String[] ButtonAccept,
            String[] ButtonReject){
        return SciCfg.getConfirmRequestInfo(timeout,Pin,Subject,Text,ButtonAccept,ButtonReject);
    }
    public static int getConfirmResponseAckInfo(String[] Status,
            String[] Subject,
            String[] Text){
        return SciCfg.getConfirmResponseAckInfo(Status,Subject,Text);
    }

    public static int getNotifyInfo(String[] ButtonOK,
            String[] Subject,
            String[] Text){
       return SciCfg.getNotifyInfo(ButtonOK,Subject,Text);
    }

    public static int getSysRequestInfo(String[] Text){
       return SciCfg.getSysRequestInfo(Text);
    }


    /**
     * Logs every call, then routes by majorType. The restart-config-validity key sets a flag in
     * _LoginApi, and a registration MSISDN resets stored DM state; both return 0 whatever happens
     * underneath. Every other key returns the result of SciLogin.setCfgValue.
     */
    public static int setConfig(int majorType, int minorType, String value)
    {
        int result = 0;
        SciLog.logApi(TAG, "setConfig majorType:" + majorType + " minorType:" + minorType + " value:" + value);
        switch (majorType) {
            case CONFIG_MAJOR_TYPE_RESTART_CONFIG_VALIDITY:

                // Only the exact string "1" enables the flag; null, "true" and "0" all disable it.
                boolean isRestartConfigValidity = ("1".equals(value)) ? true : false;
                _LoginApi.setRestartConfigValidity(isRestartConfigValidity);
                break;

            case CONFIG_MAJOR_REG_MSISDN:{
                // a new MSISDN invalidates the stored config version and token
                SciCfg.setDmParam("./HuaweiExt/VERS/version", "0");
                // The four DM nodes are reset before setCfgValue stores the new MSISDN, and the
                // result of setCfgValue is dropped in this branch.
                SciCfg.setDmParam("./HuaweiExt/VERS/validity", "0");
                SciCfg.setDmParam("./HuaweiExt/TOKEN/token", "");
                SciCfg.setDmParam("./HuaweiExt/TOKEN/validity", "0");
                SciLogin.setCfgValue(majorType, minorType, value);
                break;
            }
            default:
                result = SciLogin.setCfgValue(majorType, minorType, value);
        }

        return result;
    }

    /**
     * Translates a DM_ index into a node path from _LoginApi.DM_PARAMS and writes value there. An
     * index outside 0 to length-1, such as -1, returns 1 without writing anything; otherwise the
     * result comes from SciCfg.setDmParam.
     */
    public static int setDmParam(int type, String value) {
        int result = 0;
        SciLog.logApi(TAG, "setDmParam type:" + type + " value:" + value);
        if (type < 0 || type >= _LoginApi.DM_PARAMS.length) {
            result = 1;
            SciLog.logApi(TAG, "setDmParam invalid dm param type");
        } else {
            result = SciCfg.setDmParam(_LoginApi.DM_PARAMS[type], value);
        }

        return result;
    }

    /**
     * Reads whatever SciLogin holds for the pair; loginWithImsi uses it for the sync-AKA check.
     */
    public static String getConfig(int majorType, int minorType){
        return SciLogin.getCfgValue(majorType,minorType);
    }

    /**
     * Hands the app key and access token to _LoginApi and returns its result.
     */
    public static int setOauthInfo(String AppKey, String AccessToken){
       return  _LoginApi.setOauthInfo(AppKey, AccessToken);
    }

    public static int setAuthExt(String AuthExt){
       return  SciLogin.setAuthExt(AuthExt);
    }

    /**
     * Does nothing while hasInit is false, that is before a completed init or after close.
     */
    public static void pushRefreshRegister()
    {
        if (hasInit)
        {
            SciLog.logApi(TAG, "pushRefreshRegister");
            SciLogin.pushRefreshRegister();
        }
    }

    /**
     * Same as setConfig(CONFIG_MAJOR_SMS_PORT, CONFIG_MINOR_TYPE_DEFAULT, SmsPort) apart from the
     * log line.
     */
    public static int setSmsPort(String SmsPort) {
        SciLog.logApi(TAG, "setSmsPort SmsPort: " + SmsPort);
        int retValue = -1;
        retValue =  SciLogin.setCfgValue(CONFIG_MAJOR_SMS_PORT,CONFIG_MINOR_TYPE_DEFAULT,SmsPort);
        return retValue;
    }
 
    /**
     * Registers the network-config trigger receiver through NtyDmParmSmsReconfig on the given
     * context; unRegisterParamReconfigReceiver is the matching removal.
     */
    public static void registerParamReconfigReceiver(Context context) {
        SciLog.logApi(TAG, "ParamReconfigReceiver is register");
        NtyDmParmSmsReconfig.registerNetCfgTriggerReceiver(context);
    }

    public static void unRegisterParamReconfigReceiver(Context context) {
        SciLog.logApi(TAG, "ParamReconfigReceiver is unRegister");
        NtyDmParmSmsReconfig.unRegisterNetCfgTriggerReceiver(context);
    }
}
