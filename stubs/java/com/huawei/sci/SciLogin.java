/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stack's login: keeps the accounts that logged in and the login config values, and registers
 * with the IMS core. There is no IMS core here, so a login with a user name is taken as
 * registered; the status goes connecting, then connected (or idle after a logout), each change
 * sent as NTY_CRS_USER_STATUS_CHANGED as the stack does.
 */
public class SciLogin {
    private static final int EN_CRS_USER_NTY_PARA_OLD_STATUS = 0x65;
    private static final int EN_CRS_USER_NTY_PARA_NEW_STATUS = 0x66;
    private static final int EN_CRS_USER_NTY_PARA_REASON = 0x67;
    private static final int EN_CRS_USER_NTY_PARA_DETAILREASON = 0x0E;

    /** Time the stand-in takes to register, as a round trip to the IMS core would. */
    private static final long REGISTER_DELAY = 200;

    private static final Map<String, SciLoginUserInfo> users = new LinkedHashMap<String, SciLoginUserInfo>();

    private static final Map<String, SciCfgLogin> loginCfgs = new HashMap<String, SciCfgLogin>();

    private static final Map<String, String> cfgValues = new HashMap<String, String>();

    private static String lastUser;

    private static int userStatus = CrsNty.EN_CRS_USER_M_STATUS_IDLE;

    private static String authExt;

    public static int login(SciLoginUserInfo userInfo, SciCfgLogin loginCfg) {
        users.put(userInfo.userName, userInfo);
        loginCfgs.put(userInfo.userName, loginCfg);
        lastUser = userInfo.userName;
        SciCfg.curUser = userInfo;
        changeStatus(CrsNty.EN_CRS_USER_M_STATUS_CONNECTING, CrsNty.EN_CRS_USER_STATUS_CHANGE_REASON_NULL);
        SciSys.post(new Runnable() {
            public void run() {
                if (userStatus != CrsNty.EN_CRS_USER_M_STATUS_CONNECTING) {
                    return;
                }
                changeStatus(CrsNty.EN_CRS_USER_M_STATUS_CONNECTED, CrsNty.EN_CRS_USER_STATUS_CHANGE_REASON_NULL);
                SciSys.serverLoginStatus = 1;
                if (SciSysCb.mCallback != null) {
                    SciSysCb.mCallback.sciSysCbServerConnected();
                }
            }
        }, REGISTER_DELAY);
        return 0;
    }

    public static int logout() {
        changeStatus(CrsNty.EN_CRS_USER_M_STATUS_DISCONNECTING, CrsNty.EN_CRS_USER_STATUS_CHANGE_REASON_USER_CANCEL);
        SciSys.post(new Runnable() {
            public void run() {
                changeStatus(CrsNty.EN_CRS_USER_M_STATUS_IDLE, CrsNty.EN_CRS_USER_STATUS_CHANGE_REASON_USER_CANCEL);
                SciSys.serverLoginStatus = 2;
            }
        }, REGISTER_DELAY);
        return 0;
    }

    private static void changeStatus(int newStatus, int reason) {
        int id = SciXBuffer.XBufCreate(CrsNty.NTY_CRS_USER_STATUS_CHANGED);
        SciXBuffer.XBufAddInt(id, EN_CRS_USER_NTY_PARA_OLD_STATUS, userStatus);
        SciXBuffer.XBufAddInt(id, EN_CRS_USER_NTY_PARA_NEW_STATUS, newStatus);
        SciXBuffer.XBufAddInt(id, EN_CRS_USER_NTY_PARA_REASON, reason);
        SciXBuffer.XBufAddLong(id, EN_CRS_USER_NTY_PARA_DETAILREASON, 0L);
        userStatus = newStatus;
        SciSys.ntyNotify(CrsNty.NTY_CRS_USER_STATUS_CHANGED, id);
        SciXBuffer.XBufDelete(id);
    }

    public static int pushRefreshRegister() {
        return userStatus == CrsNty.EN_CRS_USER_M_STATUS_CONNECTED ? 0 : 1;
    }

    public static SciLoginUserInfo getLastUserInfo() {
        return lastUser == null ? null : users.get(lastUser);
    }

    public static int initLastUserInfo() {
        lastUser = null;
        return 0;
    }

    public static SciCfgLogin getLastUserLoginCfg() {
        return lastUser == null ? null : loginCfgs.get(lastUser);
    }

    public static SciLoginUserInfo getUserInfo(String userName) {
        return users.get(userName);
    }

    public static SciCfgLogin getUserLoginCfg(String userName) {
        return loginCfgs.get(userName);
    }

    public static String[] getAllUser() {
        return users.keySet().toArray(new String[users.size()]);
    }

    public static int delUser(String userName) {
        loginCfgs.remove(userName);
        return users.remove(userName) != null ? 0 : 1;
    }

    public static int cleanUserPassword(String userName) {
        SciLoginUserInfo info = users.get(userName);
        if (info == null) {
            return 1;
        }
        info.passWord = null;
        return 0;
    }

    public static int setCfgValue(int major, int minor, String value) {
        cfgValues.put(major + "/" + minor, value);
        return 0;
    }

    public static String getCfgValue(int major, int minor) {
        return cfgValues.get(major + "/" + minor);
    }

    /**
     * The public identities the IMS core associates with the user: here the user's own.
     */
    public static long getAssoUriSize() {
        return lastUser != null && userStatus == CrsNty.EN_CRS_USER_M_STATUS_CONNECTED ? 1 : 0;
    }

    public static String getAssoUri(long index) {
        return index == 0 && getAssoUriSize() > 0 ? lastUser : null;
    }

    public static int setAuthExt(String ext) {
        authExt = ext;
        return 0;
    }

    /**
     * The answer to an AKA challenge; the stand-in sends no challenge, so there is none to answer.
     */
    public static int sendAkaAuthResponse(int result, byte[] res, byte[] auts) {
        return 1;
    }

    /** Message waiting (voice mail) as the IMS core reports it: none here. */
    public static boolean getMwiMessageWait() {
        return false;
    }

    public static String getMwiMessageAccount() {
        return null;
    }

    public static int getMwiVoiceMessageCount(int[] count) {
        count[0] = 0;
        return 0;
    }

    public static int getMwiVideoMessageCount(int[] count) {
        count[0] = 0;
        return 0;
    }

    public static int getMwiFaxMessageCount(int[] count) {
        count[0] = 0;
        return 0;
    }
}
