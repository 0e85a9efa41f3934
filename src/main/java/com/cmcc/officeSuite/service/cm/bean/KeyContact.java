package com.cmcc.officeSuite.service.cm.bean;

public class KeyContact {
    /**
     * 关键联系人
     */
    public String mobile;//手机号码
    public String name;//姓名
    /**
     * Despite the name, this holds the message source.
     */
    public String shardId;//消息来源
}
