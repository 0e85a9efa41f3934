package com.huawei.rcs.clientex;

import android.content.Context;
import android.util.Log;

import com.huawei.rcs.uplog.UpLogApi;
import com.huawei.sci.SciLogCfg;
import com.huawei.sci.SciSys;

/**
 * Static entry point that feeds the current uplog file settings into the SCI system; it keeps the
 * context for the process lifetime.
 */
public class ClientApi {
    public final static String SDK_VERSION = "1.3.130219.xxxx";
    
    private static Context mContext = null;
    
    /**********************************************************************************************
     * FUNCTION: init
     * DESCRIPTION: init the SCI system with the current log file settings.
     * INPUT: main_ver:The right four digits of the version format xxxx. 
     *        e.g. 1.3.090903.0030, this value Is 0030
     * OUTPUT: none
     * RETURN : none
     **********************************************************************************************/
    public static void init(Context ctx, String main_ver) {
        mContext = ctx;
        SciLogCfg logCfg = new SciLogCfg();
        // Each of the three fields reads UpLogApi.getLogFileInfo() afresh, so log settings must be
        // set before init to take effect here.
        logCfg.fileCount = UpLogApi.getLogFileInfo().fileCount;
        logCfg.fileSize = UpLogApi.getLogFileInfo().fileSize;
        logCfg.fileName = UpLogApi.getLogFileInfo().fileName;
        int retInt = SciSys.init(ctx, main_ver, logCfg);
        // The SciSys.init result is only logged; callers never see a failure code.
        Log.d("ClientApi.init", "the result of sci_sys.init is " + retInt);
        return;
    }
    
    /**********************************************************************************************
     * FUNCTION: isVersionChanged
     * OUTPUT: none
     * RETURN : always false: the version of client is not reported as changed.
     **********************************************************************************************/
    public static boolean isVersionChanged() {
        // Constant false, so no caller branch on a version change is ever taken.
        return false;
    }
}
