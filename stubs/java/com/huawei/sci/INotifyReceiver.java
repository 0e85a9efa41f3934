/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * A receiver of the stack's notifications (CsfNty.registerReceiver); ntyId names the SciXBuffer
 * holding the notification's parameters.
 */
public interface INotifyReceiver {
    void onReceive(int ntyId);
}
