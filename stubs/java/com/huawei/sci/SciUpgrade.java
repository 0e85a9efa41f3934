/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * The stack's client upgrade check against the operator's device-management server. That server
 * is not there, so a check ends as timed out (NOTIFY_CODE_TIMEOUT) through SciUpgradeCb; without
 * a login the server is reported disconnected.
 */
public class SciUpgrade {
    private static final int RESULT_OK = 0;
    private static final int RESULT_SERVER_DISCONNECT = 2;
    private static final int RESULT_CHECKING = 3;
    private static final int NOTIFY_CODE_TIMEOUT = 1;

    private static boolean checking = false;

    public static int check() {
        if (SciSys.serverLoginStatus != 1) {
            return RESULT_SERVER_DISCONNECT;
        }
        if (checking) {
            return RESULT_CHECKING;
        }
        checking = true;
        SciSys.post(new Runnable() {
            public void run() {
                checking = false;
                if (SciUpgradeCb.mCallback != null) {
                    SciUpgradeCb.mCallback.sciUpgradeCbUpgradeCheckNotify(NOTIFY_CODE_TIMEOUT);
                }
            }
        }, 0);
        return RESULT_OK;
    }

    public static boolean isChecking() {
        return checking;
    }

    /**
     * Details of the package a check found; there is none without the server.
     */
    public static int getUpgradePackageInfo(String lang, String regionCode, String[] date, String[] size,
            String[] changeDescription) {
        return 1;
    }

    /**
     * The outcome of an upgrade the app ran, reported back to the server.
     */
    public static int result(int result) {
        return RESULT_OK;
    }
}
