/*
 * Static helpers grouped into nested classes that share no state with one another. FileUtils works
 * on plain files and zip archives, and NetUtils finds the device's IPv4 address and hands it to
 * the stack when a network connects. PhoneUtils cuts numbers and uris down to comparable tails and
 * checks the SIM, and KeepAlive re-registers on a timer on the main thread. The top-level methods
 * pass strategy and TLS loading straight to the given helper and return its result.
 */
package com.huawei.rcs.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.huawei.rcs.client.ClientApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * System services of the RCS layer: files, network, phone, keep-alive and the loading of the
 * stack's optional parts.
 */
public class SysApi {
    private static final String TAG = "SysApi";

    private static boolean sharingSipStack = false;

    /**
     * Returns the helper's result unchanged; a null helper throws NullPointerException.
     */
    public static int loadStg(StgHelper stgHelper) {
        return stgHelper.load();
    }

    public static int loadTls(TlsHelper tlsHelper) {
        return tlsHelper.load();
    }

    /**
     * Whether the SIP stack is shared with the other talk modes of the app.
     */
    public static void setSharingSipStack(boolean isSharing) {
        sharingSipStack = isSharing;
    }

    public static boolean isAutoCreateAccount() {
        return ClientApi.isAutoCreateAccount();
    }

    public static class FileUtils {
        public static boolean isExistSDCard() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }

        /**
         * The SD card root, ending with a separator.
         */
        public static String getSDCardRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }

        /**
         * The folder on the SD card where the RCS layer keeps its plain files (logs, crash logs).
         */
        public static String getSaveFilePath() {
            return getSDCardRoot() + "hrslog" + File.separator;
        }

        /**
         * Creates the file and its folders if missing; null when it cannot be created.
         */
        public static File createFile(String path) throws IOException {
            File file = new File(path);
            File parent = file.getParentFile();
            // The parent is null when the path names a bare file with no folder, and then no
            // folders are made.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return null;
            }
            // An existing file is returned untouched, not emptied; createNewFile can throw
            // IOException, which goes to the caller.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        }

        public static boolean isFileExist(String path) {
            return path != null && new File(path).exists();
        }

        public static boolean deleteFile(String path) {
            File file = new File(path);
            // Also false when the path does not exist; a folder is deleted only if it is empty, as
            // File.delete requires.
            return file.exists() && file.delete();
        }

        /**
         * The paths of the files in dir whose names end with suffix (all with null or empty), going
         * into sub folders when recursive.
         */
        public static List<String> getListFiles(String dir, String suffix, boolean recursive) {
            List<String> result = new ArrayList<String>();
            // listFiles gives null for a path that is not a folder or cannot be read, so such a
            // path yields an empty list rather than an error.
            File[] files = dir == null ? null : new File(dir).listFiles();
            if (files == null) {
                return result;
            }
            for (File file : files) {
                // Folders are entered only when recursive is true; a file is kept when suffix is
                // null or empty or its name ends with suffix, case-sensitively: with .log, a.log
                // is kept but a.LOG is not.
                if (file.isDirectory()) {
                    if (recursive) {
                        result.addAll(getListFiles(file.getPath(), suffix, true));
                    }
                } else if (suffix == null || suffix.length() == 0 || file.getName().endsWith(suffix)) {
                    result.add(file.getPath());
                }
            }
            return result;
        }

        private static void copy(InputStream in, OutputStream out) throws IOException {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }

        public static boolean copyfile(File from, File to, boolean rewrite) {
            // A missing source is refused, and so is an existing target when rewrite is false;
            // with rewrite true, FileOutputStream empties the target before the copy.
            if (!from.exists() || (to.exists() && !rewrite)) {
                return false;
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(from);
                out = new FileOutputStream(to);
                copy(in, out);
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                }
            }
        }

        public static boolean zipFiles(File[] files, File zip) {
            ZipOutputStream out = null;
            try {
                out = new ZipOutputStream(new FileOutputStream(zip));
                for (File file : files) {
                    // Entries are named by file name alone, so folder structure is flattened; two
                    // files with the same name make putNextEntry throw ZipException, an
                    // IOException, so the result is false.
                    out.putNextEntry(new ZipEntry(file.getName()));
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.closeEntry();
                }
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (out != null) {
                    try {
                        // Closing the stream writes the zip's central directory, so the archive is
                        // complete only after this runs.
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    public static class NetUtils {
        /**
         * The first non-loopback IPv4 address of this device, or null without network.
         */
        public static String getIP(Context context) {
            try {
                // Interfaces and addresses are checked in the order the system lists them; only an
                // address of four bytes is IPv4, so IPv6 addresses are skipped.
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                        if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                            return addr.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is logged, and the method then returns null.
                SciLog.e(TAG, "getIP failed: " + e.getMessage());
            }
            return null;
        }

        /**
         * Hands the stack the local address of the network now connected.
         */
        public static void notifyNetConnect(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No call is made when the active network is missing or not connected; when connected,
            // getIP may still give null, and that value is passed on as it is.
            if (info != null && info.isConnected()) {
                SciCfg.setLocalUri(getIP(context));
            }
        }
    }

    public static class PhoneUtils {
        /**
         * Numbers at least this long are compared by their last digits only.
         */
        private static final int MAX_URI_LEN_FOR_CMP = 11;

        public static int getMaxUriLenForCmp() {
            return MAX_URI_LEN_FOR_CMP;
        }

        /**
         * The last MAX_URI_LEN_FOR_CMP digits of a number or of the user part of a SIP or tel uri.
         */
        public static String getOnlyUri(String uri) {
            if (uri == null) {
                return null;
            }
            String number = uri;
            int colon = number.indexOf(':');
            if (colon >= 0) {
                number = number.substring(colon + 1);
            }
            int at = number.indexOf('@');
            if (at >= 0) {
                number = number.substring(0, at);
            }
            int semicolon = number.indexOf(';');
            if (semicolon >= 0) {
                number = number.substring(0, semicolon);
            }
            // Example: sip:+4412345678901@host;user=phone loses its scheme, host and parameters to
            // leave +4412345678901, which has 14 characters, and keeps the last 11: 12345678901. A
            // number of 11 characters or fewer is returned whole.
            if (number.length() > MAX_URI_LEN_FOR_CMP) {
                number = number.substring(number.length() - MAX_URI_LEN_FOR_CMP);
            }
            return number;
        }

        public static boolean isSimCardReady(Context context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any state other than ready, such as absent or locked, gives false, and so does a
            // missing telephony service.
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
    }

    /**
     * Keeps the registration alive by refreshing it each timer length (seconds) while logged in.
     */
    public static class KeepAlive {
        /**
         * Seconds between refreshes; only resetKeepAlive changes it, and it is read again on every
         * post, so a new length applies from the next scheduled refresh.
         */
        private static long timerLen = 600;

        /**
         * Created on the main looper at the first start, so refreshes always run on the main
         * thread, whatever thread starts them.
         */
        private static Handler handler;

        private static final Runnable refresh = new Runnable() {
            public void run() {
                LoginApi.pushRefreshRegister();
                // Reposts itself, so one start gives an endless chain: with timerLen at 600 the
                // delay is 600 × 1000 = 600000 ms, which is ten minutes.
                handler.postDelayed(this, timerLen * 1000);
            }
        };

        public static synchronized void startKeepAlive(Context context) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Removing first means a second start restarts the wait instead of running two chains
            // at once.
            handler.removeCallbacks(refresh);
            handler.postDelayed(refresh, timerLen * 1000);
        }

        public static synchronized void stopKeepAlive(Context context) {
            if (handler != null) {
                // The first post and every repost use the same Runnable, so removing it cancels
                // whichever one is pending and ends the chain.
                handler.removeCallbacks(refresh);
            }
        }

        public static synchronized void resetKeepAlive(long len) {
            // Zero or negative lengths are ignored and the old value stays; the pending refresh is
            // not rescheduled, so a change takes effect only after the current wait ends.
            if (len > 0) {
                timerLen = len;
            }
        }
    }
}
