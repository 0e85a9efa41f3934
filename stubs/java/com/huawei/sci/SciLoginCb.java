/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Login events of the stack that need the app: the AKA challenge of a SIM login.
 */
public class SciLoginCb {
    public interface Callback {
        int sciLoginCbAkaAuth(byte[] pcRand, byte[] pcAutn);
    }

    static Callback mCallback;

    public static void setCallback(Callback c) {
        mCallback = c;
    }
}
