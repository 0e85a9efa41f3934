/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import java.io.File;

/**
 * The stack's log upload and statistics. The stand-in writes its log to the Android log, so it
 * has no log files of its own to flush or decode; there is no log server, so no upload address is
 * handed out and an upload reports failure (1) through SciUplogCb.
 */
public class SciUplog {
    private static int logFileCount = 40;

    private static boolean logQoeEnable = false;

    private static boolean logNtyErrCode = false;

    /**
     * A statistics event (success rates); logged.
     */
    public static int logStatic(String eventId, String key, String value, boolean autoTest) {
        SciLog.d("SciUplog", "static " + eventId + " " + key + " " + value + (autoTest ? " (autotest)" : ""));
        return 0;
    }

    public static int getFlushLog() {
        return 0;
    }

    public static int fixupXLogFile(String in, String out) {
        return com.huawei.rcs.system.SysApi.FileUtils.copyfile(new File(in), new File(out), true) ? 0 : 1;
    }

    public static int getUrl(String[] url) {
        return 1;
    }

    public static int upload(String url, String zipPath) {
        SciSys.post(new Runnable() {
            public void run() {
                if (SciUplogCb.mCallback != null) {
                    SciUplogCb.mCallback.sciUplogCbUplogResult(1);
                }
            }
        }, 0);
        return 0;
    }

    public static int result(int result) {
        return 0;
    }

    public static int setLogFileCount(int count) {
        logFileCount = count;
        return 0;
    }

    public static int setLogQoeEnable(boolean enable) {
        logQoeEnable = enable;
        return 0;
    }

    public static int setLogNtyErrCode(boolean enable) {
        logNtyErrCode = enable;
        return 0;
    }
}
