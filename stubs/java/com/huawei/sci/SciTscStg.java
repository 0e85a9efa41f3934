/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Loads the tunnel (TSC) strategy for media into the stack. The stand-in has no network engine to load it into.
 */
public class SciTscStg {
    public static int load() {
        return 0;
    }
}
