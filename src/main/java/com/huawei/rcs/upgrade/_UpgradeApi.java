/*
 * Bridges native upgrade events to in-app broadcasts. initialApi stores the Context and registers
 * one callback object with SciUpgradeCb. When the native layer reports a new version, the callback
 * first asks SciUpgrade for package details in the device locale, then wraps the version data in
 * an UpgradeInfo and sends it as a local broadcast. A check result is sent as a local broadcast
 * that carries only the int. The stored Context is the only shared state, so initialApi must run
 * before any callback fires.
 */
package com.huawei.rcs.upgrade;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.sci.SciLog;
import com.huawei.sci.SciUpgrade;
import com.huawei.sci.SciUpgradeCb;

import java.util.Locale;

public class _UpgradeApi {
    private static final String TAG = _UpgradeApi.class.getName();
    
    public static final String EXTRA_MANUAL_UPGRADE = "manualUpgrade";
    public static final String NEW_VERSION_UPGRADE_NAME = "com.huawei.rcs.upgrade.NEW_VER_NOTIFICATION";
    public static final String UPGRADE_CHECK_RESULT_NAME = "com.huawei.rcs.upgrade.CHECK_RESULT";
    
    public static final String UPGRADE_NAME = "upgrade_name";
    public static final String MANUAL_UPGRADE = "manualUpgrade";
    public static final String DONT_REMIND = "key_dont_remind";
    public static final String VERSION = "key_version";
    /**
     * Same value as UpgradeApi.STATUS_FORCED_UPDATE; the bForceUpgrade value reported by the
     * callback is copied unchanged into UpgradeInfo.
     */
    public static final int FORCED_UPDATE_FLAG =1;
    
    /*the following is the various result code for notify*/
    public static final int RESULT_CODE_OK = 0;
    public static final int RESULT_CODE_FAILED = 1;
    public static final int RESULT_CODE_SERVER_DISCONNECT = 2;
    public static final int REULT_CODE_CHECKING = 3;
    public static final int RESULT_CODE_UNKNOWN = 255;//unknown error

    /**
     * 902 matches UpgradeApi.UPGRADE_RESULT_USERCANCEL.
     */
    public static final int RESULT_USERCANCEL = 902;  
    public static final int RESULT_NETERROR = 903;
    public static final int RESULT_MD5ERROR = 905;
    public static final int RESULT_FAIL = 952;
    
    public static final int NOTIFY_CODE_NO_NEW_VER = 0;
    public static final int NOTIFY_CODE_TIMEOUT = 1;
    public static final int NOTIFY_CODE_UNKNOWN = 255;//unknown error  
    
    public static final String EXTRA_DM_UPGRADE_INFO = "dmUpgradeInfo";
    public static final String EXTRA_CHECK_RESULT = "upgradeCheckResult";

    /**
     * Set only by initialApi, each call replacing the last; both broadcast methods read it.
     */
    private static Context mContext;

    public static void initialApi(Context ctx) {
        mContext = ctx;
        // The context is stored before registration, so a notification that arrives right after
        // registering already finds it.
        SciUpgradeCb.setCallback(sciUpgradeCb);
    }

    public static int checkUpgrade() {
        return SciUpgrade.check();
    }

    public static boolean isCheckingForUpgradte() {
        return SciUpgrade.isChecking();
    }

    public static int notifyUpgradeResult(int nResult) {
        return SciUpgrade.result(nResult);
    }

    public static void close() {
    }

    /**
     * Built when the class loads, so the same instance is registered on every initialApi call.
     */
    private static SciUpgradeCb.Callback sciUpgradeCb = new SciUpgradeCb.Callback() {
        
        public void sciUpgradeCbUpgradeNotify(String newVersion, String url, String urlMd5, String url2, String url2Md5, int bForceUpgrade) {
            SciLog.d(TAG, "access sciUpgradeCbUpgradeNotify");
            
            // The one-element arrays let getUpgradePackageInfo hand back its strings; chgDes[0]
            // becomes the change description in the broadcast.
            String date[] = new String[1];
            String size[] = new String[1];
            String chgDes[] = new String[1];
            // The return code is ignored, so the broadcast goes out whether or not the lookup
            // succeeded; if the lookup throws before writing, chgDes[0] is still null.
            getUpgradeMeg(date,size,chgDes);

            SciLog.d(TAG, "newVersion = " + newVersion + ", url = " + url + ", urlMd5 = " + urlMd5 +
                    ", url2 = " + url2 + ", url2Md5 = " + url2Md5 + ", bForceUpgrade = " + bForceUpgrade +
                    ",chgDes[0] = " + chgDes[0]);
            
            startUpgradeBroadcast(newVersion, url, urlMd5, url2,  url2Md5, bForceUpgrade, chgDes[0]);
        }

        public void sciUpgradeCbUpgradeCheckNotify(int iResult) {
            SciLog.d(TAG, "access sciUpgradeCbUpgradeCheckNotify, iResult is " + iResult);
            startUpgradeCheckResultBroadcast(iResult);
        } 
    };

    private static void startUpgradeBroadcast(String newVersion, String url,
            String urlMd5, String url2, String url2Md5, int bForceUpgrade, String chgDes) {
        Intent it = new Intent(UpgradeApi.EVENT_UPGRADE_NEW_VERSION);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UpgradeInfo upgradeInfo = new UpgradeInfo( newVersion,  url,
                urlMd5,  url2,  url2Md5,  bForceUpgrade,  chgDes);
        it.putExtra(UpgradeApi.PARAM_UPGRADE_INFO, upgradeInfo);
        // LocalBroadcastManager delivers only to receivers registered for this action within the
        // app's own process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
    }
    
    // send local broadcast to notify check result
    private static void startUpgradeCheckResultBroadcast(int iResult) {
        SciLog.d(TAG, "access startUpgradeCheckResultBroadcast " +
                "send the upgrade check result broadcast, iResult is " + iResult);
        Intent it = new Intent(UpgradeApi.EVENT_UPGRADE_CHECK_RESULT);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(UpgradeApi.PARAM_UPGRADE_CHECK_RESULT, iResult);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
    }

    /**
     * Returns -1 when an exception is caught before the native call assigns a result, and
     * otherwise returns that call's code. For example, the locale en_US passes "en" and "US".
     */
    private static int getUpgradeMeg(String date[],String size[],String chgDes[]) {
        int iResult = -1;

        try {
            String lang = Locale.getDefault().getLanguage();
            String regionCode = Locale.getDefault().getCountry();

            SciLog.d(TAG, "getUpgradeMeg() enter, lang = " + lang + ", regionCode = " + regionCode);

            iResult = SciUpgrade.getUpgradePackageInfo(lang, regionCode, date, size, chgDes);
        } catch (Exception e) {
            SciLog.e(TAG, "getUpgradeMeg() error: ", e);
        }

        return iResult;
    }
}
