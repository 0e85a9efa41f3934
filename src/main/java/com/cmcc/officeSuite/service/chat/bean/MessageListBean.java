/*
 * Holds one session list entry: contact name, mobile, last content and a long value in data, with
 * plain getters and setters.
 */
package com.cmcc.officeSuite.service.chat.bean;

/**
 * 会话列表的一项（CMMESSAGE_SESSION）
 */
public class MessageListBean {

    private String name;
    private String mobile;
    /**
     * data is a long, unlike the string fields, and is stored without any conversion.
     */
    private long data;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
