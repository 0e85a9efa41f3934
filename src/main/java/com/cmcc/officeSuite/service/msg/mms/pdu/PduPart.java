package com.cmcc.officeSuite.service.msg.mms.pdu;

/**
 * 彩信的一个部件（沿用框架 com.google.android.mms.pdu 的实现）
 */
public class PduPart extends com.google.android.mms.pdu.PduPart {
}
