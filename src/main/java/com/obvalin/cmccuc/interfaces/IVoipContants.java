/*
 * String constants for call handling: CALL_TYPE names the call-type field, the three CALL_ values
 * after it are its possible values, and CALL_PHONE_NUM is a further key.
 */
package com.obvalin.cmccuc.interfaces;

/**
 * 音视频常量
 */
public interface IVoipContants
{

    /**
     * 来电标示符
     */
    public static final String CALL_TYPE = "callType";

    /**
     * 主叫来电
     */
    public static final String CALL_INCOME_MO = "callIncomeMO";

    /**
     * 被叫来电
     */
    public static final String CALL_INCOME = "callIncome";
    /**
     * 呼出
     */
    public static final String CALL_OUT = "callOut";
    
    public static final String CALL_PHONE_NUM = "phoneNum";
}
