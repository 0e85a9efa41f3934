/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * System events of the stack.
 */
public class SciSysCb {
    public interface Callback {
        int sciSysCbQueryIpByName(String pcDomainName, String[] pcIP4Addr);
        int sciSysCbMwiComing();
        int sciSysCbServerConnected();
        int sciSysCbServerDisconnected(long dwReason);
        int sciSysCbServerTempUnavailable(long lStatCode);
        int sciSysCbRecvNotifyMsg(String strNotifyEvent);
        boolean sysCbChkIfAppOnForeGround();
    }

    static Callback mCallback;

    public static void setCallback(Callback c) {
        mCallback = c;
    }
}
