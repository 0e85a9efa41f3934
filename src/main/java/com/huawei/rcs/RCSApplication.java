/*
 * Starts the client process: on create it may dump recent logcat output to a crash file on a
 * worker thread, wipes the app's private data and its external-storage folder when the clear flag
 * is set, installs a crash handler, then initialises the login service. The "setting_config"
 * preferences steer both the logcat dump ("key_create_short_cut") and the wipe (CLEAR_TAG, default
 * true, cleared after one wipe). The crash handler records the crash and then forwards to
 * whichever default handler existed when this instance was built, so the platform's usual crash
 * handling still follows.
 */
package com.huawei.rcs;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.ScreenActionUtil;
import com.huawei.sci.SciLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 胖客户端入口
 */
public class RCSApplication extends Application {
    private final static String TAG = RCSApplication.class.getSimpleName();

    private static final String MAIN_PACKAGENAME = "com.huawei.rcs";

    /**
     * SDK产生的Crash日志缓存文件名
     */
    private static final String sdkCrashLogFileName = "SDKCrashreport.txt";

    /**
     * SDK产生的Crash日志缓存临时文件名
     */
    private static final String sdkCrashLogTempFileName = "temp";

    /**
     * 清除数据标志的偏好键
     */
    private static final String CLEAR_TAG = "key_clear_data";

    /**
     * 默认以全称国际化项目名称标识RCS客户端当前版本号
     */
    private static final String DEFAULT_CUR_VERSION = "V1.2.88.5-02230000";

    /**
     * 上下文对象实例
     */
    private static Context mContext;

    private static LocalBroadcastManager mLocalBroadcastManager;

    RCSCrashHandler crashandler = RCSCrashHandler.getInstance();

    /**
     * Read during instance construction, before startCrashLogCatch installs its own handler, so
     * this keeps the previous default handler for forwarding.
     */
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        mContext = this;

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        // 收集SDK Crash的栈信息
        SharedPreferences sp = getSharedPreferences("setting_config", MODE_PRIVATE);
        if (null != sp) {
            boolean shortcut = sp.getBoolean("key_create_short_cut", false);
            if (shortcut) {
                // Kept off the main thread because it waits on a child logcat process and then
                // writes files.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getSDKCrashLog();
                    }
                }).start();
            }
        }

        // The flag defaults to true when absent, so the first launch after install wipes data, and
        // only the main "com.huawei.rcs" package wipes. E.g. fresh install: key missing, isClear
        // true, wipe runs, then false is stored and later launches skip it.
        boolean isClear = true;
        if (null != sp) {
            isClear = sp.getBoolean(CLEAR_TAG, true);
        }
        if (null != sp && isClear && MAIN_PACKAGENAME.equals(getPackageName())) {
            // 清除SP文件、缓存、数据库、文件等(包括崩溃日志)
            clearApplicationData();

            if (SysApi.FileUtils.isExistSDCard()) {
                // 清空SD卡上所有存储的纯文件(包括崩溃日志)
                File sdDir = new File(getSDAppDir());
                deleteDir(sdDir);
            }
            // Stored after the wipe, since clearApplicationData removes the shared_prefs directory
            // along with everything else except lib.
            sp.edit().putBoolean(CLEAR_TAG, false).commit();
        }

        // Crash捕获收集
        startCrashLogCatch();

        // SDK服务类初始化
        String version = "V1.2.88.21-02230000";
        LoginApi.init(this, version);
    }

    /**
     * Runs logcat in dump mode (-d prints the buffer and exits) with filters that keep DEBUG at
     * info and above, MyApp at debug and above, and silence every other tag, then passes its
     * stdout to saveSDKCrashLog. Any failure is only logged; the stream is closed in finally.
     */
    private void getSDKCrashLog() {
        InputStream inputStream = null;
        Process process = null;

        try {
            List<String> allArgs = new ArrayList<String>();
            allArgs.add("/system/bin/logcat");

            allArgs.add("-d");
            allArgs.add("-t 1000");
            allArgs.add("DEBUG:I");
            allArgs.add("MyApp:D");
            allArgs.add("*:S");

            String[] argv = allArgs.toArray(new String[allArgs.size()]);
            process = Runtime.getRuntime().exec(argv);

             inputStream = process.getInputStream();
            saveSDKCrashLog(inputStream);
        } catch (Exception e) {
            SciLog.e(TAG, "getSDKCrashLog error");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
        LoginApi.close();
        ScreenActionUtil.stopChkScreenStatus();

        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * note:启动程序的Crash日志捕获
     */
    private void startCrashLogCatch() {
        // 捕获未捕获的异常
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            // Runs on the crashing thread: cancels all notifications, marks crash_tag in
            // setting_config, writes the crash details through RCSCrashHandler, then hands off to
            // the previous handler.
            @Override
            public void uncaughtException(Thread thread, final Throwable ex) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();

                // commit() writes synchronously, so the flag is on disk before control passes to
                // the previous handler.
                getApplicationContext().getSharedPreferences("setting_config", 0).edit()
                        .putBoolean("crash_tag", true).commit();

                crashandler.saveCrashInfo2File(RCSApplication.this.getApplicationContext(), ex);

                handler.uncaughtException(thread, ex);
            }
        });
    }

    /**
     * 清除此应用所有数据
     */
    private void clearApplicationData() {
        File cache = null;
        // 得到此应用私有根目录下的各个子目录：cache,databases,files,lib,shared_prefs
        // cache
        cache = getCacheDir();
        if (null == cache) {
            Log.d(TAG, "clearApplicationData(), enter, getCacheDir return null.");
        } else {
            // The cache directory's parent is the app's private root; each child except lib (e.g.
            // cache, databases, files, shared_prefs) is deleted recursively.
            File appDir = new File(cache.getParent());
            if (appDir.exists()) {
                String[] children = appDir.list();
                for (String s : children) {
                    if (!s.equals("lib")) {
                        deleteDir(new File(appDir, s));
                    }
                }
            }
        }
    }

    /**
     * 删除一个文件或文件夹
     */
    private static boolean deleteDir(File dir) {
        // Depth-first: each child is deleted before its parent, and the first child that fails
        // stops the walk and returns false, leaving the rest in place. A null argument returns
        // false; a plain file is simply deleted.
        if (null != dir && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时应该为空
        if (null == dir) {
            return false;
        }
        return dir.delete();
    }

    private String getSDAppDir() {
        return SysApi.FileUtils.getSaveFilePath();
    }

    /**
     * 把crash文件存储在sd卡里面
     */
    private void saveSDKCrashLog(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        try {

            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String filePath = "";

            // With external storage present the log goes to hrslog under the SD card root,
            // otherwise to hrslog under the package's private data directory.
            if (SysApi.FileUtils.isExistSDCard()) {
                filePath = SysApi.FileUtils.getSDCardRoot() + "hrslog";
            } else {
                filePath = "/data/data/" + getPackageName() + "/hrslog";
            }
            File tempfile = SysApi.FileUtils.createFile(filePath + File.separator + sdkCrashLogTempFileName);

            // If the temp file cannot be created nothing is written; IO and index errors below are
            // swallowed and the reader is always closed.
            if (tempfile == null) {
                return;
            }
            wirteFileStream(tempfile, bufferedReader, filePath);
        } catch (IOException e) {
        } catch (IndexOutOfBoundsException e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static void wirteFileStream(File tempfile, BufferedReader bufferedReader, String filePath) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(tempfile);
            //记录临时文件行数
            int lineCount = 0; // 不会超过INT的最大值
            //少于50行的日志不保留
            final int NUM_CRASH_LOG = 50;
            String temContent = null;
            // readLine strips the line terminator, so "\n" is appended back; bytes use the
            // platform default charset.
            while ((temContent = bufferedReader.readLine()) != null) {
                temContent += "\n";
                out.write(temContent.getBytes(), 0, temContent.getBytes().length);
                lineCount++;
            }
            
            // Only dumps of 50 or more lines are kept: with 120 lines the temp file is renamed to
            // SDKCrashreport.txt, with 30 lines it is deleted. A failed rename or delete is only
            // logged.
            if (lineCount >= NUM_CRASH_LOG) {
                File logfile = SysApi.FileUtils.createFile(filePath + File.separator + sdkCrashLogFileName);
                if (logfile == null) {
                    return;
                }
                if (!tempfile.renameTo(logfile)) {
                    SciLog.e(TAG, "delete file failed");
                }
            } else {
                if (!tempfile.delete()) {
                    SciLog.e(TAG, "delete file failed");
                }
            }

            out.flush();
        } catch (IOException e) {
            SciLog.e("readfile", e.getMessage());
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
