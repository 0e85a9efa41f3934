package com.cmcc.officeSuite.service.msg.mms.pdu;

/**
 * 彩信正文，各部件的集合（沿用框架 com.google.android.mms.pdu 的实现）
 */
public class PduBody extends com.google.android.mms.pdu.PduBody {
}
