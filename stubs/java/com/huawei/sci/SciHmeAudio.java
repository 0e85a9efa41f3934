/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Creates the stack's audio engine (HME audio). Its Android hook, com.huawei.hme.Audio, is native
 * code in the library "sci" that SciSys.init loads; there is nothing else to set up.
 */
public class SciHmeAudio {
    public static int setup() {
        return 0;
    }
}
