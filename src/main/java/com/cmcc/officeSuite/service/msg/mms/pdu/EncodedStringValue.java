/*
 * Thin subclass of the framework's EncodedStringValue, so the MMS code can use a type from its own
 * package.
 */
package com.cmcc.officeSuite.service.msg.mms.pdu;

/**
 * 彩信PDU中带字符集的字符串（沿用框架 com.google.android.mms.pdu 的实现）
 */
public class EncodedStringValue extends com.google.android.mms.pdu.EncodedStringValue {

    public EncodedStringValue(String data) {
        super(data);
    }

    /** 按 ";" 拆出多个值（如多个号码） */
    public static EncodedStringValue[] extract(String src) {
        com.google.android.mms.pdu.EncodedStringValue[] values = com.google.android.mms.pdu.EncodedStringValue.extract(src);
        if (values == null) {
            return null;
        }
        EncodedStringValue[] result = new EncodedStringValue[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each framework value is rebuilt from its decoded text with this class's constructor.
            // A null from the framework is returned as null, and an empty array stays empty.
            result[i] = new EncodedStringValue(values[i].getString());
        }
        return result;
    }
}
