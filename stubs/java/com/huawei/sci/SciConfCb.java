/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Conference events of the stack.
 */
public class SciConfCb {
    public interface Callback {
        int sciConfCbIncoming(long dwCallId, long dwCookie);
        int sciConfCbTalking(long dwCallId, long dwCookie);
        int sciConfCbTermed(long dwCallId, long dwCookie, long dwStatCode);
        int sciConfCbPtptUpdt(long dwCallId, long dwCookie, String pcUri, long dwState);
        int sciConfCbConfUpdt(long dwCallId, long dwCookie, long dwPtptListId);
    }

    static Callback mCallback;

    public static void setCallback(Callback c) {
        mCallback = c;
    }
}
