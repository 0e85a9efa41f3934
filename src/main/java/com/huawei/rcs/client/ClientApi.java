/*
 * Static entry points that start and stop the client SDK and keep a few app-level flags in the
 * setting_config preferences. initiateApi runs once, until closeApi clears its flag. It starts a
 * looper thread for mSAHandler, passes log file settings from UpLogApi to SciSys.init, stores the
 * context, and starts keep-alive and memory logging. The preference helpers depend on that stored
 * context and return fixed results when it is absent. compareVersion and checkVersionStyle decide
 * whether a saved tips version is older than a built-in one.
 */
package com.huawei.rcs.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.uplog.UpLogApi;
import com.huawei.rcs.utils.SysInfoUtil;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciLogCfg;
import com.huawei.sci.SciSys;

import java.io.File;
import java.util.regex.PatternSyntaxException;

public class ClientApi {

    private final static String TAG = "ClientApi";

    private final static String TIPS_VERSION_REGULAR_EXPRESSION = "\\d{1}[.]\\d{1,2}[.]\\d{1,2}[.]\\d{1,5}[-]\\d{8}";

    /**
     * Assigned on SAThread only once its looper is prepared, so it can still be null right after
     * initiateApi returns.
     */
    public static Handler mSAHandler = null;

    /**
     * Stops initiateApi from running twice; closeApi resets it, so a later call initializes again.
     */
    private static boolean bInitFlag = false;
    private static Context mContext = null;
    public static void setLibPath(String libPath) {
        SciSys.setLibPath(libPath);
    }

    public static String getLibPath() {
        return SciSys.getLibPath();
    }

    public static void initiateApi(Context context, String uiVer) {
        if (bInitFlag) {
            Log.d("SA", "initiateApi has been initial.");
            return;
        }

        // looper thread backing mSAHandler
        SAThread saThread = new SAThread();
        saThread.start();

        SciLogCfg logCfg = new SciLogCfg();
        // Each field comes from a fresh getLogFileInfo call. Together they set the log file count,
        // size, name and cache option passed to SciSys.init.
        logCfg.fileCount = UpLogApi.getLogFileInfo().fileCount;
        logCfg.fileSize = UpLogApi.getLogFileInfo().fileSize;
        logCfg.fileName = UpLogApi.getLogFileInfo().fileName;
        logCfg.closeCache = UpLogApi.getLogFileInfo().closeCache;

        File logSDPath = new File(SysApi.FileUtils.getSDCardRoot() + "hrslog");
        // A missing hrslog directory under the SD card root is created. If that fails, the error
        // is only logged and initialization goes on.
        if (!logSDPath.exists() && !logSDPath.mkdir()) {
            SciLog.e(TAG, "initiateApi() failed."
                + "Exception error msg : logSDPath.mkdir() failed");
        }

        int initResult = SciSys.init(context, uiVer, logCfg);
        SciLog.d(TAG, "ClentApi initiateApi result = " + initResult);

        // A non-zero result counts as failure: the SDK is torn down and init is tried exactly once
        // more. The result of that second attempt is not checked.
        if (initResult != 0) {
            SciLog.e(TAG, "ClentApi initiateApi failed, try again");
            SciSys.destory();
            SciSys.init(context, uiVer, logCfg);
        }
        
        // Set even if the retry failed. The preference helpers and closeApi use the context from
        // the latest initiateApi run.
        mContext = context;

        bInitFlag = true;

        SysApi.KeepAlive.startKeepAlive(context);
        SciLog.d(TAG, "KeepAlive.startKeepAlive");
        SysInfoUtil.startPrintSysMemInfo();
    }

    private static class SAThread extends Thread {
        @Override
        public void run() {
            this.setName("SAThread");
            Looper.prepare();
            mSAHandler = new Handler();
            Looper.loop();
        }
    }

    public static void closeApi() {
        SysApi.KeepAlive.stopKeepAlive(mContext);
        SciSys.destory();
        bInitFlag = false;
    }
    
    public static boolean isVersionChanged() {
        SciLog.d("SA", "isVersionChanged = %b", SciSys.isVersionChanged());
        return SciSys.isVersionChanged();
    }

    public static boolean isTipsVersionChanged() {
        boolean result = false;
        if (mContext == null) {
            SciLog.d(TAG, "getTipsVersionChanged(), mContext = null failed.");
            return result;
        }
        SharedPreferences sp = mContext.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
        String oldVersion = sp.getString("tips_version_key", "0.0.0.0-02230000");
        String newVersion = "1.2.88.12-02230000";

        result = compareVersion(oldVersion, newVersion);

        return result;
    }

    public static void saveCurTipVersion(String tipVer) {
        if (mContext == null) {
            SciLog.d(TAG, "saveCurTipVersion(), mContext = null failed.");
            return;
        }

        SharedPreferences sp = mContext.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
        sp.edit().putString("tips_version_key", tipVer).commit();
    }

    /**
     * 比较新旧版本后4位的主次版本号大小
     */
    private static boolean compareVersion(String oldVersion, String newVersion) {
        boolean result = false;
        SciLog.i(TAG, "oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        if ((oldVersion == null) || (oldVersion.length() <= 0)) {
            return result;
        }
        if ((newVersion == null) || (newVersion.length() <= 0)) {
            return result;
        }

        if (!checkVersionStyle(oldVersion) || !checkVersionStyle(newVersion)) {
            return result;
        }

        // Only the part before the hyphen is compared, so the eight-digit suffix never affects the
        // result.
        int posOldIndex = oldVersion.indexOf('-');
        int posNewIndex = newVersion.indexOf('-');
        oldVersion = oldVersion.substring(0, posOldIndex);
        newVersion = newVersion.substring(0, posNewIndex);

        String[] oldVersionArray = oldVersion.split("\\.");
        String[] newVersionArray = newVersion.split("\\.");

        int count = oldVersionArray.length;
        for (int i = 0; i < count; i++) {
            if (Integer.valueOf(newVersionArray[i]) > Integer.valueOf(oldVersionArray[i])) {
                result = true;
                break;
            } else if (Integer.valueOf(newVersionArray[i]) < Integer.valueOf(oldVersionArray[i])) {
                result = false;
                break;
            }
        }

        return result;
    }

    private static boolean checkVersionStyle(String version) {
        boolean result = false;
        if (version == null) {
            return result;
        }
        try {
            // Any exception is logged and leaves result false, so a malformed or null version
            // simply counts as not matching.
            result = version.matches(TIPS_VERSION_REGULAR_EXPRESSION);
        } catch (PatternSyntaxException e) {
            SciLog.e(TAG, "checkVersionStyle() failed."
                + "PatternSyntaxException error msg : "
                + e.getMessage(), e);
        } catch (NullPointerException e) {
            SciLog.e(TAG, "checkVersionStyle() failed."
                + "NullPointerException error msg : "
                + e.getMessage(), e);
        }
        return result;
    }

    public static boolean isAutoCreateAccount () {
        return SciCfg.getIsRCSEA();
    }

    public static boolean isExistShortCut() {
        // Without a context this reports true. With a context, an unset key reads as false.
        boolean result = true;
        if (mContext == null) {
            SciLog.d(TAG, "isExistShortCut(), mContext = null failed.");
            return result;
        }
        SharedPreferences sp = mContext.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
        result = sp.getBoolean("key_create_short_cut", false);
        return result;
    }

    public static void setShortCutFlag(boolean flag) {
        if (mContext == null) {
            SciLog.e(TAG, "setShortCutKey(), mContext = null failed.");
            return;
        }

        SharedPreferences sp = mContext.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
        // commit writes synchronously, and its boolean result is ignored.
        sp.edit().putBoolean("key_create_short_cut", flag).commit();
    }

    ///////////////////////////////////////////////////////////////////////////
    ///// Version of the SDK
    ///////////////////////////////////////////////////////////////////////////
    public static String getSDKVersion() {
        return SciSys.getVersion();
    }

    public static String getSDKBuildTime() {
        return SciSys.getBuildTime();
    }

}
