/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

public class SciUpgrade {
    public static int check() {
        return 0;
    }

    public static int getUpgradePackageInfo(String p0, String p1, String[] p2, String[] p3, String[] p4) {
        return 0;
    }

    public static boolean isChecking() {
        return false;
    }

    public static int result(int p0) {
        return 0;
    }
}
