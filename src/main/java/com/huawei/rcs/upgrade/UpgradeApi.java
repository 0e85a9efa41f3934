/*
 * Public entry point for the upgrade feature. init wires the native callback through _UpgradeApi,
 * while the check and status calls go straight to SciUpgrade. The constants name the broadcast
 * actions, extras and result codes that receivers use.
 */
package com.huawei.rcs.upgrade;

import android.content.Context;

import com.huawei.sci.SciUpgrade;

public class UpgradeApi {
    /**
     * Must run before any upgrade notification arrives, since the broadcasts are sent with the
     * context stored here.
     */
    public static void init(Context context) {
        _UpgradeApi.initialApi(context);
    }

    public static boolean getCheckingStatus() {
        return SciUpgrade.isChecking();
    }

    public static int checkNewVersion() {
        return SciUpgrade.check();
    }

    public static int notifyUpgradeResult(int nResult) {
        return _UpgradeApi.notifyUpgradeResult(nResult);
    }

    /*
    notify upgrade ui check result
     */
    public  static final int RESULT_OK = 0;
    public  static final int RESULT_FAILED = 1;
    public  static final int RESULT_SERVER_DISCONNECT = 2;
    public  static final int RESULT_CHECKING = 3;
    public  static final int RESULT_UNKNOWN = 255;

    /*
    this flag - 1 means force upgrade.
     */
    public static final int STATUS_FORCED_UPDATE = 1;
    public static final int CHECK_RESULT_NO_NEW_VERSION = 0;
    public static final int CHECK_RESULT_TIMEOUT = 1;
    public static final int CHECK_RESULT_UNKNOWN = 255;// unknown error

    public static final int UPGRADE_RESULT_USERCANCEL = 902;

    /**
     * Extra keys on the broadcasts: PARAM_UPGRADE_INFO holds an UpgradeInfo, and
     * PARAM_UPGRADE_CHECK_RESULT holds the int check result.
     */
    public final static String PARAM_UPGRADE_INFO = "upgrade_info";
    public final static String PARAM_UPGRADE_CHECK_RESULT = "check_result";
    public static final String EVENT_UPGRADE_CHECK_RESULT = "com.huawei.rcs.upgrade.CHECK_RESULT";
    public static final String EVENT_UPGRADE_NEW_VERSION = "com.huawei.rcs.upgrade.NEW_VERSION";
}
