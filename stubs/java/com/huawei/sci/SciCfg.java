/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import java.util.HashMap;
import java.util.Map;

/**
 * The stack's configuration: the device-management (DM) tree, the terminal and user details and
 * the login settings, kept in memory. The HTTPS configuration server (ACS) of the operator is not
 * there, so its requests fail.
 */
public class SciCfg {
    private static final Map<String, String> dmParams = new HashMap<String, String>();

    private static final Map<String, String> values = new HashMap<String, String>();

    static SciLoginUserInfo curUser;

    private static SciCfgLogin sciLoginCfg = new SciCfgLogin();

    private static int userType;

    private static int set(String key, String value) {
        values.put(key, value);
        return 0;
    }

    public static int setDmParam(String name, String value) {
        dmParams.put(name, value);
        return 0;
    }

    public static String getDmParam(String name) {
        String value = dmParams.get(name);
        return value == null ? "" : value;
    }

    public static int setLocalUri(String uri) {
        return set("localUri", uri);
    }

    public static int setMsisdn(String msisdn) {
        return set("msisdn", msisdn);
    }

    public static int setImsi(String imsi) {
        return set("imsi", imsi);
    }

    public static int setImei(String imei) {
        return set("imei", imei);
    }

    public static int setMCC(String mcc) {
        return set("mcc", mcc);
    }

    public static int setMNC(String mnc) {
        return set("mnc", mnc);
    }

    public static int setDevType(String devType) {
        return set("devType", devType);
    }

    public static int setDmLanguage(String language) {
        return set("dmLanguage", language);
    }

    public static int setTerminalModel(String model) {
        return set("terminalModel", model);
    }

    public static int setTerminalSWVer(String ver) {
        return set("terminalSWVer", ver);
    }

    public static int setTerminalVendor(String vendor) {
        return set("terminalVendor", vendor);
    }

    public static int setUserAgent(String userAgent) {
        return set("userAgent", userAgent);
    }

    public static int setAppKey(String appKey) {
        return set("appKey", appKey);
    }

    public static int setAccessToken(String accessToken) {
        return set("accessToken", accessToken);
    }

    public static int setVers(int version, int validity) {
        setDmParam("./HuaweiExt/VERS/version", String.valueOf(version));
        return setDmParam("./HuaweiExt/VERS/validity", String.valueOf(validity));
    }

    public static int setUserType(int type) {
        userType = type;
        return 0;
    }

    /**
     * Whether the account is created on the fly from the SIM (user type 1, an IMSI login).
     */
    public static boolean getIsRCSEA() {
        return userType == 1;
    }

    public static int setSciLoginCfg(SciCfgLogin cfg) {
        sciLoginCfg = cfg;
        return 0;
    }

    public static SciCfgLogin getSciLoginCfg() {
        return sciLoginCfg;
    }

    public static SciLoginUserInfo getCurUserInfo() {
        return curUser;
    }

    public static int clearCfgFilesForUser() {
        dmParams.clear();
        return 0;
    }

    /**
     * The password the configuration server gave for this IMSI; none without that server.
     */
    public static int getPasswordByImsi(String imsi, String[] password) {
        return 1;
    }

    /**
     * The user part of a sip: or tel: uri, e.g. "sip:+8613800000000@ims.example" gives
     * "+8613800000000".
     */
    public static String getUriUserPart(String uri) {
        if (uri == null) {
            return null;
        }
        String user = uri;
        int colon = user.indexOf(':');
        if (colon >= 0) {
            user = user.substring(colon + 1);
        }
        int at = user.indexOf('@');
        if (at >= 0) {
            user = user.substring(0, at);
        }
        int semicolon = user.indexOf(';');
        return semicolon >= 0 ? user.substring(0, semicolon) : user;
    }

    public static boolean compareUri(String uri1, String uri2) {
        String user1 = getUriUserPart(uri1);
        String user2 = getUriUserPart(uri2);
        return user1 != null && user1.equals(user2);
    }

    public static int QSipSetBaseInfo(String associatedUri, String password, String localIp, int localPort,
            String sbcIp, int sbcPort, String route, String realm) {
        set("associatedUri", associatedUri);
        set("localIp", localIp);
        set("localPort", String.valueOf(localPort));
        set("sbcIp", sbcIp);
        set("sbcPort", String.valueOf(sbcPort));
        set("route", route);
        return set("realm", realm);
    }

    /** Requests to the operator's configuration server, which is not there: they fail. */
    public static int startHttpsWithMsisdn(String msisdn) {
        return 1;
    }

    public static int startHttpsWithOTP(String msisdn, String otp) {
        return 1;
    }

    public static int acceptTermsOfService() {
        return 1;
    }

    public static int sendComfirmResponse(int result, String pinCode) {
        return 1;
    }

    public static int getConfirmRequestInfo(int[] timeout, String[] pin, String[] subject, String[] text,
            String[] buttonAccept, String[] buttonReject) {
        return 1;
    }

    public static int getConfirmResponseAckInfo(String[] status, String[] subject, String[] text) {
        return 1;
    }

    public static int getNotifyInfo(String[] buttonOk, String[] subject, String[] text) {
        return 1;
    }

    public static int getSysRequestInfo(String[] text) {
        return 1;
    }
}
