/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Log upload events of the stack.
 */
public class SciUplogCb {
    public interface Callback {
        void sciUplogCbUplogNotify(String logUrl);
        void sciUplogCbUplogResult(int result);
        void sciUplogCbUplogFileClosed(String LogFileName);
        void sciUplogCbLogErrorCode(String strErrorCode, String strTime, String strDes);
    }

    static Callback mCallback;

    public static void setCallback(Callback c) {
        mCallback = c;
    }
}
