/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Upgrade events of the stack.
 */
public class SciUpgradeCb {
    public interface Callback {
        void sciUpgradeCbUpgradeNotify(String newVersion, String url, String urlMd5, String url2, String url2Md5, int bForceUpgrade);
        void sciUpgradeCbUpgradeCheckNotify(int iResult);
    }

    static Callback mCallback;

    public static void setCallback(Callback c) {
        mCallback = c;
    }
}
