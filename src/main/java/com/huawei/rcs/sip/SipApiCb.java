package com.huawei.rcs.sip;

/**
 * this class is used to Deal Sip stack's Cb.
 *
 */

public class SipApiCb {

    /**
     * call back execute OK
     */
    public static final int ZOK = 0;

    /**
     * call back execute failed
     */
    public static final int ZFAILED = 1;

    /**
     * Callback of call back, this is used to deal call back of JNI-Sip.
     * 
     * Java implementation's return of call back will used by native call back.
     * 
     *
     */
    public interface Callback {
        int sipCBSendSipImp(long msg);
        int sipCBRecvSipImp(long msg);
    }
    
    /**
     * Not volatile or synchronized; a callback set on one thread may not be seen at once by a
     * native thread calling in.
     */
    static Callback mCallback;


    /**
     * call back of send sip
     * 
     * @param msg
     *            native SIP message handle
     * @return if has no call back. return failed; else return the call back's result.
     */
    public static int sipCBSendSip(long msg) {
        // With no callback registered, both entry points report ZFAILED to the native side instead
        // of throwing.
        if (mCallback == null) {
            return ZFAILED;
        }
        return mCallback.sipCBSendSipImp(msg);
    }

    /**
     * Call back of recv Sip.
     * 
     * @param msg
     *            native SIP message handle
     * @return if has no call back. return failed; else return the call back's result.
     */
    public static int sipCBRecvSip(long msg) {
        if (mCallback == null) {
            return ZFAILED;
        }
        return mCallback.sipCBRecvSipImp(msg);
    }

    /**
     *  Set Call back's executor.
     * @param c  Call back
     */
    public static void setCallback(Callback c) {
        // Replaces any earlier callback; passing null makes later send and receive calls return
        // ZFAILED.
        mCallback = c;
    }
}
