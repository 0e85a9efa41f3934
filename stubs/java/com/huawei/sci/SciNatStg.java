/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

public class SciNatStg {
    public static int load() {
        return 0;
    }
}
