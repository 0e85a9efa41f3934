package com.huawei.rcs.utils.logger;

import com.huawei.sci.SciLog;

/**
 * Log appender for android log
 */
public class AndroidAppender extends Appender {
    /**
     * Print trace
     *
     * @param classname
     *            Class name
     * @param level
     *            Trace level
     * @param trace
     *            Trace to print
     */
    @Override
    public synchronized void printTrace(String classname, int level, String trace) {
        String message = "[RCS][" + classname + "]";
        if (level == Logger.INFO_LEVEL) {
            SciLog.i(message, trace);
        } else if (level == Logger.WARN_LEVEL) {
            // Warnings are written at debug priority through SciLog.d, so they appear alongside
            // debug output rather than as warnings.
            SciLog.d(message, trace);
        } else if (level == Logger.ERROR_LEVEL) {
            SciLog.e(message, trace);
        } else if (level == Logger.FATAL_LEVEL) {
            SciLog.e(message, trace);
        } else {
            // Any other level, including DEBUG_LEVEL, goes out at info priority; no level is
            // dropped here.
            SciLog.i(message, trace);
        }
    }
}
