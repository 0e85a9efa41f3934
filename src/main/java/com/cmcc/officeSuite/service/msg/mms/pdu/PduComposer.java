/*
 * Thin subclass that lets this package's SendReq be encoded to PDU bytes by the framework
 * composer, using the given context.
 */
package com.cmcc.officeSuite.service.msg.mms.pdu;

import android.content.Context;

/**
 * 把彩信请求编码成 WAP 二进制 PDU（沿用框架 com.google.android.mms.pdu 的实现）
 */
public class PduComposer extends com.google.android.mms.pdu.PduComposer {

    public PduComposer(Context context, SendReq pdu) {
        super(context, pdu);
    }
}
