package com.huawei.sci;

public class CsfNty {

    /**
     * Common notification parameter keys; EN_CSF_NTY_PARA_MAX (0x64) marks the upper bound of this
     * range.
     */
    public static final int	EN_CSF_NTY_PARA_COOKIE = 0x04;
    public static final int	EN_CSF_NTY_PARA_SIP_STATUS_CODE = 0x0E;		/**<  Sip Status Code */
    public static final int EN_CSF_NTY_PARA_MAX = 0x64;					/**< Maximum No.*/
    
    
    /**
     * Filter the Notify from SC
     * @param aPara the en value of CSF Notify 
     */
    public native static int ntyFilter(int aPara);

    /**
     * register a receiver of Notify from SC
     * @param aRecv interface to receive the notify from SC
     * @param filter decides the receive range of the notify
     */
    public native static int registerReceiver(INotifyReceiver aRecv, String filter);

    /**
     * unregister a receiver from a filter of notify
     * @param aRecv interface to receive the notify from SC
     * @param filter same as filter in registerReceiver
     */
    public native static void unRegisterReceiver(INotifyReceiver aRecv, String filter);

}
