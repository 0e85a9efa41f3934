/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Call log events of the stack. The stand-in keeps no call log of its own: the RCS layer writes
 * its call logs itself.
 */
public class SciCallLogCb {
    public static class CALL_LOG {
    }

    public interface Callback {
        int sciCallLogCbLogAdded(long dwLogId, CALL_LOG call_log);
    }

    static Callback mCallback;

    public static void setCallback(Callback c) {
        mCallback = c;
    }
}
