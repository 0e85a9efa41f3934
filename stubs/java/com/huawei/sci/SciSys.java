/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.security.MessageDigest;

/**
 * The stack's system part: start-up, native libraries, log paths and the server login status.
 * Its notifications (CsfNty) live in the native library "sci" (stubs/jni/sci.c), which init loads.
 */
public class SciSys {
    /** Server login status: 0 disconnected, 1 connected, 2 idle (never logged in or logged out). */
    static int serverLoginStatus = 2;

    private static String libPath;

    private static String uiVersion;

    private static Context context;

    private static boolean isInit = false;

    private static Handler handler;

    public static int init(Context ctx, String uiVer, SciLogCfg logCfg) {
        if (isInit) {
            return 0;
        }
        loadLib("sci");
        context = ctx;
        uiVersion = uiVer;
        handler = new Handler(Looper.getMainLooper());
        isInit = true;
        return 0;
    }

    public static int destory() {
        isInit = false;
        serverLoginStatus = 2;
        return 0;
    }

    /**
     * Loads a native library of the stack, from the set library folder if there is one.
     */
    public static void loadLib(String name) {
        if (libPath != null && new File(libPath, "lib" + name + ".so").exists()) {
            System.load(new File(libPath, "lib" + name + ".so").getAbsolutePath());
        } else {
            System.loadLibrary(name);
        }
    }

    public static void setLibPath(String path) {
        libPath = path;
    }

    public static String getLibPath() {
        return libPath;
    }

    /**
     * Runs an event of the stack on the main thread, as the stack's own thread hands it over.
     */
    static void post(Runnable event, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(event, delayMillis);
    }

    /**
     * Hands the notification in the buffer ntyId to each receiver registered for ntyName with
     * CsfNty.registerReceiver; returns how many got it.
     */
    static native int ntyNotify(String ntyName, int ntyId);

    public static int getServerLoginStatus() {
        return serverLoginStatus;
    }

    public static long getKeepAliveTimerLen() {
        return 600;
    }

    public static String getVersion() {
        return "V1.2.88.21";
    }

    public static String getBuildTime() {
        return "2015-01-01 00:00:00";
    }

    public static boolean isVersionChanged() {
        return false;
    }

    /**
     * A one-way digest of the data, used as a key that does not show it.
     */
    public static String encryptData(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(data).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(data);
        }
    }

    public static String getLogPathInSDCard() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/hrslog/";
    }

    public static String getLogQoePathInSDCard() {
        return getLogPathInSDCard() + "qoe/";
    }

    public static String getLogPathInWorkPath() {
        return (context != null ? context.getFilesDir().getAbsolutePath() : "") + "/hrslog/";
    }

    public static String getLogQoePathInWorkPath() {
        return getLogPathInWorkPath() + "qoe/";
    }

    public static String getCurLogPath() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? getLogPathInSDCard()
                : getLogPathInWorkPath();
    }

    public static String getCurLogQoePath() {
        return getCurLogPath() + "qoe/";
    }
}
