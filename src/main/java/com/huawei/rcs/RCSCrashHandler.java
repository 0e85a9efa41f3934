/*
 * Builds a crash report in memory with the time, app version and stack trace, then appends it to a
 * file under the SDK save path. A single lazily made instance serves all callers; failures are
 * logged or ignored, never thrown.
 */
package com.huawei.rcs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception with the app version and time to the crash log that the log upload
 * picks up (crashreport.txt beside the SDK logs).
 */
public class RCSCrashHandler {
    private static final String TAG = "RCSCrashHandler";

    private static final String CRASH_LOG_FILE_NAME = "crashreport.txt";

    private static RCSCrashHandler instance;

    private RCSCrashHandler() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized RCSCrashHandler getInstance() {
        if (instance == null) {
            instance = new RCSCrashHandler();
        }
        return instance;
    }

    public void saveCrashInfo2File(Context context, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Locale.US keeps the digits of the timestamp the same on every device language.
        printWriter.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            printWriter.println("versionName=" + info.versionName + " versionCode=" + info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only drops the version line; the report is still written.
            SciLog.e(TAG, "saveCrashInfo2File: package not found");
        }
        ex.printStackTrace(printWriter);
        // Closing flushes the stack trace into the StringWriter before its text is read below.
        printWriter.close();

        FileOutputStream out = null;
        try {
            File file = SysApi.FileUtils.createFile(SysApi.FileUtils.getSaveFilePath() + CRASH_LOG_FILE_NAME);
            // When the file cannot be created, nothing is written and the report is lost.
            if (file == null) {
                return;
            }
            // Opened in append mode, so each crash adds to the reports already in the file.
            out = new FileOutputStream(file, true);
            out.write(writer.toString().getBytes());
        } catch (IOException e) {
            SciLog.e(TAG, "saveCrashInfo2File: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
