package com.cmcc.officeSuite.service.msg.mms.pdu;

/**
 * M-Send.req 彩信发送请求（沿用框架 com.google.android.mms.pdu 的实现）
 */
public class SendReq extends com.google.android.mms.pdu.SendReq {
}
